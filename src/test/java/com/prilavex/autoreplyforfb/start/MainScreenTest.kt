/*
 * Drives MainActivity through its bottom navigation, its on/off switch and its drawer list. Each
 * test opens the screen through start(), which idles the main looper so that navigation and posted
 * work settle before any assertion. The switch test registers this object on EventBus, so onEvent
 * collects RefreshServiceNotificationEvent instances into refreshes. tearDown unregisters the
 * object and stops Koin. The drawer test also has the billing store report a purchase, then opens
 * a second activity to count the rows again.
 */
package com.prilavex.autoreplyforfb.start

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.autoreply.core.event.RefreshServiceNotificationEvent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import com.android.billingclient.api.PlayStoreStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3: the main screen's navigation, on/off switch and drawer. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * The count of 1 holds because registration happens before the activity starts. It therefore
     * also shows that opening the screen posts no refresh event of its own.
     */
    private val refreshes = ArrayList<Any>()

    @Subscribe
    fun onEvent(event: RefreshServiceNotificationEvent) {
        refreshes.add(event)
    }

    @After
    fun tearDown() {
        // Only the switch test registers this object, so the check stops the other tests from
        // unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        stopKoin()
    }

    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { StartTestSupport.idle() }

    /**
     * The !! makes the test fail outright if the nav host in frContainerMain has no current
     * destination yet.
     */
    private fun destination(activity: MainActivity) =
        activity.findNavController(R.id.frContainerMain).currentDestination!!.id

    @Test
    fun bottomNavigationOpensTheTabsAndHidesTheCreateButtonOnTags() {
        val activity = start()
        assertEquals(R.id.rulesFragment, destination(activity))
        val fab = activity.findViewById<FloatingActionButton>(R.id.fabCreateRule)
        assertEquals(View.VISIBLE, fab.visibility)

        // Setting selectedItemId goes through the same listener as a tap, and the idle lets the
        // navigation finish.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.tagsFragment
        StartTestSupport.idle()
        assertEquals(R.id.tagsFragment, destination(activity))
        // assertNotEquals accepts either GONE or INVISIBLE for the hidden button.
        assertNotEquals(View.VISIBLE, fab.visibility)
    }

    @Test
    fun switchSavesTheStateAndRefreshesTheServiceNotification() {
        // The flag is written before the activity starts, so the switch is created unchecked.
        StartTestSupport.settings.setEnabled(false)
        EventBus.getDefault().register(this)
        val activity = start()
        val switch = activity.findViewById<SwitchCompat>(R.id.swActive)
        assertEquals(false, switch.isChecked)

        // Setting isChecked in code fires the check listener just as a tap would. There is no idle
        // before the asserts, so the save and the event must both happen synchronously.
        switch.isChecked = true
        assertTrue(StartTestSupport.settings.isEnabled())
        assertEquals(1, refreshes.size)
    }

    @Test
    fun drawerRowsDoWhatTheyName() {
        val activity = start()
        val menu = activity.findViewById<RecyclerView>(R.id.rvMenu)
        val adapter = menu.adapter!!
        // Header + 13 rows while the app is not purchased.
        assertEquals(14, adapter.itemCount)

        // Binds a detached holder at each position, starting from 1 to skip the header, and picks
        // the first row whose itemView tag equals the label text. If no row matches, first()
        // throws and the test fails.
        fun click(label: Int) {
            val text = activity.getString(label)
            val position = (1 until adapter.itemCount).first {
                val holder = adapter.createViewHolder(menu, adapter.getItemViewType(it))
                adapter.bindViewHolder(holder, it)
                holder.itemView.tag == text
            }
            // A new holder is bound at the found position so that its click listener is set before
            // performClick is called.
            val holder = adapter.createViewHolder(menu, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            StartTestSupport.idle()
            holder.itemView.performClick()
            StartTestSupport.idle()
        }

        click(R.string.menu_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must end with the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(activity.packageName))

        click(R.string.menu_repeattext)
        assertEquals(R.id.repeatTextFragment, destination(activity))

        // A purchase reported by the store makes the app pro, which drops the upgrade row.
        PlayStoreStandIn.reportPurchase(activity, "com.prilavex.autoreplyforfb.monthly_subscription")
        StartTestSupport.idle()
        assertTrue(StartTestSupport.settings.isAppPurchased())
        // A second MainActivity builds its drawer after the purchase, and the header plus 12 rows
        // gives 13.
        assertEquals(13, start().findViewById<RecyclerView>(R.id.rvMenu).adapter!!.itemCount)
    }
}
