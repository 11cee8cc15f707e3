/*
 * Updates the AppOpenManager it was built with as an app-open ad shows and closes: showing sets
 * the isShowingAd flag, and dismissal clears the held ad and that flag, starts a new load and
 * records the time.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.prilavex.autoreplyforfb.adsdata.AppOpenManager;

import kotlin.jvm.internal.Intrinsics;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        super();
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Drop the dismissed ad and load another one.
        this.appOpenManager.appOpenAd = null;
        // Static, so this flag is shared by every AppOpenManager instance, not only the one held
        // here.
        AppOpenManager.isShowingAd = false;

        this.appOpenManager.loadAd();
        this.appOpenManager.lastShownTime = System.currentTimeMillis();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
