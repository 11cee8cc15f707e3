/*
 * Acts on the update info returned by a Play Core request for the activity's app: it starts an
 * immediate update when one is available and allowed, or installs an update that is already
 * downloaded. Both steps go through the activity's appUpdateManager and are skipped while it is
 * null.
 */
package app.base;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class UpdateInfoListener implements OnSuccessListener {
    public final BaseActivity activity;

    public UpdateInfoListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo)result;

        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            AppUpdateManager updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                try {
                    // Request code 6 identifies the result of the immediate update flow when it
                    // returns to the activity.
                    updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 6);
                } catch (IntentSender.SendIntentException e) {
                    // The checked exception from starting the flow is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            AppUpdateManager updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                updateManager.completeUpdate();
            }
        }

    }

}
