/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not in the build): no ad network
 * is behind it, so nothing is ever loaded or shown; every load reports "no fill" to its listener. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Reports a load's "no fill" on the main thread, after the caller has set its listener, as a real load would. */
final class NoFill {
    private NoFill() {
    }

    static void report(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
