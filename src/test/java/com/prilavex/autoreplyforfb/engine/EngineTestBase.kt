/*
 * Base class for tests that feed messenger notifications to NotificationService and read back the
 * replies it sends. setUpEngine enables the app in settings, subscribes a counter for
 * AnalyticsChangedEvent and creates the service. Tests then add rules, post notifications and wait
 * for replies. Replies are captured as REPLY_ACTION broadcasts, because the reply action's
 * PendingIntent is a broadcast. tearDown unregisters the counter and stops Koin, so the next test
 * gets a new container and no leftover EventBus subscriber.
 */
package com.prilavex.autoreplyforfb.engine

import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import app.event.AnalyticsChangedEvent
import app.model.ReplyRule
import app.settings.SettingsStore
import com.prilavex.autoreplyforfb.notification.NotificationService
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.ReplyRepository

/** Posts messenger notifications to the real NotificationService and reads the replies it sends. */
abstract class EngineTestBase {
    val app = RuntimeEnvironment.getApplication()
    lateinit var settings: SettingsStore
    lateinit var repository: ReplyRepository
    lateinit var service: NotificationService
    val analyticsEvents = AnalyticsCounter()
    /**
     * Each post without an explicit time increments this first, so every such notification gets a
     * distinct, rising time starting at 1,000,001.
     */
    private var postTime = 1_000_000L

    class AnalyticsCounter {
        /**
         * Volatile because the event may be posted, and so counted, on a thread other than the one
         * the test reads from.
         */
        @Volatile
        var count = 0

        @Subscribe
        fun onEvent(event: AnalyticsChangedEvent) {
            count++
        }
    }

    @Before
    fun setUpEngine() {
        // The property types select SettingsStore and ReplyRepository from the running container.
        settings = GlobalContext.get().koin.get()
        repository = GlobalContext.get().koin.get()
        // Switched on before the service is built, so it is already on for the first post.
        settings.setEnabled(true)
        // Registered before any post, so events from the first notification are counted.
        EventBus.getDefault().register(analyticsEvents)
        // create() runs the service's onCreate. Posts then call onNotificationPosted directly,
        // with no system binding.
        service = Robolectric.buildService(NotificationService::class.java).create().get()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(analyticsEvents)
        stopKoin()
    }

    fun addRule(configure: ReplyRule.() -> Unit): ReplyRule {
        // Defaults are set before configure runs, so a test's block can override them.
        val rule = ReplyRule().apply {
            replyOption = 0
            receivedMessagePatterns.add("*")
            configure()
        }
        // The inserted id is stored back on the rule, so tests can refer to this rule by it.
        rule.id = runBlocking { repository.insertEntry(rule) }
        return rule
    }

    /**
     * A messenger notification with a reply action (with RemoteInput, also offered as a wearable
     * action) and a plain action, as the messenger apps post them.
     */
    fun post(
        title: String, text: String, tag: String = "ONE_TO_ONE:1:2",
        pkg: String = "com.facebook.orca", time: Long = ++postTime
    ): StatusBarNotification {
        // Mutable, so the RemoteInput result can be added to the intent when the action is sent.
        // The extra carries the tag.
        val replyIntent = PendingIntent.getBroadcast(
            app, 0, Intent(REPLY_ACTION).putExtra("conversation", tag), PendingIntent.FLAG_MUTABLE
        )
        val reply = NotificationCompat.Action.Builder(0, "Reply", replyIntent)
            .addRemoteInput(RemoteInput.Builder(REPLY_KEY).setLabel("Reply").build()).build()
        // A second action without RemoteInput, so only one action carries a reply field.
        val markRead = NotificationCompat.Action.Builder(
            0, "Mark as read",
            PendingIntent.getBroadcast(app, 1, Intent("MARK_READ"), PendingIntent.FLAG_IMMUTABLE)
        ).build()
        val notification = NotificationCompat.Builder(app, "messages")
            .setSmallIcon(android.R.drawable.sym_def_app_icon)
            .setContentTitle(title).setContentText(text).setWhen(time)
            .addAction(reply).addAction(markRead)
            .extend(NotificationCompat.WearableExtender().addAction(reply))
            .build()
        // The package, tag, uid, user and time are passed through, so tests can vary the app,
        // conversation and timing.
        val sbn = StatusBarNotification(
            pkg, pkg, 1, tag, Process.myUid(), 0, notification, Process.myUserHandle(), null, time
        )
        // Delivered directly on the test thread. Replies are collected afterwards with
        // awaitReplies or settle.
        service.onNotificationPosted(sbn)
        return sbn
    }

    /** Texts sent through reply actions so far. */
    fun replies(): List<String> = shadowOf(app).broadcastIntents
        .filter { it.action == REPLY_ACTION }
        .map { RemoteInput.getResultsFromIntent(it)!!.getCharSequence(REPLY_KEY).toString() }

    /** Waits until [count] replies were sent, or fails after the timeout. */
    fun awaitReplies(count: Int, timeoutMs: Long = 10_000): List<String> {
        // Each round idles the main looper and then checks the broadcast log. The default is 10
        // seconds, in 20 ms steps.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Uses >= so any extra replies still return, and the caller compares the exact list.
            if (replies().size >= count) return replies()
            Thread.sleep(20)
        }
        // The message lists the replies that were seen, showing what was sent in their place.
        throw AssertionError("expected $count replies, got ${replies()}")
    }

    /** Lets pending work run for a while (or [until] it holds), for the cases where nothing must be sent. */
    fun settle(ms: Long = 1500, until: () -> Boolean = { false }) {
        // Unlike awaitReplies, reaching the time limit is the expected outcome here, and nothing
        // is thrown.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end && !until()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        /**
         * REPLY_ACTION filters the broadcast log, and REPLY_KEY names the RemoteInput result that
         * replies() reads back.
         */
        const val REPLY_ACTION = "test.REPLY"
        const val REPLY_KEY = "reply_text"
    }
}
