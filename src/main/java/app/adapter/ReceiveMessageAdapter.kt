/*
 * Backs an editable list of received-message patterns, one edit text per entry. Binding writes the
 * entry into the row, stamps the row view and the edit text with the position, and gives the row's
 * icon a ReceiveRowClickListener with this adapter, the position and the holder. The last row
 * carries the add icon and the others the remove icon. The holder's text watcher copies each edit
 * back into receiveMessages at the index stamped on the row view.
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
import kotlinx.android.synthetic.main.row_receivemessge.*

class ReceiveMessageAdapter(receiveMessageList: ArrayList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Refers to the caller's list, not a copy, so edits and the blank-row padding change that
    // list.
    @JvmField
    var receiveMessages = receiveMessageList
    private var focusedPosition = 0

    init {
        // An empty list gets one blank entry so a new adapter still shows a row to type into.
        if (receiveMessages.size == 0) {
            receiveMessages.add("")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ReceiveMessageHolder(parent.inflateView(R.layout.row_receivemessge))

    override fun getItemCount(): Int = receiveMessages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReceiveMessageHolder).containerView.tag = position
        if (position == itemCount - 1) {
            holder.ivAddRemove.setImageDrawable(holder.ivAddRemove.context.getDrawable(R.drawable.ic_add_reply))
            holder.ivAddRemove.tag = "add"
        } else {
            holder.ivAddRemove
                .setImageDrawable(holder.ivAddRemove.context.getDrawable(R.drawable.ic_remove_reply))
            holder.ivAddRemove.tag = "remove"
        }
        holder.ivAddRemove.setOnClickListener(
            ReceiveRowClickListener(
                this,
                position,
                holder
            )
        )

        holder.edtReciveMessage.setText(receiveMessages[position])
        holder.edtReciveMessage.tag = position
        // Only the last row gets the cursor moved to the end of its text, e.g. "hello" leaves the
        // selection at 5.
        if (position == itemCount - 1) {
            holder.edtReciveMessage.setSelection(
                holder.edtReciveMessage.getEnteredText().length
            )
        }
    }

    inner class ReceiveMessageHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            edtReciveMessage.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val strMessage = s.toString()
                    // If the tag is not an Int or the index is out of range, the write throws, is
                    // caught, and the edit is not stored.
                    try {
                        receiveMessages[containerView.tag as Int] = strMessage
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
            edtReciveMessage
                .setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
                    if (v != null) {
                        if (hasFocus) {
                            try {
                                focusedPosition = v.tag as Int
                            } catch (t: Exception) {
                            }
                        }
                    }
                })
        }
    }
}
