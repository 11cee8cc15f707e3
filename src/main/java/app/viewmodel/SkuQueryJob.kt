package app.viewmodel

import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.SkuDetailsResult
import kotlinx.coroutines.CompletableDeferred

/**
 * Queries SKU details through the billing client and stores every returned SKU
 * through the view model's repository.
 */
class SkuQueryJob(
    private val viewModel: BillingViewModel,
    private val billingClient: BillingClient,
    private val skuQuery: SkuDetailsParams
) {

    /**
     * Suspends until the listener completes the deferred with the billing result and list.
     */
    suspend fun querySkuDetails() {

        val type = skuQuery.skuType
        val skusList = skuQuery.skusList

        // A null type or list throws IllegalArgumentException. An empty type is instead reported
        // through the listener below.
        requireNotNull(type) { "SKU type must be set" }
        requireNotNull(skusList) { "SKU list or SkuWithOffer list must be set" }
        // With no parent, the deferred is not cancelled along with the caller's Job.
        val deferred = CompletableDeferred<SkuDetailsResult>(
            parent = null
        )
        val listener =
            SkuDetailsResponseListener { billingResult, skuDetailsList ->
                deferred.complete(SkuDetailsResult(billingResult, skuDetailsList))
            }

        // The client reports a client that is not ready, or an empty type, through the listener.
        // Any empty SKU string throws and aborts the whole query.
        skusList
            .forEach {
                require(TextUtils.isEmpty(it).not()) {
                    "SKU must be set."
                }
            }
        billingClient.querySkuDetailsAsync(skuQuery, listener)

        val result = deferred.await()
        // A null list saves nothing. Each returned SKU is saved on its own.
        result.skuDetailsList?.forEach {
            viewModel.dataRepository.saveSkuDetails(it)
        }
    }
}
