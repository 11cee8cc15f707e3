/*
 * Decides and sends automatic replies. evaluateReplyMessage stores each new message and loads the
 * active rules for the app it came from. It hands the first rule that isRuleMatched accepts to
 * Dialogflow, the web server or sendMessage; when none matches, it sends the default message from
 * settings. sendReply fills the text into a notification reply action, sends it and records the
 * reply. It can also post its own notification.
 */
package app.autoreply.service

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentCallbacks
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import app.data.dao.getAmPm
import app.data.dao.getBatteryStatus
import app.data.dao.getClockText
import app.data.dao.getCurrentHour
import app.data.dao.getDayOfWeekName
import app.data.dao.postEvent
import app.data.dao.similarityPercent
import app.event.AnalyticsChangedEvent
import app.model.WelcomeMessage
import app.model.ReceivedMessage
import app.model.ReplyRecord
import app.model.ReplyRule
import app.settings.SettingsStore
import app.textstyle.TextStyler
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.BuildConfig
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.splash.SplashActivity
import repository.ReplyRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The reply engine: picks the first active rule that fits a received message and sends its
 * replies through the notification's reply action.
 *
 * Stored choice values (child index of the editor's radio groups):
 * replyOption 0 all, 1 exact, 2 contains, 3 starts with, 4 ends with, 5 regex, 6 similarity,
 * 7 does not contain, 8 exact (case-sensitive), 9 whole word, 10 welcome message;
 * replyTo 0 all, 1 individuals, 2 groups; compare type 0 equals, 1 contains;
 * pauseRuleType 0 seconds, 1 minutes, 2 hours, 3 days.
 */
object MessageService : ComponentCallbacks {

    // Looked up on each use, so the object always talks to the running app's container.
    private val repository: ReplyRepository get() = RepositoryProvider(this).invoke()

    private val settings: SettingsStore get() = ConfigProvider(this).invoke()

    suspend fun evaluateReplyMessage(receivedMessage: ReceivedMessage, sbn: StatusBarNotification) {
        // The app instance must be set; when it is null this throws before anything is stored.
        val context = AppAutoReply.instance!!
        // Matching uses the trimmed text, while the stored message keeps its original text.
        val text = receivedMessage.messageText.trim()
        // The same notification posted again (unchanged text and time) is answered once.
        if (repository.findByTextAndTime(receivedMessage.mgt, receivedMessage.messageText, receivedMessage.time) != null) {
            return
        }
        // The stored id is written back onto the message so that the reply record in sendReply can
        // point to it.
        receivedMessage.id = repository.insertReceivedMessage(receivedMessage)
        postEvent(AnalyticsChangedEvent)

        // Messages from this app itself get every active rule, and each of the three configured
        // packages gets the rules of type 0, 1 or 2. Any other package gets none, so only the
        // default message can answer it.
        val rules = when (receivedMessage.packageName) {
            BuildConfig.APPLICATION_ID -> repository.loadActiveEntries()
            context.getString(R.string.fb_orca_package) -> repository.loadActiveEntriesByType(0)
            context.getString(R.string.fb_mlite_package) -> repository.loadActiveEntriesByType(1)
            context.getString(R.string.fb_page_package) -> repository.loadActiveEntriesByType(2)
            else -> emptyList()
        }
        // Rules are tried in the order the repository returns them. The first match wins, and the
        // return below stops both later rules and the default message.
        for (rule in rules) {
            if (isRuleMatched(rule, receivedMessage, text)) {
                // A welcome rule records the conversation before replying, so countWelcomeMessages
                // makes the rule skip that conversation from then on.
                if (rule.replyOption == 10) {
                    repository.insertWelcomeMessage(WelcomeMessage().apply {
                        ruleId = rule.id
                        packageName = receivedMessage.packageName
                        conversationName = receivedMessage.conversationName
                        setFromGroup(receivedMessage.isFromGroup)
                    })
                }
                when {
                    // When a rule has both flags set, Dialogflow takes precedence over the web
                    // server.
                    rule.isDialogFlowEnabled -> DialogflowReplyTask(rule, receivedMessage, sbn).execute()
                    rule.isWebServerEnabled -> WebServerAPICall().sendData(rule, receivedMessage, sbn)
                    else -> sendMessage(rule, receivedMessage, sbn)
                }
                return
            }
        }

        // No rule fits: the default message from the settings, to the audience they allow.
        val defaultMessage = settings.defaultMessage
        // The default message follows the settings' replyTo, not any rule's; with replyTo 2 it
        // answers only group messages.
        if (settings.isDefaultMessageEnabled && defaultMessage.isNotBlank()
            && isReplyToAllowed(settings.replyTo, receivedMessage.isFromGroup)
        ) {
            // A throwaway rule that carries only the default text; its other fields keep
            // ReplyRule's defaults.
            sendMessage(ReplyRule().apply { replyMessages.add(defaultMessage) }, receivedMessage, sbn)
        }
    }

    private suspend fun isRuleMatched(rule: ReplyRule, message: ReceivedMessage, text: String): Boolean {
        // Checks run in this order: audience, specific names, ignored names, time window, text.
        // The welcome lookup in the repository runs only after all of them pass.
        if (!isReplyToAllowed(rule.replyTo, message.isFromGroup)) return false
        // Group messages are compared by group name, others by conversation name.
        val name = if (message.isFromGroup) message.groupName else message.conversationName
        val specific = splitNames(rule.specificContactsOrGroups)
        // An empty specific list lets every name pass; a non-empty one must contain the name.
        if (specific.isNotEmpty() && !isNameInList(specific, rule.specificCompareType, name)) return false
        val ignored = splitNames(rule.ignoreContactsOrGroups)
        // An ignored name rejects the rule even when it is also in the specific list.
        if (ignored.isNotEmpty() && isNameInList(ignored, rule.ignoreCompareType, name)) return false
        if (rule.isSpecificTime && !isInSpecificTime(rule)) return false
        if (!isPatternMatched(rule, text)) return false
        if (rule.replyOption == 10) {
            // A welcome rule matches only while no welcome message is stored for this rule, app
            // and conversation.
            return repository.countWelcomeMessages(rule.id, message.packageName, message.conversationName) == 0L
        }
        return true
    }

    /** 0 everyone, 1 individuals only, 2 groups only. */
    private fun isReplyToAllowed(replyTo: Int, isFromGroup: Boolean): Boolean = when (replyTo) {
        // Any value other than 1 or 2, including 0, allows both kinds of message.
        1 -> !isFromGroup
        2 -> isFromGroup
        else -> true
    }

    /**
     * " Ann, ,Bob " gives [Ann, Bob], and an empty string gives an empty list.
     */
    private fun splitNames(list: String): List<String> =
        list.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /** Compare type 0 is equals, 1 is contains, both ignoring case. */
    private fun isNameInList(names: List<String>, compareType: Int, name: String): Boolean =
        names.any { if (compareType == 1) name.contains(it, true) else name.trim().equals(it, true) }

    private fun isInSpecificTime(rule: ReplyRule): Boolean {
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so index 0 in days and in both time lists is
        // Sunday.
        val day = calendar[Calendar.DAY_OF_WEEK] - 1
        // A day that is missing from the list or not checked fails the rule.
        if (rule.days.getOrNull(day) != true) return false
        val start = toMinutes(rule.dayStartTimes.getOrNull(day)) ?: return false
        val end = toMinutes(rule.dayEndTimes.getOrNull(day)) ?: return false
        // For a 22:00 to 06:00 window, start is 1320 and end is 360, so 23:30 (1410) and 05:00
        // (300) pass while 12:00 (720) fails.
        val now = calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
        // An end before the start runs past midnight.
        return if (start <= end) now in start..end else now >= start || now <= end
    }

    private fun toMinutes(time: String?): Int? {
        // "9:05" gives 545. A missing colon, extra parts or non-numeric parts give null, which
        // fails the time check.
        val parts = time?.trim()?.split(":") ?: return null
        if (parts.size != 2) return null
        val hour = parts[0].toIntOrNull() ?: return null
        val minute = parts[1].toIntOrNull() ?: return null
        return hour * 60 + minute
    }

    private fun isPatternMatched(rule: ReplyRule, text: String): Boolean {
        // Options 0 and 10 accept any text.
        if (rule.replyOption == 0 || rule.replyOption == 10) return true
        // A non-empty pattern list wins; otherwise the single pattern is used unless it is blank.
        // A rule with neither matches nothing, even with option 7.
        val patterns = if (rule.receivedMessagePatterns.isNotEmpty()) rule.receivedMessagePatterns
        else listOf(rule.receivedMessagePattern).filter { it.isNotBlank() }
        // Options 1, 3, 4, 7 and contains compare lowercased text, while 5, 6, 8 and 9 use the
        // text as received.
        val lowerText = text.lowercase(Locale.getDefault())
        return patterns.any { raw ->
            val pattern = raw.trim()
            val lowerPattern = pattern.lowercase(Locale.getDefault())
            // Option 2 and any value not listed fall to the contains test in the else branch.
            when (rule.replyOption) {
                1 -> lowerText == lowerPattern
                3 -> lowerText.startsWith(lowerPattern)
                4 -> lowerText.endsWith(lowerPattern)
                // An invalid regex counts as no match instead of ending the check.
                5 -> try {
                    Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(text)
                } catch (e: Exception) {
                    false
                }
                6 -> similarityPercent(pattern, text) >= rule.similarityThreshold
                // With several patterns, option 7 matches when any one of them is absent from the
                // text, not only when all are.
                7 -> !lowerText.contains(lowerPattern)
                8 -> text == pattern
                // The escaped pattern matches literally between word boundaries: for pattern hi,
                // "hi there" matches but "this" does not.
                9 -> Regex("\\b" + Regex.escape(pattern) + "\\b", RegexOption.IGNORE_CASE).containsMatchIn(text)
                else -> lowerText.contains(lowerPattern)
            }
        }
    }

    /**
     * True while the rule has already replied in this conversation to a message received within
     * its pause window.
     */
    suspend fun checkIsRulePause(rule: ReplyRule, message: ReceivedMessage): Boolean {
        // A pause time of zero or less never pauses the rule.
        if (rule.pauseRuleTime <= 0) return false
        // Type 3 and any unknown type count in days.
        val unit = when (rule.pauseRuleType) {
            0 -> 1000L
            1 -> 60_000L
            2 -> 3_600_000L
            else -> 86_400_000L
        }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val now = System.currentTimeMillis()
        // For a pause of 5 minutes, start is now minus 300000 ms. Both bounds go to
        // countWindowReplies as text in this pattern, along with the conversation name.
        val start = format.format(Date(now - rule.pauseRuleTime * unit))
        return repository.countWindowReplies(rule.id, start, format.format(Date(now)), message.conversationName) > 0
    }

    suspend fun sendMessage(rule: ReplyRule, message: ReceivedMessage, sbn: StatusBarNotification) {
        NotificationReplyTask(rule, message, sbn).execute()
    }

    /**
     * Fills the reply into the action's remote inputs and sends its intent, then logs the reply.
     */
    suspend fun sendReply(
        sbn: StatusBarNotification, rule: ReplyRule, message: ReceivedMessage,
        compatAction: NotificationCompat.Action?, action: Notification.Action?, reply: String
    ) {
        val context = AppAutoReply.instance!!
        // Tags are replaced first and the style applied to the result, so tag values are styled
        // too.
        val text = TextStyler.applyTextStyle(rule.textStyle, replaceTags(reply, message))
        val intent = Intent()
        val results = Bundle()
        // The compat action is preferred; with neither action, nothing is sent or recorded.
        if (compatAction != null) {
            // Every remote input of the action gets the same text under its own result key.
            compatAction.remoteInputs?.forEach { results.putCharSequence(it.resultKey, text) }
            RemoteInput.addResultsToIntent(compatAction.remoteInputs, intent, results)
            // actionIntent must not be null here, or !! throws before the reply is recorded.
            compatAction.actionIntent!!.send(context, 0, intent)
        } else if (action != null) {
            action.remoteInputs.forEach { results.putCharSequence(it.resultKey, text) }
            android.app.RemoteInput.addResultsToIntent(action.remoteInputs, intent, results)
            action.actionIntent.send(context, 0, intent)
        } else {
            return
        }
        // Only a reply whose intent was sent is recorded, tied to the stored received message and
        // the rule.
        repository.insertReplyMessage(ReplyRecord().apply {
            receivedMessageId = message.id
            ruleId = rule.id
            replyMessageText = text
            setFromGroup(message.isFromGroup)
        })
        postEvent(AnalyticsChangedEvent)

        if (settings.isShowReplyNotification) {
            val title = if (message.isFromGroup) message.groupName else message.conversationName
            val contentIntent = PendingIntent.getActivity(context, 0, Intent(context, SplashActivity::class.java), 0)
            val builder = NotificationCompat.Builder(context, context.packageName)
                .setSmallIcon(R.drawable.ic_all_accounts)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(message.bitmap)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
            // The notification id is the title's hashCode, so a later reply to the same
            // conversation or group replaces the earlier notification.
            NotificationManagerCompat.from(context).notify(title.hashCode(), builder.build())
        }
    }

    /** Replaces the built-in tags, then the user's active tags, in a reply. */
    private suspend fun replaceTags(reply: String, message: ReceivedMessage): String {
        // Text without # cannot hold a tag and is returned untouched.
        if (!reply.contains("#")) return reply
        val name = message.conversationName.trim()
        // For conversation "Ann Marie Lee", the first name is Ann and the last is Lee; a single
        // word gives an empty last name.
        val words = name.split(Regex("\\s+")).filter { it.isNotEmpty() }
        // One calendar reading serves all the date tags, so they agree with each other.
        val calendar = Calendar.getInstance()
        // Values are lambdas in an ordered map, so each is computed only when its tag appears, and
        // tags are replaced in this order.
        val values = linkedMapOf<String, () -> String>(
            "#ReceivedMessage" to { message.messageText.trim() },
            "#SenderName" to { name },
            "#SenderFirstName" to { words.firstOrNull() ?: "" },
            "#SenderLastName" to { if (words.size > 1) words.last() else "" },
            "#BatteryLevel" to { getBatteryStatus() },
            "#Time_12H" to { getClockText(false) },
            "#Time_24H" to { getClockText(true) },
            "#Hour_12" to { getCurrentHour(false) },
            "#Hour_24" to { getCurrentHour(true) },
            "#AM_PM" to { getAmPm() },
            "#DAY_OF_WEEK" to { getDayOfWeekName() },
            "#Date" to { SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.time) },
            "#DAY_OF_MONTH" to { calendar[Calendar.DAY_OF_MONTH].toString() },
            "#DAY_OF_YEAR" to { calendar[Calendar.DAY_OF_YEAR].toString() },
            "#MINUTE" to { SimpleDateFormat("mm", Locale.ENGLISH).format(calendar.time) },
            "#App_URL" to { "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID }
        )
        var text = reply
        for ((tag, value) in values) {
            if (text.contains(tag)) text = text.replace(tag, value())
        }
        // User tags are applied longest title first, so a title such as #HiAll is replaced before
        // a shorter #Hi could break it apart.
        for (tag in repository.loadAllRecords().sortedByDescending { it.tagTitle.length }) {
            // Inactive tags and tags with empty titles are skipped.
            if (tag.isActive && tag.tagTitle.isNotEmpty()) text = text.replace(tag.tagTitle, tag.message)
        }
        return text
    }

    /**
     * Both ComponentCallbacks methods do nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }
}
