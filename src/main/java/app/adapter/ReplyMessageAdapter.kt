/*
 * Backs an editable list of reply messages, one edit text per entry. Binding fills each row and
 * stamps it with its position; the last row shows the add icon and the rest the remove icon, each
 * with a ReplyRowClickListener for this adapter and position. A text watcher copies edits back
 * into replyMessages by the stamped row index, and a focus listener records which row's edit text
 * last took focus.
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
import kotlinx.android.synthetic.main.row_replymessge.*

class ReplyMessageAdapter(replyMessageList: ArrayList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The caller's list itself, so padding and edits are visible through the reference the caller
    // holds.
    @JvmField
    var replyMessages = replyMessageList
    // Position of the row whose edit text last gained focus, taken from that edit text's tag;
    // starts at 0.
    var focusedPosition = 0

    init {
        if (replyMessages.size == 0) {
            replyMessages.add("")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ReplyMessageHolder(parent.inflateView(R.layout.row_replymessge))


    override fun getItemCount(): Int = replyMessages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReplyMessageHolder).containerView.tag = position
        if (position == itemCount - 1) {
            holder.ivAddRemove
                .setImageDrawable(holder.ivAddRemove.context.getDrawable(R.drawable.ic_add_reply))
            holder.ivAddRemove.tag = "add"
        } else {
            holder.ivAddRemove
                .setImageDrawable(holder.ivAddRemove.context.getDrawable(R.drawable.ic_remove_reply))
            holder.ivAddRemove.tag = "remove"
        }
        holder.ivAddRemove.setOnClickListener(
            ReplyRowClickListener(
                this,
                position
            )
        )

        val replyMsg = replyMessages[position]
        holder.edtReplyMessage.setText(replyMsg)
        // The focus listener reads this tag to update focusedPosition.
        holder.edtReplyMessage.tag = position
        if (position == itemCount - 1) {
            holder.edtReplyMessage.setSelection(
                holder.edtReplyMessage.getEnteredText().length
            )
        }
    }

    inner class ReplyMessageHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            edtReplyMessage.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val strMessage = s.toString()
                    try {
                        replyMessages[containerView.tag as Int] = strMessage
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
            edtReplyMessage
                .setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
                    if (v != null) {
                        // Losing focus leaves focusedPosition as it was; only a gained focus with
                        // an Int tag changes it.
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
