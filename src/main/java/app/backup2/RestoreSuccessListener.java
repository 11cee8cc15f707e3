package app.backup2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.prilavex.autoreplyforfb.R;

public final class RestoreSuccessListener<TResult> implements OnSuccessListener<TResult> {

    /**
     * The result is cast without a check, so any other type throws ClassCastException.
     */
    @Override
    public void onSuccess(TResult result) {
        n.i.i.b holder = (n.i.i.b) result;
        String it = (String) holder.b;
        // A null string reports error_data_restore. Otherwise the restore continues with that
        // string.
        if (it != null) {
            r.c.d0.a.t0(
                    n.i.b.e_2.C(parent.getJob().viewModel),
                    null, null,
                    new BackupRestoreJob2(it, null, this),
                    3,
                    null);
        } else {
            BackupRestoreViewModel.launchTask(
                    parent.getJob().viewModel,
                    R.string.error_data_restore,
                    false, 2);
        }
    }

    public final BackupRestoreJob.RestoreStep parent;

    public RestoreSuccessListener(BackupRestoreJob.RestoreStep restoreStep) {
        this.parent = restoreStep;
    }
}
