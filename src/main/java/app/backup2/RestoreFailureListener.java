package app.backup2;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreplyforfb.R;

import t.q.b.g;

public final class RestoreFailureListener implements OnFailureListener {
    /**
     * Every failure reports error_data_restore with the flag false. The exception is checked but
     * not kept.
     */
    @Override
    public final void onFailure( Exception it) {
        g.e(it, "it");
        BackupRestoreViewModel.launchTask(parent.getJob().viewModel, R.string.error_data_restore, false, 2);
    }

    public final BackupRestoreJob.RestoreStep parent;

    public RestoreFailureListener(BackupRestoreJob.RestoreStep restoreStep) {
        this.parent = restoreStep;
    }
}
