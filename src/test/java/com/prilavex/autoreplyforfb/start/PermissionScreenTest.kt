/*
 * Runs PermissionActivity with notification-listener access set in Settings.Secure through
 * StartTestSupport.notificationAccess. It checks that the switch opens the system listener
 * settings. It then checks that resuming with access granted shows the forward button and leaves
 * the switch checked. Finally, the button must start MainActivity and finish this screen.
 */
package com.prilavex.autoreplyforfb.start

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.ui.permission.PermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: the switch opens the system's listener settings; once access is granted the screen goes on. */
@RunWith(RobolectricTestRunner::class)
class PermissionScreenTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun switchOpensListenerSettingsAndGrantedAccessLeadsToTheMainScreen() {
        // Access is cleared first so that the screen opens in the not-granted state, with the
        // forward button hidden.
        StartTestSupport.notificationAccess(false)
        val controller = Robolectric.buildActivity(PermissionActivity::class.java).setup()
        val activity = controller.get()
        StartTestSupport.idle()
        val fab = activity.findViewById<FloatingActionButton>(R.id.fabRight)
        val switch = activity.findViewById<SwitchMaterial>(R.id.swEnableNotification)
        assertNotEquals(View.VISIBLE, fab.visibility)

        switch.isChecked = true
        // This string is the value of Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).nextStartedActivity.action)

        // Back from the system screen with access granted.
        StartTestSupport.notificationAccess(true)
        // A pause followed by a resume plays the return from the system screen. The button only
        // shows afterwards, so access must be checked again on resume.
        controller.pause().resume()
        StartTestSupport.idle()
        assertEquals(View.VISIBLE, fab.visibility)
        assertTrue(switch.isChecked)

        fab.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The permission screen finishes itself when it hands over to the main screen.
        assertTrue(activity.isFinishing)
    }
}
