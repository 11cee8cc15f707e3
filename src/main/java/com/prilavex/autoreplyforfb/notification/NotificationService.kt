/*
 * Listens to the notifications posted on the device and turns the ones from three configured
 * messaging packages, and from this app itself, into ReceivedMessage objects for MessageService to
 * evaluate. While auto-reply is enabled and the listener is granted, it keeps an ongoing
 * foreground notification. That notification is rebuilt on create and whenever a
 * RefreshServiceNotificationEvent arrives over EventBus. Reading runs under the service's lock,
 * but each evaluation is launched on GlobalScope and runs outside it.
 */
package com.prilavex.autoreplyforfb.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.BuildConfig
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.splash.SplashActivity
import app.autoreply.core.event.RefreshServiceNotificationEvent
import app.autoreply.service.MessageService
import app.model.ReceivedMessage
import app.settings.SettingsStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class NotificationService : NotificationListenerService() {

    /**
     * Rebuilt on every updateForegroundNotification call; reading either lateinit field before the
     * first call throws.
     */
    lateinit var mBuilder: NotificationCompat.Builder
    lateinit var mNotification: Notification

    /**
     * Lazily resolved from Koin, so the first access needs the container started in
     * AppAutoReply.onCreate.
     */
    val settings: SettingsStore by inject()

    fun updateForegroundNotification() {
        try {
            // The secure setting lists the granted notification listener components; if this
            // class's name is not in it, the ongoing notification is removed.
            val enabledListenerPackages = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
            if (!settings.isEnabled || enabledListenerPackages == null) {
                stopForeground(true)
                return
            } else if (!enabledListenerPackages.contains(NotificationService::class.java.name)) {
                stopForeground(true)
                return
            }
        } catch (e: Exception) {
        }

        // Recreates the "_mute" channel with no sound before posting on it; creating a channel
        // with an existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            val nameMute: CharSequence = getString(R.string.app_name)

            val muteChannel = NotificationChannel(packageName + "_mute", nameMute, NotificationManager.IMPORTANCE_NONE)
            muteChannel.setSound(null, null)
            muteChannel.description = getString(R.string.app_name)
            notificationManager.createNotificationChannel(muteChannel)
        }

        // The channel id is the application id plus "_mute", the same form of id as the sound-free
        // channel.
        mBuilder = NotificationCompat.Builder(this, BuildConfig.APPLICATION_ID + "_mute")
        val deepLinkIntent = Intent(this, SplashActivity::class.java)

        val deepLinkPendingIntent = PendingIntent.getActivity(this, 0,
                deepLinkIntent, 0)

        mBuilder.setContentIntent(deepLinkPendingIntent)

        mBuilder.setOngoing(true)
        mBuilder.setPriority(Notification.PRIORITY_LOW)

        mBuilder.setAutoCancel(false)
        mBuilder.setContentTitle(getString(R.string.app_currntly_active))
        mBuilder.setContentText(getString(R.string.taap_to_open_app))
        mBuilder.setSmallIcon(R.drawable.ic_all_accounts)
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_header))

        // When auto-reply is off, the notification is built with private lock-screen visibility.
        mNotification = if (settings.isEnabled) {
            mBuilder.build()
        } else {
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            mBuilder.build()
        }


        // Before Android O there are no channels, so the notification only gets default lights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {} else {
            mNotification.defaults = Notification.DEFAULT_LIGHTS
        }
        // Uses foreground id 1; a later call with the same id replaces the posted notification.
        startForeground(1, mNotification)
    }


    @Synchronized
    fun readNotificationData(sbn: StatusBarNotification) {

        // The notification tag serves as the conversation key; a missing tag becomes empty, so the
        // checks below never see null.
        var conversationKey: String? = sbn.tag

        if (conversationKey == null) {
            conversationKey = ""
        }

        // Notifications with fewer than two actions are ignored.
        if (sbn.notification.actions.size < 2) {
            return
        }

        // Tags with "@" in the first three characters are dropped: "ab@x" has it at index 2 and
        // returns, while "abc@x" has it at index 3 and goes on.
        if (conversationKey.contains("@") && (conversationKey.indexOf('@')) < 3) {
            return
        }
        val receivedMessage = ReceivedMessage()
        receivedMessage.packageName = sbn.packageName
        receivedMessage.mgt = conversationKey
        val sender = sbn.notification.extras.get(Notification.EXTRA_TITLE)
        val msgBody = sbn.notification.extras.getCharSequence(Notification.EXTRA_TEXT)

        if (sbn.notification.largeIcon != null) {
            receivedMessage.bitmap = sbn.notification.largeIcon
        }

        // A tag starting with "GROUP", in any case, marks a group. The title becomes both group
        // and conversation name, and if the body has a colon, the text before the first colon
        // replaces the conversation name, so "Ann: hi" gives "Ann", untrimmed.
        if (conversationKey.startsWith("GROUP", ignoreCase = true)) {
            receivedMessage.setFromGroup(true)
            if (sender != null) {
                receivedMessage.groupName = sender.toString().trim()
                receivedMessage.conversationName = sender.toString().trim()
            }
            if (msgBody != null && msgBody.contains(":")) {
                val split = msgBody.split(":")
                receivedMessage.conversationName = split[0]
            }
        } else {
            receivedMessage.setFromGroup(false)
            if (sender != null) {
                receivedMessage.conversationName = sender.toString().trim()
            }
        }

        try {
            receivedMessage.time = sbn.notification.`when`
        } catch (e: Exception) {
        }

        if (msgBody != null) {
            try {
                // In groups only the text after the first colon is kept, and it is not trimmed. For
                // example, "Ann: see 10:30" gives " see 10:30". Direct bodies are kept whole.
                val split = msgBody.split(":")
                if (split.size > 1 && receivedMessage.isFromGroup) {
                    val join = split.subList(1, split.size).joinToString(":")
                    receivedMessage.messageText = join
                } else {
                    receivedMessage.messageText = msgBody.toString().trim()
                }
            } catch (ex: Exception) {
            }
        }
        // The reply is evaluated in a coroutine, so this method returns, and the lock is released,
        // before evaluation finishes.
        GlobalScope.launch {
            MessageService.evaluateReplyMessage(receivedMessage, sbn)
        }
    }

    /**
     * Handles this app's own notifications and uses the "MESSAGE_TYPE_ID" extra instead of the tag
     * to decide whether the message is from a group.
     */
    @Synchronized
    fun readTestingNotification(sbn: StatusBarNotification) {
        val sender = sbn.notification.extras.get(Notification.EXTRA_TITLE) ?: ""
        // Only a non-empty String title is used; a CharSequence that is not a String is skipped.
        if (sender is String && sender.isNotEmpty()) {

            // A notification titled with the app name, ignoring case, is skipped.
            if (sender.equals(getString(R.string.app_name), ignoreCase = true)) {
                return
            }

            // Requires exactly one action, unlike the two or more needed in readNotificationData.
            if (sbn.notification.actions == null || sbn.notification.actions.size != 1) {
                return
            }

            val receivedMessage = ReceivedMessage()
            receivedMessage.packageName = sbn.packageName
            if (sbn.notification.largeIcon != null) {
                receivedMessage.bitmap = sbn.notification.largeIcon
            }
            try {
                receivedMessage.time = sbn.notification.`when`
            } catch (e: Exception) {
            }
            val messageTypeId = sbn.notification.extras.get("MESSAGE_TYPE_ID")
            if (messageTypeId != null) {
                if (messageTypeId is String) {
                    receivedMessage.mgt = messageTypeId
                    // Counts as a group only when the extra equals the decimal string of the
                    // rbReplyGroupsTest id.
                    receivedMessage.setFromGroup(messageTypeId == R.id.rbReplyGroupsTest.toString())
                }
            }

            // The title is used as both names, whether or not the message is from a group.
            receivedMessage.conversationName = sender
            receivedMessage.groupName = sender

            try {

                val msgBody = sbn.notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                if (msgBody != null) {
                    receivedMessage.messageText = msgBody.toString().trim()
                }
                val bitmap = sbn.notification.extras.get(Notification.EXTRA_PICTURE)
                if (bitmap != null) {
                    // A non-Bitmap picture makes the cast throw. The catch keeps the message text,
                    // which is already set.
                    receivedMessage.bitmap = bitmap as Bitmap
                }
            } catch (e: Exception) {

            }

            GlobalScope.launch {
                MessageService.evaluateReplyMessage(receivedMessage, sbn)
            }
        }

    }

    /**
     * Routing depends on the package name, compared ignoring case. The three packages named in
     * string resources go to readNotificationData, and this app's own package goes to
     * readTestingNotification. Nothing is read while auto-reply is disabled.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        try {
            val packageName = sbn.packageName

            if (settings.isEnabled) {
                // AppAutoReply.instance!! throws if the Application has not been created; the
                // catch below prints the exception.
                if (packageName.equals(AppAutoReply.instance!!.getString(R.string.fb_orca_package), ignoreCase = true)) {
                    readNotificationData(sbn)
                } else if (packageName.equals(AppAutoReply.instance!!.getString(R.string.fb_mlite_package), ignoreCase = true)) {
                    readNotificationData(sbn)
                } else if (packageName.equals(AppAutoReply.instance!!.getString(R.string.fb_page_package), ignoreCase = true)) {
                    readNotificationData(sbn)
                }
            }

            if (settings.isEnabled) {
                if (packageName.equals(BuildConfig.APPLICATION_ID, ignoreCase = true)) {
                    readTestingNotification(sbn)
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreate() {
        super.onCreate()
        // The foreground notification is set up before subscribing, so an event cannot trigger a
        // refresh before the first build.
        updateForegroundNotification()
        // The check is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from unregistering, for example when the service was never registered,
            // is ignored.
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Delivered on the main thread, where the foreground notification is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshServiceNotificationEvent: RefreshServiceNotificationEvent) {
        updateForegroundNotification()
    }

}
