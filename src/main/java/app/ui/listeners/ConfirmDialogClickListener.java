/*
 * Click handler for the splash confirm button. It acts only when the checkbox is ticked: it saves
 * policy agreement, calls showPolicyDialog, then cancels the activity's dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.prilavex.autoreplyforfb.ui.splash.SplashActivity;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // With the box unticked, the click does nothing and nothing is saved.
        if ( checkBox.isChecked()) {
            activity.getSettings().setPolicyAgree(true);
            activity.showPolicyDialog();
            // The dialog field is read after showPolicyDialog, so whatever that call leaves there
            // is cancelled; a null field is skipped.
            Dialog dialog = activity.dialog;
            if ( dialog != null) {
                dialog.cancel();
            }
        }
    }


    public final SplashActivity activity;
    public final CheckBox checkBox;

    public ConfirmDialogClickListener(SplashActivity splashActivity, CheckBox checkBox) {
        this.activity = splashActivity;
        this.checkBox = checkBox;
    }
}
