/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not in the build): no ad network
 * is behind it, so nothing is ever loaded or shown; every load reports "no fill" to its listener. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
