package com.prilavex.autoreplyforfb.data

import app.model.AugmentedSkuDetails
import app.settings.SharedPrefsSettings
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkuSettingsDataTest {
    @After
    fun tearDown() = stopKoin()

    private fun sku(id: String, type: String, price: String) =
        SkuDetails("""{"productId":"$id","type":"$type","price":"$price","title":"Pro","description":"No ads"}""")

    @Test
    fun skuCacheKeepsCanPurchaseAndObservesSubscriptions() = runBlocking {
        val db = openDb()
        val repo = openRepository(db)
        // A product already known as bought keeps canPurchase=false when its listing is refreshed.
        db.replyDao().saveProduct(AugmentedSkuDetails(false, "annual", "subs", "1 EUR", "Pro", "No ads", "{}"))
        repo.saveSkuDetails(sku("annual", "subs", "9 EUR"))
        repo.saveSkuDetails(sku("monthly", "subs", "2 EUR"))
        repo.saveSkuDetails(sku("coins", "inapp", "1 EUR"))

        val cached = repo.observeHistory().await { it?.size == 2 }!!.associateBy { it.sku }
        assertEquals(setOf("annual", "monthly"), cached.keys)
        assertFalse(cached["annual"]!!.canPurchase)
        assertEquals("9 EUR", cached["annual"]!!.price)
        assertTrue(cached["monthly"]!!.canPurchase)
        assertEquals(sku("monthly", "subs", "2 EUR").originalJson, cached["monthly"]!!.originalJson)
    }

    @Test
    fun settingsKeepEveryValueInThePreferencesFile() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = { app.getSharedPreferences(app.packageName, 0) }
        val fresh = SharedPrefsSettings(prefs())
        assertTrue(fresh.isEnabled)
        assertTrue(fresh.isFirstTime)
        assertEquals(3, fresh.activeTheme)
        assertFalse(fresh.isAppPurchased)

        fresh.apply {
            isEnabled = false; isFirstTime = false; isShowReplyNotification = false; isRated = true
            appLanguage = 4; replyTo = 2; isPolicyAgree = true; isAppPurchased = true; activeTheme = 7
            rateCount = 5; isDefaultMessageEnabled = true; defaultMessage = "Away"; webAuthKey = "key"
            webPassCode = "1234"
        }
        val read = SharedPrefsSettings(prefs())
        assertEquals(
            listOf(false, false, false, true, 4, 2, true, true, 7, 5, true, "Away", "key", "1234"),
            read.run {
                listOf(isEnabled, isFirstTime, isShowReplyNotification, isRated, appLanguage, replyTo, isPolicyAgree,
                    isAppPurchased, activeTheme, rateCount, isDefaultMessageEnabled, defaultMessage, webAuthKey, webPassCode)
            })
    }
}
