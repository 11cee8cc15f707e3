/*
 * Forwards a received message to the rule's web-server URL. sendData copies the message and rule
 * fields into an IncomingMessage, builds request headers from the rule, and enqueues an
 * asynchronous POST whose response WebServerCallback turns into replies. The class implements
 * ComponentCallbacks with empty methods so that Koin's inject extension can supply the analytics
 * logger, which is resolved lazily on the first send.
 */
package app.autoreply.service

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.service.notification.StatusBarNotification
import app.analytics.AnalyticsLogger
import app.model.IncomingMessage
import app.model.ReceivedMessage
import app.model.ReplyRule
import org.koin.android.ext.android.inject

class WebServerAPICall : ComponentCallbacks {
    private val loggerLazy = inject<AnalyticsLogger>()

    /**
     * The lock covers only building and enqueuing the request; the response arrives later in the
     * callback, outside the lock.
     */
    @Synchronized
    fun sendData(
        messageRuleModel: ReplyRule, receiveMessageModel: ReceivedMessage,
        sbn: StatusBarNotification
    ) {
        try {
            val incomingMessage = IncomingMessage()
            incomingMessage.setReceiveMessageAppId(receiveMessageModel.packageName)
            incomingMessage.setReceiveMessagePatterns(messageRuleModel.receivedMessagePatterns)
            incomingMessage.setSenderName(receiveMessageModel.conversationName)
            incomingMessage.setGroupName(receiveMessageModel.groupName)
            incomingMessage.setSenderMesage(receiveMessageModel.messageText)
            incomingMessage.setSenderMessage(receiveMessageModel.messageText)
            incomingMessage.setMessageDateTime(receiveMessageModel.time)
            incomingMessage.setMessageFromGroup(receiveMessageModel.isFromGroup)

            val reqHeader = HashMap<String, String>()

            try {
                // Header keys and values are parallel lists paired by index. Pairs with a blank
                // side are dropped, surplus entries on either list are ignored, and a repeated key
                // keeps its last value. For keys [A, B, C] and values [x, " "], only A: x is sent.
                for (i in 0 until messageRuleModel.webServerHeaderKeys.size) {
                    if (messageRuleModel.webServerHeaderValues.size > i) {
                        val key = messageRuleModel.webServerHeaderKeys[i]
                        val value = messageRuleModel.webServerHeaderValues[i]
                        if (key.trim().isNotEmpty() && value.trim().isNotEmpty()) {
                            reqHeader[key] = value
                        }
                    }
                }
            } catch (e: Exception) {
            }

            val remoteApi = loggerLazy.value.api.value
            val call = remoteApi
                .postRequest(
                    messageRuleModel.webServerUrl,
                    reqHeader, incomingMessage
                )
            val callback = WebServerCallback(
                messageRuleModel,
                receiveMessageModel, sbn
            )
            call.enqueue(callback)
        } catch (e: Exception) {
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }
}
