/*
 * Drives a RecyclerView that shows a test conversation from a list of mixed items: a welcome row,
 * sent and received message rows, and a row for when replies are off. getItemViewType maps each
 * position to a code, onCreateViewHolder turns the code into a holder, and onBindViewHolder fills
 * only the two message rows. Welcome and off rows set their content once, when the holder is
 * created. The list passed in is used directly, and the init block appends to it.
 */
package app.model.message

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.LoadingListAdapter
import app.data.dao.getCurrentTime
import app.data.dao.inflateView
import app.event.OnOffEvent
import app.settings.SettingsStore
import com.prilavex.autoreplyforfb.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_off.*
import kotlinx.android.synthetic.main.row_receive_msg.*
import kotlinx.android.synthetic.main.row_send_msg.*
import kotlinx.android.synthetic.main.row_welcome_message.*
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class TestRuleAdapter @JvmOverloads constructor(
    private val testRuleList: ArrayList<Any> = arrayListOf(),
) :
    LoadingListAdapter<Any>(testRuleList, false), ComponentCallbacks {

    /**
     * Koin's inject extension is defined on ComponentCallbacks, which is why the adapter
     * implements that interface; the store is resolved lazily, at the first off row created.
     */
    private val preference: SettingsStore by inject()

    class SendMessageViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer

    class ReceiveMessageViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    class WelcomeViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // The time is set once, when the holder is created, and is not refreshed on bind, so a
            // recycled welcome row keeps its first time.
            tvWelcomeTime.text = getCurrentTime()
        }
    }

    class OffReplyViewHolder(
        override val containerView: View,
        private val preference: SettingsStore
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            tvOffMessage.text = tvOffMessage.context.getString(R.string.label_off_reply)
            tvOffMessage.setOnClickListener {
                // The click only acts while replies are off: it enables them, posts
                // OnOffEvent(true) and restyles the row. A later click does nothing, and binding
                // never resets the look.
                if (!preference.isEnabled) {
                    preference.isEnabled = true
                    EventBus.getDefault().post(OnOffEvent(true))
                    tvOffMessage.run {
                        setBackgroundResource(R.drawable.drawable_bg_welcome)
                        setTextColor(ContextCompat.getColor(context, R.color.colorText))
                        text = tvOffMessage.context.getString(R.string.label_on_reply)
                    }
                }
            }
        }
    }

    init {
        // With the default empty list this placeholder lands at index 0 and becomes the welcome
        // row. With a non-empty list it is appended at the end, where the else branch of
        // getItemViewType also gives it 106.
        testRuleList.add("")
    }

    // View types: 106 welcome, 107 sent message, 108 received message, 109 reply-off row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            106 -> WelcomeViewHolder(
                parent.inflateView(
                    R.layout.row_welcome_message
                )
            )
            107 -> SendMessageViewHolder(
                parent.inflateView(
                    R.layout.row_send_msg
                )
            )
            108 -> ReceiveMessageViewHolder(
                parent.inflateView(
                    R.layout.row_receive_msg
                )
            )
            109 -> OffReplyViewHolder(
                parent.inflateView(
                    R.layout.row_off
                ), preference
            )

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Welcome and off holders match no branch and are left untouched on bind.
        when (holder) {
            is ReceiveMessageViewHolder -> {
                // The cast holds because getItemViewType gives 108 only when this same position
                // holds a ReceiveTestMessageModel.
                val messData = testRuleList[position] as ReceiveTestMessageModel
                with(holder) {
                    tvReceiveMessage.text = messData.message
                    tvReceiveTime.text = messData.messageTime
                }
            }

            is SendMessageViewHolder -> {
                val messData = (testRuleList[position] as SendTestMessageModel)
                with(holder) {
                    tvSendMessage.text = messData.message
                    tvSendTime.text = messData.messageTime
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The count includes the placeholder, so the default empty list still yields 1 row.
        return testRuleList.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Position 0 is always the welcome row, whatever object it holds.
            0 -> 106
            else -> {
                when {
                    // The string is checked before the types. For example, the list ["", send,
                    // "REPLY_OFF", receive] yields 106, 107, 109, 108.
                    testRuleList[position] == "REPLY_OFF" -> 109
                    testRuleList[position] is ReceiveTestMessageModel -> 108
                    testRuleList[position] is SendTestMessageModel -> 107
                    else -> 106
                }
            }
        }
    }

    /**
     * Left empty because ComponentCallbacks requires it; configuration changes need no handling
     * here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }
}
