package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreplyforfb.R;

import app.backup2.BackupRestoreViewModel2;
import app.backup2.BackupTasks;

/**
 * Kinds 0 and 1 both post the backup_fail message. target must be a
 * BackupRestoreViewModel2.BackupCallback, or the cast throws.
 */
public final class BackupFailureHandler implements OnFailureListener {
    public final int kind;
    public final Object target;

    public BackupFailureHandler(int n, Object object) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            // Any kind other than 0 or 1 throws.
            default: {
                throw null;
            }
            case 1: {
                BackupTasks.launchTask$default(((BackupRestoreViewModel2.BackupCallback)this.target).outer.repositoryLazy, R.string.backup_fail, false, 2);
                return;
            }
            case 0: 
        }
        BackupTasks.launchTask$default(((BackupRestoreViewModel2.BackupCallback)this.target).outer.repositoryLazy, R.string.backup_fail, false, 2);
    }
}
