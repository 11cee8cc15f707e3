/*
 * Answers one posted notification for one rule as a background task. replyToNotification waits the
 * rule's delay, asks MessageService whether the rule is paused for this message, and then picks
 * reply-capable actions from either the notification's wearable extender or its plain actions. For
 * each such action it calls MessageService.sendReply; the action goes in the fourth argument on
 * the wearable path and in the fifth on the plain path. replyType picks which messages are sent
 * and repeatReply sets how many rounds are sent.
 */
package app.autoreply.service

import android.service.notification.StatusBarNotification
import app.model.ReceivedMessage
import app.model.ReplyRule
import com.prilavex.autoreplyforfb.BuildConfig
import java.util.Random
import androidx.core.app.NotificationCompat

/**
 * Built with no lifecycle owner, so execute runs this task in GlobalScope.
 */
class NotificationReplyTask(
    val messageRuleModel: ReplyRule,
    val messageModel: ReceivedMessage,
    val sbn: StatusBarNotification
) : CustomAsyncTask<Void, Void, Int>() {

    suspend fun replyToNotification(): Int {
        try {
            // An empty message list returns at once, so the replyMessages[0] and nextInt(size)
            // calls below always see at least one element.
            if (messageRuleModel.replyMessages.size > 0) {
                // This blocks the IO thread rather than suspending; for example, a delay of 3
                // seconds becomes 3000 ms.
                Thread.sleep((messageRuleModel.delayInSecond * 1000).toLong())
                // The pause check runs after the wait, so a pause that starts during the delay
                // still stops the reply.
                if (MessageService.checkIsRulePause(messageRuleModel, messageModel)) return 0
            } else {
                return 0
            }

            val actions = sbn.notification.actions
            // Option 0 with at least two actions goes through the wearable actions. Any other option,
            // or a single action from the app's own test chat, falls to the notification's own actions.
            if (actions != null && actions.size >= 2 && messageRuleModel.replyOption == 0) {
                // These actions come from the notification's wearable extras, which may differ
                // from the actions array checked above.
                val messagingActionList = NotificationCompat.WearableExtender(sbn.notification).actions
                for (replyAction in messagingActionList) {
                    // Actions without remote inputs are skipped.
                    replyAction.remoteInputs ?: continue
                    // Zero or negative values become one round; for example, 3 sends the chosen
                    // replies three times to each action.
                    val replyCount =
                        if (messageRuleModel.repeatReply > 0) messageRuleModel.repeatReply else 1
                    for (i in 1..replyCount) {
                        // Type 0 sends the first message, type 1 sends every message in order,
                        // type 2 sends one random message, and any other value sends nothing. For
                        // example, messages [a, b] with type 1 and repeatReply 2 send a, b, a, b.
                        when (messageRuleModel.replyType) {
                            0 -> MessageService.sendReply(
                                sbn,
                                messageRuleModel,
                                messageModel,
                                replyAction,
                                null,
                                messageRuleModel.replyMessages[0]
                            )
                            1 -> for (reply in messageRuleModel.replyMessages)
                                MessageService.sendReply(
                                    sbn,
                                    messageRuleModel,
                                    messageModel,
                                    replyAction,
                                    null,
                                    reply
                                )
                            2 -> {
                                // nextInt(size) returns an index from 0 to size - 1.
                                val randomReply =
                                    messageRuleModel.replyMessages[Random().nextInt(messageRuleModel.replyMessages.size)]
                                MessageService.sendReply(
                                    sbn,
                                    messageRuleModel,
                                    messageModel,
                                    replyAction,
                                    null,
                                    randomReply
                                )
                            }
                        }
                    }
                }
            } else if (actions != null && actions.isNotEmpty() && (actions.size >= 2 || sbn.packageName == BuildConfig.APPLICATION_ID)) {
                // Every action that has remote inputs gets the full set of replies, so two reply
                // actions mean two sets are sent.
                for (action in actions) {
                    if (action.remoteInputs == null) continue
                    val replyCount =
                        if (messageRuleModel.repeatReply > 0) messageRuleModel.repeatReply else 1
                    for (i in 1..replyCount) {
                        when (messageRuleModel.replyType) {
                            // Here the plain action goes in the fifth argument and the wearable
                            // slot is null, the reverse of the branch above.
                            0 -> MessageService.sendReply(
                                sbn,
                                messageRuleModel,
                                messageModel,
                                null,
                                action,
                                messageRuleModel.replyMessages[0]
                            )
                            1 -> for (reply in messageRuleModel.replyMessages)
                                MessageService.sendReply(
                                    sbn,
                                    messageRuleModel,
                                    messageModel,
                                    null,
                                    action,
                                    reply
                                )
                            2 -> {
                                val randomReply =
                                    messageRuleModel.replyMessages[Random().nextInt(messageRuleModel.replyMessages.size)]
                                MessageService.sendReply(
                                    sbn,
                                    messageRuleModel,
                                    messageModel,
                                    null,
                                    action,
                                    randomReply
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures while replying are ignored; the task still finishes with 0.
        }

        // The result is 0 whether replies were sent, skipped or failed.
        return 0
    }

    /**
     * Runs on Dispatchers.IO through execute; the Void parameters are not read.
     */
    override suspend fun doInBackground(vararg params: Void): Int {
        return replyToNotification()
    }
}
