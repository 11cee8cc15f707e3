/* Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0 API, with SkuDetailsResult of
 * billing-ktx): billing is a service that is not rebuilt. No Play Store is behind it: it knows no products and
 * no purchases, so it answers unpaid. Only a test can make it report a purchase (PlayStoreStandIn.reportPurchase). */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
