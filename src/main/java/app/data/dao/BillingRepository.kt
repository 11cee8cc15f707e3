/*
 * Keeps billing product listings as LiveData and saves each fetched listing with its purchase
 * flag. fetchDetails looks up the stored record first, builds a new record and saves it, so
 * findBySku must run before saveProduct.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import app.model.AugmentedSkuDetails
import com.android.billingclient.api.SkuDetails

interface BillingRepository {
    val products: LiveData<List<AugmentedSkuDetails>>

    // Stores the listing together with the purchase state already known for its sku
    suspend fun fetchDetails(skuDetails: SkuDetails): SkuDetails {
        val sku = skuDetails.sku
        val augmentedSkuDetails = findBySku(sku)
        // A sku with no stored record counts as purchasable.
        val canPurchase = augmentedSkuDetails?.canPurchase ?: true
        val data = skuDetails.toString().substring(12)
        val details =
            AugmentedSkuDetails(
                canPurchase,
                skuDetails.sku,
                skuDetails.type,
                skuDetails.price,
                skuDetails.title,
                skuDetails.description,
                data
            )
        this.saveProduct(details)
        // The caller gets the same listing back unchanged, so the call can sit inside a chain of
        // listing steps.
        return skuDetails
    }

    suspend fun saveProduct(details: AugmentedSkuDetails)

    suspend fun findBySku(sku: String): AugmentedSkuDetails?
}
