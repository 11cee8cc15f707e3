/*
 * Failure callback for the Drive update that BackupTaskSuccessListener starts: whatever the
 * exception, the view model is told the backup failed.
 */
package app.backup;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreplyforfb.R;

import kotlin.jvm.internal.Intrinsics;

public final class BackupFailureListener implements OnFailureListener {
    @Override
    public final void onFailure( Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The view model is reached through two parent links: first the success listener that
        // registered this one, then its job. The exception is not passed on; only the failure
        // message and false are.
        parent.parent.getViewModel().launchTask(
                R.string.backup_fail, false);
    }

    public final BackupTaskSuccessListener parent;

    public BackupFailureListener(BackupTaskSuccessListener backupTaskSuccessListener) {
        this.parent = backupTaskSuccessListener;
    }
}
