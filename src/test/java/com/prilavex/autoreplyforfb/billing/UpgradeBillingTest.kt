/*
 * Drives the Upgrade to Pro screen end to end. Each test starts MainActivity and opens the screen
 * by posting UpgradeProEvent on the EventBus. It then checks the button labels, the flows recorded
 * by PlayStoreStandIn.of(app) and the purchased flag in SettingsStore. reportPurchase pushes a
 * purchase to the app's purchase listener, and that is the only path here that sets the flag. Koin
 * runs with the test application and is stopped after each test.
 */
package com.prilavex.autoreplyforfb.billing

import android.widget.TextView
import app.event.UpgradeProEvent
import app.settings.SettingsStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.ui.upgrade.UpgradeProFragment
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.ReplyRepository

/** Upgrade to Pro and the purchase listener, against the billing stand-in (no Play Store: unpaid). */
@RunWith(RobolectricTestRunner::class)
class UpgradeBillingTest {

    /**
     * Stopping Koin lets the next test's application start a new container.
     */
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Product id of the monthly subscription. Both the cached SkuDetails and the expected launched
     * flow use it.
     */
    private val monthly = "com.prilavex.autoreplyforfb.monthly_subscription"

    /**
     * Read from the running container on each call, so it is the same SettingsStore the app writes
     * to.
     */
    private fun settings() = GlobalContext.get().koin.get<SettingsStore>()

    private fun openUpgrade(activity: MainActivity): UpgradeProFragment {
        // The screen is reached through the event and not through direct navigation. settle waits
        // until the nav host shows it.
        EventBus.getDefault().post(UpgradeProEvent)
        settle { activity.currentFragment() is UpgradeProFragment }
        return activity.currentFragment() as UpgradeProFragment
    }

    private fun button(fragment: UpgradeProFragment, id: Int) = fragment.requireView().findViewById<MaterialButton>(id)

    @Test
    fun cachedPriceIsShownAndItsTapStartsTheFlowWhileTheAppStaysUnpaid() {
        val activity = startMain()
        runBlocking {
            // This cached row is where the monthly button's price comes from. The other products
            // have no row.
            GlobalContext.get().koin.get<ReplyRepository>().saveSkuDetails(
                SkuDetails("""{"productId":"$monthly","type":"subs","price":"€2.29","title":"Monthly","description":"No ads"}""")
            )
        }
        val fragment = openUpgrade(activity)
        // Waits until the cached price replaces the label's initial text.
        settle { button(fragment, R.id.btnmonthly).text.contains("€2.29") }

        assertEquals("Monthly €2.29", button(fragment, R.id.btnmonthly).text.toString())
        // The quarterly product was never cached, so its button keeps the fallback label.
        assertEquals("Quarterly $4.99", button(fragment, R.id.btnquatrly).text.toString())
        button(fragment, R.id.btnmonthly).performClick()
        settle()

        // Exactly one flow, for the monthly id, which shows the tap reached the billing client
        // with the cached product.
        assertEquals(listOf(monthly), PlayStoreStandIn.of(app).launchedFlows)
        // Launching a flow is not enough to mark the app as purchased.
        assertFalse(settings().isAppPurchased())
    }

    @Test
    fun withoutProductsTheFallbackPricesShowAndATapShowsTheError() {
        val activity = startMain()
        val fragment = openUpgrade(activity)
        // Waits for the yearly label to be filled, then checks the three fallback prices.
        settle { button(fragment, R.id.btnannually).text.isNotEmpty() }

        assertEquals("Monthly $1.99", button(fragment, R.id.btnmonthly).text.toString())
        assertEquals("Half-yearly $7.99", button(fragment, R.id.btnsemiannually).text.toString())
        assertEquals("Yearly $10.99", button(fragment, R.id.btnannually).text.toString())
        button(fragment, R.id.btnannually).performClick()
        settle()

        // The message is read from the Snackbar's text view, found under the window's decor view.
        val snack = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.opps_somthing_went_wrong), snack.text.toString())
        // With no cached product, the tap shows only the error and launches no flow.
        assertTrue(PlayStoreStandIn.of(app).launchedFlows.isEmpty())
        assertFalse(settings().isAppPurchased())
    }

    @Test
    fun reportedPurchaseIsAcknowledgedAndMakesTheAppPro() {
        startMain()
        assertFalse(settings().isAppPurchased())

        // settle gives the listener time to acknowledge the purchase and store the purchased flag.
        val purchase = PlayStoreStandIn.reportPurchase(app, monthly)
        settle()

        assertTrue(settings().isAppPurchased())
        // A separate client reads back the purchase that reportPurchase made. This checks the app
        // acknowledged it and did not just record it.
        val client = BillingClient.newBuilder(app).setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        // single() also asserts that this subscription is the only one owned.
        val owned = client.queryPurchases(BillingClient.SkuType.SUBS).purchasesList!!.single()
        assertEquals(purchase.purchaseToken, owned.purchaseToken)
        assertTrue(owned.isAcknowledged)
        // MainActivity starts itself again, now without ads.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
