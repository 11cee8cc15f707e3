/*
 * Turns the auto-reply switch into a saved setting, then posts events so other parts of the app
 * can update the web status view and the service notification, and logs the change to analytics.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.prilavex.autoreplyforfb.ui.MainActivity;

import app.data.dao.UtilsKt;
import app.autoreply.core.event.RefreshServiceNotificationEvent;
import app.event.RefreshViewEvent;

public final class AutoReplySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public AutoReplySwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Saved before the events are posted, so anything reacting to them can already read the
        // new state.
        activity.getSettings().setEnabled(isChecked);

        UtilsKt.postEvent(new RefreshViewEvent("refreshActiveStatusWeb"));
        UtilsKt.postEvent(RefreshServiceNotificationEvent.INSTANCE);

        // The analytics label is picked from the new checked state.
        activity.getAnalyticsLogger().logEvent(isChecked ? "Auto Reply ON" : "Auto Reply OFF");

    }
}
