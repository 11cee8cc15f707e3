package com.prilavex.autoreplyforfb.start

import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import app.settings.SettingsStore
import com.prilavex.autoreplyforfb.notification.NotificationService
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the start tests. */
object StartTestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    val settings: SettingsStore get() = GlobalContext.get().koin.get(SettingsStore::class, null, null)

    /** Enables (or clears) the app as a notification listener, as the system settings screen does. */
    fun notificationAccess(granted: Boolean) {
        val value = if (granted) ComponentName(app, NotificationService::class.java).flattenToString() else ""
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", value)
    }

    fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
