/* Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0 API, with SkuDetailsResult of
 * billing-ktx): billing is a service that is not rebuilt. No Play Store is behind it: it knows no products and
 * no purchases, so it answers unpaid. Only a test can make it report a purchase (PlayStoreStandIn.reportPurchase). */
package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/** The store side of the stand-in, one per application: owned purchases, connected clients, launched flows. */
public final class PlayStoreStandIn {
    private static final Map<Context, PlayStoreStandIn> STORES = new WeakHashMap<>();

    final List<Purchase> purchases = new ArrayList<>();
    final List<BillingClient> clients = new ArrayList<>();
    /** Product ids of the billing flows started, in order. */
    public final List<String> launchedFlows = new ArrayList<>();
    private final String packageName;

    private PlayStoreStandIn(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized PlayStoreStandIn of(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PlayStoreStandIn store = STORES.get(app);
        if (store == null) {
            store = new PlayStoreStandIn(app);
            STORES.put(app, store);
        }
        return store;
    }

    /**
     * For tests only, the one way a purchase comes into being: the store records an unacknowledged
     * purchase of sku and reports it to every connected client's purchases listener.
     */
    public static Purchase reportPurchase(Context context, String sku) throws JSONException {
        PlayStoreStandIn store = of(context);
        Purchase purchase = new Purchase(new JSONObject()
                .put("orderId", "GPA.STANDIN-" + (store.purchases.size() + 1))
                .put("packageName", store.packageName)
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("acknowledged", false)
                .toString(), "");
        store.purchases.add(purchase);
        for (BillingClient client : new ArrayList<>(store.clients)) {
            client.notifyPurchases(Collections.singletonList(purchase));
        }
        return purchase;
    }

    boolean acknowledge(String token) {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseToken().equals(token)) {
                try {
                    purchases.set(i, new Purchase(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString(), ""));
                } catch (JSONException e) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }
}
