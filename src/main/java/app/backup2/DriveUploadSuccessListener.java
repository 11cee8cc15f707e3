package app.backup2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.prilavex.autoreplyforfb.R;

public final class DriveUploadSuccessListener<TResult> implements OnSuccessListener<Void> {

    /**
     * Runs once the Drive file update has finished. It reaches the view model through two parents
     * and reports backup_successfully.
     */
    @Override
    public void onSuccess(Void unit) {
        BackupRestoreViewModel vm = parent.parent.getJob().viewModel;
        r.c.d0.a.t0(n.i.b.e_2.C(vm), null,
                null, new SetDriveResultMessageCoroutine(vm, true, R.string.backup_successfully, null), 3, null);
    }

    public DriveUploadSuccessListener(BackupTaskSuccessListener backupTaskSuccessListener) {
        this.parent = backupTaskSuccessListener;
    }

    public final BackupTaskSuccessListener parent;
}
