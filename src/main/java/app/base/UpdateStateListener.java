/*
 * Listens to install progress: a finished download is installed through the activity's
 * appUpdateManager, and once installation reports done the listener unregisters itself. Other
 * statuses are ignored, and any exception thrown while handling a state is caught and dropped.
 */
package app.base;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class UpdateStateListener implements InstallStateUpdatedListener {
    public final BaseActivity activity;

    public UpdateStateListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        try {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                AppUpdateManager updateManager = activity.appUpdateManager;
                if (updateManager != null) {
                    // completeUpdate restarts the app to apply the downloaded update.
                    updateManager.completeUpdate();
                }
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                AppUpdateManager updateManager = activity.appUpdateManager;
                if (updateManager != null) {
                    updateManager.unregisterListener(this);
                }
            }
        } catch (Exception e) {
        }
    }
}
