/*
 * Reacts to a failed Google Play services task by asking the BackupRestoreJob's view model to
 * launch a task with the backup_fail string and a false flag. The exception passed in is not used.
 */
package app.backup;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreplyforfb.R;

import app.backup.BackupRestoreJob;

/**
 * Kinds 0 and 1 both post the backup_fail message. target must be a
 * BackupRestoreJob, or the cast throws.
 */
public final class BackupFailureHandler implements OnFailureListener {
    public final int kind;
    public final Object target;

    public BackupFailureHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            default: {
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
            }
            case 1: {
                ((BackupRestoreJob)this.target).getViewModel().launchTask(R.string.backup_fail, false);
                return;
            }
            case 0: 
        }
        ((BackupRestoreJob)this.target).getViewModel().launchTask(R.string.backup_fail, false);
    }
}
