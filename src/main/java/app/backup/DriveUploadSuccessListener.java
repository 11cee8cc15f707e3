/*
 * Last success callback of the backup chain: after the Drive file update finishes, it goes from
 * the BackupTaskSuccessListener to its job and tells the job's view model that the backup
 * succeeded.
 */
package app.backup;

import com.google.android.gms.tasks.OnSuccessListener;
import com.prilavex.autoreplyforfb.R;

public final class DriveUploadSuccessListener<TResult> implements OnSuccessListener<Void> {

    @Override
    public void onSuccess(Void unit) {
        BackupRestoreViewModel vm = parent.parent.getViewModel();
        vm.launchTask(R.string.backup_successfully, true);
    }

    public DriveUploadSuccessListener(BackupTaskSuccessListener backupTaskSuccessListener) {
        this.parent = backupTaskSuccessListener;
    }

    public final BackupTaskSuccessListener parent;
}
