/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not in the build): no ad network
 * is behind it, so nothing is ever loaded or shown; every load reports "no fill" to its listener. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
