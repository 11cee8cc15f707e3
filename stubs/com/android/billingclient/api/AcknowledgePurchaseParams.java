/* Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0 API, with SkuDetailsResult of
 * billing-ktx): billing is a service that is not rebuilt. No Play Store is behind it: it knows no products and
 * no purchases, so it answers unpaid. Only a test can make it report a purchase (PlayStoreStandIn.reportPurchase). */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            if (purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.purchaseToken = purchaseToken;
            return params;
        }
    }
}
