package app.backup2

import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.SkuDetailsResult
import com.google.android.gms.internal.play_billing.zza
import kotlinx.coroutines.CompletableDeferred

/**
 * Queries SKU details through the billing client and stores every returned SKU
 * through the view model's repository.
 */
class SkuQueryJob(
    private val viewModel: SubscriptionViewModel,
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

        if (!billingClient.isReady) {
            listener.onSkuDetailsResponse(
                e.b.a.a.v_2.l,
                null
            )
        } else if (TextUtils.isEmpty(type)) {
            zza.zzb(
                "BillingClient",
                "Please fix the input params. SKU type can't be empty."
            )
            listener.onSkuDetailsResponse(
                e.b.a.a.v_2.f,
                null
            )
        } else {
            var skuIdentifierList = arrayListOf<e.b.a.a.x_2>()
            skusList
                .forEach {
                    // Any empty SKU string throws and aborts the whole query.
                    require(TextUtils.isEmpty(it).not()) {
                        "SKU must be set."
                    }
                    skuIdentifierList.add(e.b.a.a.x_2(it))
                }
            if ((billingClient as e.b.a.a.d).e(
                    e.b.a.a.q_2(
                        billingClient,
                        type,
                        skuIdentifierList,
                        listener
                    ), 30000, e.b.a.a.a0(
                        listener
                    )
                ) == null
            ) {
                // When e returns null, the listener is called directly with c(), so the deferred
                // still completes.
                listener.onSkuDetailsResponse(
                    (billingClient as e.b.a.a.d).c(),
                    null
                )
            }
        }

        val result = deferred.await()
        // A null list saves nothing. Each returned SKU is saved on its own.
        result.skuDetailsList?.forEach {
            viewModel.dataRepository.saveSkuDetails(it)
        }
    }
}
