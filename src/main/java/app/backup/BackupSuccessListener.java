/*
 * Success callback for a Void task tied to a BackupRestoreJob: when the task completes, it reports
 * the backup-success message to that job's view model with success set to true.
 */
package app.backup;

import com.google.android.gms.tasks.OnSuccessListener;
import com.prilavex.autoreplyforfb.R;

public final class BackupSuccessListener<TResult> implements OnSuccessListener<Void> {

    @Override
    public void onSuccess(Void unit) {
        BackupRestoreViewModel vm = parent.getViewModel();
        vm.launchTask(R.string.backup_successfully, true);

    }

    public final BackupRestoreJob parent;

    public BackupSuccessListener(BackupRestoreJob backupStep) {
        this.parent = backupStep;
    }
}
