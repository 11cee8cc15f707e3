/*
 * Failure callback for a restore task: whatever exception arrives, the job's view model receives
 * the restore-error message with success false.
 */
package app.backup;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreplyforfb.R;

import kotlin.jvm.internal.Intrinsics;

public final class RestoreFailureListener implements OnFailureListener {
    @Override
    public final void onFailure( Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        parent.getViewModel().launchTask(R.string.error_data_restore, false);
    }

    public final BackupRestoreJob parent;

    public RestoreFailureListener(BackupRestoreJob restoreStep) {
        this.parent = restoreStep;
    }
}
