package app.backup2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.prilavex.autoreplyforfb.R;

public final class BackupSuccessListener<TResult> implements OnSuccessListener<Void> {

    /**
     * Posts backup_successfully as a success state in the view model's scope. The Void result is
     * ignored.
     */
    @Override
    public void onSuccess(Void unit) {
        BackupRestoreViewModel vm = parent.getJob().viewModel;
        r.c.d0.a.t0(n.i.b.e_2.C(vm), null, null, new SetDriveResultMessageCoroutine(vm, true,
                R.string.backup_successfully, null), 3, null);

    }

    public final BackupRestoreJob.BackupStep parent;

    public BackupSuccessListener(BackupRestoreJob.BackupStep backupStep) {
        this.parent = backupStep;
    }
}
