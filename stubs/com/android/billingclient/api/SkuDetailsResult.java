/* Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0 API, with SkuDetailsResult of
 * billing-ktx): billing is a service that is not rebuilt. No Play Store is behind it: it knows no products and
 * no purchases, so it answers unpaid. Only a test can make it report a purchase (PlayStoreStandIn.reportPurchase). */
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsResult {
    private final BillingResult billingResult;
    private final List<SkuDetails> skuDetailsList;

    public SkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        this.billingResult = billingResult;
        this.skuDetailsList = skuDetailsList;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public List<SkuDetails> getSkuDetailsList() {
        return skuDetailsList;
    }
}
