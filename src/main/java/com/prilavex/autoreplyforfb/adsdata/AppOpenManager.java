/*
 * Shows a full-screen app open ad each time the whole app returns to the foreground, unless the
 * user has purchased. The constructor registers for per-activity callbacks, which keep
 * currentActivity pointing at the visible activity. It also registers for process lifecycle
 * events, which trigger onStart, and builds settings from package-named private preferences.
 * onStart shows a cached ad if it is fresh and none is showing; otherwise it asks loadAd to fetch
 * one. The load callback stores the ad and its load time, which isAdAvailable checks.
 */
package com.prilavex.autoreplyforfb.adsdata;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.prilavex.autoreplyforfb.AppAutoReply;

import ads.AppOpenAdCallback;
import app.settings.SharedPrefsSettings;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    // Settings kept in the app's shared preferences.
    public SharedPrefsSettings prefs;
    public final AppAutoReply application;
    // Activity currently in the foreground.
    public Activity currentActivity;
    // Loaded app open ad, if any.
    public AppOpenAd appOpenAd = null;
    // Receives the result of an ad load.
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    // Whether an app open ad is currently being shown.
    public static boolean isShowingAd = false;
    /**
     * Epoch milliseconds at which appOpenAd was stored; the four-hour freshness check in
     * isAdAvailable measures from it.
     */
    public long loadTime;
    /**
     * Epoch milliseconds of the last show; onStart requires a gap of more than 30 minutes (1800000
     * ms) since this value.
     */
    public long lastShownTime;

    public AppOpenManager(AppAutoReply myApplication) {
        Intrinsics.checkNotNullParameter(myApplication, "myApplication");
        this.application = myApplication;
        // Activity callbacks keep currentActivity set, so onStart has an activity to show the ad
        // in.
        this.application.registerActivityLifecycleCallbacks(this);
        LifecycleOwner processOwner = ProcessLifecycleOwner.get();
        Intrinsics.checkNotNullExpressionValue(processOwner, "ProcessLifecycleOwner.get()");
        // The process lifecycle reports ON_START once when the app as a whole becomes visible, not
        // on every activity switch.
        processOwner.getLifecycle().addObserver(this);
        // Mode 0 is MODE_PRIVATE; the preferences file is named after the package.
        SharedPreferences sharedPreferences = myApplication.getSharedPreferences(this.application.getPackageName(), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "myApplication.getSharedP\u2026ODE_PRIVATE\n            )");
        this.prefs = new SharedPrefsSettings(sharedPreferences);
    }

    /**
     * Request an ad
     */
    public final void loadAd() {
        // A fresh ad is already cached, so no duplicate request is made.
        if (isAdAvailable()) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                AppOpenManager.this.appOpenAd = ad;
                // Starts the four-hour window checked by isAdAvailable.
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
            }
        };
        AdRequest request = (new AdRequest.Builder()).build();
        Intrinsics.checkNotNullExpressionValue(request, "AdRequest.Builder().build()");
        // The result arrives asynchronously, so an ad requested here can only be shown on a later
        // foregrounding.
        AppOpenAd.load(this.application, "ca-app-pub-0000000000000000/0000000000", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    public final boolean isAdAvailable() {
        // A loaded ad counts as expired after four hours.
        return this.appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        if (this.prefs != null) {
            // Example: with lastShownTime at 0 the gap is the full epoch time, so the check
            // passes. Purchased users skip both showing and loading.
            if (!this.prefs.isAppPurchased() && System.currentTimeMillis() - this.lastShownTime > (long)1800000) {
               if (!isShowingAd&& this.isAdAvailable()) {
                    AppOpenAdCallback callback = new AppOpenAdCallback(this);
                    if (this.appOpenAd != null) {
                        this.appOpenAd.show(this.currentActivity, callback);
                    }
                } else {
                    // Also reached while an ad is showing; loadAd then returns early if the cached
                    // ad is still fresh.
                    this.loadAd();
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Drops the reference so a destroyed activity is not held; the next start or resume sets
        // it again.
        this.currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Set on start as well as resume, so a host activity is recorded as soon as one becomes
        // visible.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
