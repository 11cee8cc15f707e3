/*
 * Checks that starting the application under Robolectric leaves a static instance, two
 * notification channels (one with sound and one without), and a Koin graph that serves the
 * settings store and the reply repository. The application and its Koin graph are created before
 * the test body runs, and tearDown stops Koin afterwards.
 */
package com.prilavex.autoreplyforfb.start

import android.app.NotificationManager
import android.content.Context
import app.settings.SettingsStore
import com.prilavex.autoreplyforfb.AppAutoReply
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import repository.ReplyRepository

/** Job 1, the application: channels, the instance and the Koin graph that every screen reads. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Koin's global context outlives a test, so stopping it lets the next test's application start
     * a fresh graph.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun applicationCreatesChannelsAndStartsKoin() {
        val app = StartTestSupport.app as AppAutoReply
        assertSame(app, AppAutoReply.instance)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel(app.packageName).sound)
        // The "_mute" channel carries the service's own notification: no sound.
        assertNull(manager.getNotificationChannel(app.packageName + "_mute").sound)

        val koin = GlobalContext.get().koin
        // Two separate lookups return the same object, which shows the store is held as one shared
        // instance.
        assertSame(koin.get<SettingsStore>(SettingsStore::class, null, null), StartTestSupport.settings)
        assertNotNull(koin.get<ReplyRepository>(ReplyRepository::class, null, null))
        // On a fresh install the first-time flag is still set; the splash screen clears it later.
        assertEquals(true, StartTestSupport.settings.isFirstTime())
    }
}
