/*
 * Checks the SKU cache that the repository fills from billing SkuDetails. Refreshing a product
 * already stored with canPurchase false keeps that flag but takes the new price. A new product is
 * stored as purchasable, and the observed list holds only subscriptions. The starting row is
 * written through the raw DAO so the test sets canPurchase itself.
 */
package com.prilavex.autoreplyforfb.data

import app.model.AugmentedSkuDetails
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

@RunWith(RobolectricTestRunner::class)
class SkuSettingsDataTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * SkuDetails parses its fields from the JSON, and originalJson keeps the text as given.
     */
    private fun sku(id: String, type: String, price: String) =
        SkuDetails("""{"productId":"$id","type":"$type","price":"$price","title":"Pro","description":"No ads"}""")

    @Test
    fun skuCacheKeepsCanPurchaseAndObservesSubscriptions() = runBlocking {
        val db = openDb()
        val repo = openRepository(db)
        // A product already known as bought keeps canPurchase=false when its listing is refreshed.
        db.augmentedSkuDetailsDao().saveProduct(AugmentedSkuDetails(false, "annual", "subs", "1 EUR", "Pro", "No ads", "{}"))
        repo.saveSkuDetails(sku("annual", "subs", "9 EUR"))
        repo.saveSkuDetails(sku("monthly", "subs", "2 EUR"))
        // The inapp product is saved as well, but it must not show up in the observed list.
        repo.saveSkuDetails(sku("coins", "inapp", "1 EUR"))

        // Waits for both subscription rows, since the LiveData can first deliver an earlier state.
        val cached = repo.observeSkuDetails().await { it?.size == 2 }!!.associateBy { it.sku }
        assertEquals(setOf("annual", "monthly"), cached.keys)
        assertFalse(cached["annual"]!!.canPurchase)
        // The price is refreshed to 9 EUR while canPurchase stays false.
        assertEquals("9 EUR", cached["annual"]!!.price)
        assertTrue(cached["monthly"]!!.canPurchase)
        assertEquals(sku("monthly", "subs", "2 EUR").originalJson, cached["monthly"]!!.originalJson)
    }
}
