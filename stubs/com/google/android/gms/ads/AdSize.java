/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not in the build): no ad network
 * is behind it, so nothing is ever loaded or shown; every load reports "no fill" to its listener. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
