/*
 * Base click listener that drops repeat taps, hides the soft keyboard, then hands each accepted
 * click to the subclass's onDebouncedClick.
 */
package app.listener;

import android.os.SystemClock;
import android.view.View;

import app.data.dao.UtilsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime;

    // ignores clicks that come within 300 ms of the last handled one
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 300) {
            return;
        }
        // Uses the monotonic elapsed-realtime clock, so wall-clock changes never block clicks.
        this.lastClickTime = SystemClock.elapsedRealtime();
        UtilsKt.hideKeyboard(view);
        onDebouncedClick(view);
    }

    public abstract void onDebouncedClick(View view);
}
