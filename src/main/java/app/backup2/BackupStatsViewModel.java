package app.backup2;

import android.content.Context;

import androidx.lifecycle.LiveData;

import repository.ReplyRepository;
import app.settings.SettingsStore;
import app.ui.state.UiState;

import l.a.g1;

import n.r.t_2;

import t.q.b.g;

public final class BackupStatsViewModel extends BaseViewModel {
    public LiveData<Long> backupItems;
    public g1 backupJob;
    public LiveData<Long> restoreItems;

    public final Context context;
    public final ReplyRepository dataRepository;
    public final SettingsStore preference;
    public final t_2<UiState<t.e_2<t.h<?, ?, ?>, t.h<?, ?, ?>>>> results;

    /**
     * backupItems and restoreItems are read from the repository once, when the model is built.
     */
    public BackupStatsViewModel(Context mContext, ReplyRepository dataRepository, SettingsStore preference) {
        super();
        g.e(mContext, "mContext");
        g.e(dataRepository, "dataRepository");
        g.e(preference, "preference");
        this.context = mContext;
        this.dataRepository = dataRepository;
        this.preference = preference;
        this.results = new t_2<>();
        this.backupItems = dataRepository.observeBackupCount();
        this.restoreItems = dataRepository.observeRestoreCount();
    }


    /**
     * Mask bit 1 forces showProgress to false and bit 2 forces isRefresh to false. For example,
     * mask 3 resets both.
     */
    public static void startBackup(BackupStatsViewModel viewModel, boolean showProgress, boolean isRefresh, int mask) {
        if ((mask & 1) != 0) {
            showProgress = false;
        }
        if ((mask & 2) != 0) {
            isRefresh = false;
        }
        // Any earlier job goes through the call below before the new launch. Afterwards backupJob
        // refers only to the newest one.
        g1 job = viewModel.backupJob;
        if (job != null) {
            r.c.d0.a.p(job, null, 1, null);
        }
        // Loading is posted before the new job starts, so its result always follows this state.
        viewModel.results.i(new UiState.Loading(showProgress, isRefresh));
        viewModel.backupJob = r.c.d0.a.t0(n.i.b.e_2.C(viewModel), null, null, new AnalyticDataLoader(viewModel, null), 3, null);
    }
}
