/*
 * Checks the ad provider and the ad slots in the analytics lists. The first test asserts that no
 * interstitial is ready and that showing one hands the waiting position straight back to the
 * listener. It also asserts that banner and native containers stay empty or hidden, and that the
 * app-open manager holds no ad after onStart. The other two tests share analyticsRows. It sets the
 * purchase flag, logs ten messages, opens analytics, lays out the list, and returns for each entry
 * whether it is null. Unpaid users get one trailing null slot; paid users get none.
 */
package com.prilavex.autoreplyforfb.billing

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ads.OnPositionSelectedListener
import app.settings.SettingsStore
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.ReplyRepository

/** Ads for unpaid users: the stand-ins fill the places with nothing and nothing waits for them. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * Stops the global Koin context after each test, so none is left over for the next one.
     */
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication() as AppAutoReply

    @Test
    fun adsShowNothingAndTheActionWaitingForAnInterstitialGoesOnAtOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val ads = app.adProvider
        val handedBack = mutableListOf<Int>()
        // Records every position handed back by the provider.
        ads.listener = OnPositionSelectedListener { handedBack += it }

        assertFalse(ads.isInterstitialReady())
        ads.showInterstitial(15)
        // The position comes back during showInterstitial itself, before any settling.
        assertEquals(listOf(15), handedBack)

        val banner = FrameLayout(activity)
        val native = FrameLayout(activity)
        ads.loadBanner(activity, banner)
        ads.loadAdMobNative(native)
        settle()
        assertEquals(0, banner.childCount)
        assertEquals(View.GONE, native.visibility)

        AppAutoReply.appOpenManager.onStart()
        settle()
        assertNull(AppAutoReply.appOpenManager.appOpenAd)
        assertFalse(AppAutoReply.appOpenManager.isAdAvailable())
    }

    private fun analyticsRows(purchased: Boolean): List<Boolean> {
        val activity = startMain()
        // The purchase flag is set before the analytics screen is opened, so the list is built
        // with it.
        GlobalContext.get().koin.get<SettingsStore>().setAppPurchased(purchased)
        val repository = GlobalContext.get().koin.get<ReplyRepository>()
        (1..10).forEach { repository.logMessage("Friend $it") }
        val fragment = activity.openAnalytics()
        settle { (fragment.individualAdapter?.messages?.size ?: 0) >= 10 }
        settle()
        val list = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvIndividualMessages)
        // RecyclerView creates no child rows until it is measured and laid out. A 1000 by 5000 box
        // is tall enough for all eleven entries.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        settle()
        val adRow = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.adNativeContainer) != null }
        // An ad row need not be on screen. If it is, its container must be GONE.
        adRow?.let { assertEquals(View.GONE, it.findViewById<View>(R.id.adNativeContainer).visibility) }
        return fragment.individualAdapter!!.messages.map { it == null }
    }

    @Test
    fun analyticsListsHoldAnEmptyAdSlotForUnpaidUsersOnly() {
        // Ten message rows, then one null slot at the end.
        assertEquals(List(10) { false } + true, analyticsRows(purchased = false))
    }

    @Test
    fun proUsersGetNoAdSlot() {
        assertEquals(List(10) { false }, analyticsRows(purchased = true))
    }
}
