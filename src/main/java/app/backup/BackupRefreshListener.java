package app.backup;

import com.prilavex.autoreplyforfb.ui.settings.BackupFilesFragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class BackupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FragmentRef owner;

    public BackupRefreshListener(FragmentRef owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        // A swipe-to-refresh reloads the backup file list of the fragment held by the owner.
        BackupFilesFragment.reloadBackupFiles(this.owner.fragment);
    }
}
