/*
 * Turns the web server's answer into outgoing messages. On a successful response whose body has a
 * data list, each item's message replaces the rule's reply messages in order, and MessageService
 * sends them from a coroutine. Unsuccessful responses, a missing body and network failures send
 * nothing.
 */
package app.autoreply.service

import android.service.notification.StatusBarNotification
import app.model.MessageListResponse
import app.model.ReceivedMessage
import app.model.ReplyRule
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebServerCallback(
    private val messageRuleModel: ReplyRule,
    private val receiveMessageModel: ReceivedMessage,
    private val sbn: StatusBarNotification
) : Callback<MessageListResponse> {

    override fun onResponse(
        call: Call<MessageListResponse>, response: Response<MessageListResponse>
    ) {
        try {
            if (response.isSuccessful) {
                val data = response.body()?.data
                if (data != null) {
                    // The rule's replies are cleared even when data is empty, and in that case
                    // nothing is sent.
                    messageRuleModel.replyMessages.clear()
                    data.map {
                        messageRuleModel.replyMessages.add(it.message)
                    }
                    if (messageRuleModel.replyMessages.size > 0) {

                        // GlobalScope lets the send run after this callback returns, so onResponse
                        // does not wait for it.
                        GlobalScope.launch {
                            MessageService.sendMessage(
                                messageRuleModel,
                                receiveMessageModel,
                                sbn
                            )
                        }

                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<MessageListResponse>, t: Throwable) {
    }

}
