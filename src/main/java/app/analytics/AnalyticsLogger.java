/*
 * Logs named events to Firebase Analytics and holds lazily built handles to the settings store and
 * the remote HTTP API. Neither lazy field does any work until its value is first read. The object
 * is passed as ComponentCallbacks so the settings lookup can reach the dependency container
 * through it.
 */
package app.analytics;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.settings.SettingsStore;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AnalyticsLogger implements ComponentCallbacks {
    public final FirebaseAnalytics firebaseAnalytics;
    public final Lazy<SettingsStore> settings;
    public final Lazy<RemoteApi> api;

    public AnalyticsLogger(Context applicationContext, FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
        // The store is looked up on the first settings.getValue(), with this object as the
        // ComponentCallbacks the container is found through.
        settings = LazyKt.lazy(new SettingsProvider(this, null, null));
        api = LazyKt.lazy(ApiClientFactory.instance);
    }

    /**
     * The event name drops every slash and gains "_54", so "home/open" is logged as "homeopen_54"
     * with the raw text kept in the bundle. Any exception, including one from a null event, is
     * swallowed.
     */
    public final void logEvent(String event) {
        try {
            Bundle params = new Bundle();
            params.putString("WAAutoReply", event);
            firebaseAnalytics.logEvent(event.replace("/", "") + "_54", params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Empty callbacks; the interface is implemented so SettingsProvider can reach the container
     * through this object.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
