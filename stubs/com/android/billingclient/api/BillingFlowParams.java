/* Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0 API, with SkuDetailsResult of
 * billing-ktx): billing is a service that is not rebuilt. No Play Store is behind it: it knows no products and
 * no purchases, so it answers unpaid. Only a test can make it report a purchase (PlayStoreStandIn.reportPurchase). */
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetails == null) throw new IllegalArgumentException("SkuDetails must be provided.");
            BillingFlowParams params = new BillingFlowParams();
            params.skuDetails = skuDetails;
            return params;
        }
    }
}
