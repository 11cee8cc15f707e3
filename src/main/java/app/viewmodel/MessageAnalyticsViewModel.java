/*
 * View model for message analytics. It exposes the repository's received and reply counts as
 * LiveData and loads statistics into results through a coroutine. The static loadStats cancels any
 * running load, publishes Loading with the requested flags, then launches AnalyticDataLoader in
 * the view-model scope and keeps its Job. Its int mask can reset either flag to false.
 */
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

public final class MessageAnalyticsViewModel extends BaseViewModel {
    public LiveData<Long> receivedMessageCount;
    /**
     * Null until the first loadStats call.
     */
    public Job loadJob;
    public LiveData<Long> replyMessageCount;

    public final Context context;
    public final ReplyRepository dataRepository;
    public final SettingsStore preference;
    /**
     * Holds a pair of triples; loadStats always sets Loading here before its loader starts.
     */
    public final MutableLiveData<UiState<Pair<Triple<?, ?, ?>, Triple<?, ?, ?>>>> results;

    /**
     * receivedMessageCount and replyMessageCount are read from the repository once, when the model is built.
     */
    public MessageAnalyticsViewModel(Context mContext, ReplyRepository dataRepository, SettingsStore preference) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(preference, "preference");
        this.context = mContext;
        this.dataRepository = dataRepository;
        this.preference = preference;
        this.results = new MutableLiveData<>();
        this.receivedMessageCount = dataRepository.observeReceivedCount();
        this.replyMessageCount = dataRepository.observeReplyCount();
    }


    public static void loadStats(MessageAnalyticsViewModel viewModel, boolean showProgress, boolean isRefresh, int mask) {
        // Bit 1 forces showProgress false and bit 2 forces isRefresh false, whatever was passed;
        // e.g. mask 3 with true, true posts Loading(false, false), and mask 0 keeps both.
        if ((mask & 1) != 0) {
            showProgress = false;
        }
        if ((mask & 2) != 0) {
            isRefresh = false;
        }
        // Any earlier job goes through the call below before the new launch. Afterwards loadJob
        // refers only to the newest one.
        Job job = viewModel.loadJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        // setValue must run on the main thread, so loadStats has to be called from it.
        viewModel.results.setValue(new UiState.Loading<>(showProgress, isRefresh));
        // Launched in viewModelScope, so the job is also cancelled when the view model is cleared.
        viewModel.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnalyticDataLoader(viewModel));
    }
}
