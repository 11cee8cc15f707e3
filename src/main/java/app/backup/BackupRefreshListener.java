package app.backup;

import com.prilavex.autoreplyforfb.ui.settings.BackupFilesFragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class BackupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BackupFilesFragment owner;

    public BackupRefreshListener(BackupFilesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        // A swipe-to-refresh reloads the backup file list of the owner fragment.
        this.owner.methodRequiresRestoreBackupPermission();
    }
}
