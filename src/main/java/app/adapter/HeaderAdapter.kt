/*
 * Backs an editable list of header key/value rows with two parallel string lists, one row per
 * index. Binding writes both values into the row's edit texts and stamps the row view with its
 * position. The holder's text watchers read that stamp to copy each edit back into the same index
 * of headerKeys or headerValues. The last row shows the add icon and the others the remove icon,
 * each with a HeaderValueClickListener for this adapter and position; both lists must stay equal
 * in length, since the row count comes from headerKeys alone.
 */
package app.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.dao.getEnteredText
import app.data.dao.inflateView
import com.prilavex.autoreplyforfb.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_apicustomheader.*

class HeaderAdapter(headerKeyList: ArrayList<String>, headerValueList: ArrayList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Holds the caller's list itself, not a copy, so the blank-row padding and every text edit
    // show up in the list the caller passed in.
    @JvmField
    var headerKeys = headerKeyList
    @JvmField
    var headerValues = headerValueList

    // Pads an empty list with one blank entry so a new adapter still shows a row to type into.
    init {
        if (headerKeys.size == 0) {
            headerKeys.add("")
        }
        if (headerValues.size == 0) {
            headerValues.add("")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        HeaderHolder(parent.inflateView(R.layout.row_apicustomheader))

    override fun getItemCount(): Int {
        return headerKeys.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HeaderHolder).containerView.tag = position
        if (position == itemCount - 1) {
            holder.ivAddRemove.setImageDrawable(holder.ivAddRemove.context.getDrawable(R.drawable.ic_add_reply))
            holder.ivAddRemove.tag = "add"
        } else {
            holder.ivAddRemove.setImageDrawable(holder.ivAddRemove.context.getDrawable(R.drawable.ic_remove_reply))
            holder.ivAddRemove.tag = "remove"
        }
        holder.ivAddRemove.setOnClickListener(
            HeaderValueClickListener(
                this,
                position
            )
        )
        holder.edtKey.setText(headerKeys[position])
        holder.edtValue.setText(headerValues[position])
        holder.edtKey.tag = position
        holder.edtValue.tag = position
        // Only the newest row gets its cursor moved to the end of its text, e.g. a key of length 4
        // leaves the selection at 4.
        if (position == itemCount - 1) {
            holder.edtKey
                .setSelection(holder.edtKey.getEnteredText().length)
            holder.edtValue.setSelection(
                holder.edtValue.getEnteredText().length
            )
        }
    }

    inner class HeaderHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            edtKey.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val strHeaderKey = s.toString()
                    // A missing or non-Int tag, or an index outside headerKeys, makes this write
                    // throw; the exception is caught and the edit is not stored.
                    try {
                        headerKeys[containerView.tag as Int] = strHeaderKey
                    } catch (t: Exception) {
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            edtValue.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val strHeaderValue = s.toString()
                    try {
                        headerValues[containerView.tag as Int] = strHeaderValue
                    } catch (t: Exception) {
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
        }
    }

}
