package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import repository.ReplyRepository;
import app.settings.SettingsStore;
import app.ui.state.UiState;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Intrinsics;

public final class BackupStatsViewModel extends BaseViewModel {
    public LiveData<Long> backupItems;
    public Job backupJob;
    public LiveData<Long> restoreItems;

    public final Context context;
    public final ReplyRepository dataRepository;
    public final SettingsStore preference;
    public final MutableLiveData<UiState<Pair<Triple<?, ?, ?>, Triple<?, ?, ?>>>> results;

    /**
     * backupItems and restoreItems are read from the repository once, when the model is built.
     */
    public BackupStatsViewModel(Context mContext, ReplyRepository dataRepository, SettingsStore preference) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(preference, "preference");
        this.context = mContext;
        this.dataRepository = dataRepository;
        this.preference = preference;
        this.results = new MutableLiveData<>();
        this.backupItems = dataRepository.observeReceivedCount();
        this.restoreItems = dataRepository.observeReplyCount();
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
        Job job = viewModel.backupJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        // Loading is posted before the new job starts, so its result always follows this state.
        viewModel.results.setValue(new UiState.Loading<>(showProgress, isRefresh));
        viewModel.backupJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnalyticDataLoader(viewModel));
    }
}
