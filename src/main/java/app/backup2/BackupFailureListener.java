package app.backup2;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreplyforfb.R;

import t.q.b.g;

public final class BackupFailureListener implements OnFailureListener {
    /**
     * Every failure reports backup_fail with the flag false. The exception is checked but not
     * kept.
     */
    @Override
    public final void onFailure( Exception it) {
        g.e(it, "it");
        BackupRestoreViewModel.launchTask(parent.parent.getJob().viewModel,
                R.string.backup_fail, false, 2);
    }

    public final BackupTaskSuccessListener parent;

    public BackupFailureListener(BackupTaskSuccessListener backupTaskSuccessListener) {
        this.parent = backupTaskSuccessListener;
    }
}
