/*
 * Launches SplashActivity under different first-run, policy and listener-access settings and
 * follows where it routes. Before each test, both storage permissions are granted so that the
 * storage gate does not stop the routing. nextScreen repeatedly idles the looper until an activity
 * is started. The first test covers a first run with the policy agreed and access granted, and
 * expects two default rules and the main screen. The second leaves access off and checks that the
 * policy box must be ticked before the permission screen opens.
 */
package com.prilavex.autoreplyforfb.start

import android.Manifest
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.google.android.material.button.MaterialButton
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.ui.permission.PermissionActivity
import com.prilavex.autoreplyforfb.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.ReplyRepository

/** Job 1, the launcher: default rules on the first run, the policy and storage gates, then the next screen. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    /**
     * This runs before each test and grants the permissions through the Robolectric application
     * shadow.
     */
    @Before
    fun grantStorage() = shadowOf(StartTestSupport.app).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @After
    fun tearDown() = stopKoin()

    /**
     * Runs up to 20 rounds of 500 ms of looper time, which is 10 s in all. It returns the class of
     * the first started activity, or null if none starts. The component!! makes the test fail if
     * the started intent names no component.
     */
    private fun nextScreen(splash: SplashActivity): Class<*>? {
        for (i in 0 until 20) {
            StartTestSupport.idle()
            shadowOf(splash).nextStartedActivity?.let { return Class.forName(it.component!!.className) }
        }
        return null
    }

    @Test
    fun firstRunRestoresTheDefaultRulesAndOpensTheMainScreenWithNotificationAccess() {
        // Only the policy flag is set here; the first-time flag keeps its default of true, so the
        // default rules get written.
        StartTestSupport.settings.setPolicyAgree(true)
        StartTestSupport.notificationAccess(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(MainActivity::class.java, nextScreen(splash))
        assertTrue(splash.isFinishing)
        assertFalse(StartTestSupport.settings.isFirstTime())
        val repository: ReplyRepository = GlobalContext.get().koin.get(ReplyRepository::class, null, null)
        // Polls with Thread.sleep rather than looper idling so that work running outside the main
        // looper can finish. It tries up to 300 times at 30 ms each, about 9 s in all.
        var rules = runBlocking { repository.loadAllEntries() }
        for (i in 0 until 300) {
            if (rules.size >= 2) break
            Thread.sleep(30)
            rules = runBlocking { repository.loadAllEntries() }
        }
        // The list comparison also fixes the order of the two rules.
        assertEquals(listOf("hello", ""), rules.map { it.receivedMessagePattern })
        assertEquals(2, rules.count { it.isActive })
    }

    @Test
    fun policyMustBeTickedBeforeThePermissionScreenOpensWithoutAccess() {
        // With first run turned off, no default rules are written. The policy is not yet agreed,
        // so the dialog is shown.
        StartTestSupport.settings.setFirstTime(false)
        StartTestSupport.notificationAccess(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds of looper time are given so that the policy dialog is showing before it is
        // looked up.
        StartTestSupport.idle(2000)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val agree = dialog.findViewById<MaterialButton>(R.id.btnAgree)!!
        // Pressing Agree while the box is unticked must neither open a screen nor save the
        // agreement.
        agree.performClick()
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(StartTestSupport.settings.isPolicyAgree())

        dialog.findViewById<CheckBox>(R.id.cbAgree)!!.isChecked = true
        // Ticking the box marks the Agree button as selected.
        assertTrue(agree.isSelected)
        agree.performClick()
        assertTrue(StartTestSupport.settings.isPolicyAgree())
        assertEquals(PermissionActivity::class.java, nextScreen(splash))
    }
}
