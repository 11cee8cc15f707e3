/*
 * View model for reply rules. It observes the repository's entries, loads the rule list into
 * rulesResult through a cancellable job, and saves single rules. loadRules cancels the previous
 * load, posts Loading, launches GetAllRuleListCoroutine and keeps its Job. clearResults resets
 * both result LiveData to null after a result has been handled.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import repository.ReplyRepository;
import app.ui.state.UiState;
import app.model.ReplyRule;

import java.util.concurrent.CancellationException;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.coroutines.EmptyCoroutineContext;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RulesViewModel extends BaseViewModel {
    /**
     * Results of loadRules, starting with the Loading state it posts.
     */
    public final MutableLiveData<UiState<List<ReplyRule>>> rulesResult;
    /**
     * Status of other operations, such as the saves started by insertUpdateRule.
     */
    public final MutableLiveData<UiState<Object>> statusResult;
    /**
     * Null until the first loadRules call; afterwards it holds the newest load only.
     */
    public Job loadJob;

    /**
     * Live repository entries, read once in the constructor.
     */
    public LiveData<List<ReplyRule>> rules;
    public final ReplyRepository dataRepository;

    public RulesViewModel(ReplyRepository dataRepository) {
        super();
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        this.dataRepository = dataRepository;
        this.rulesResult = new MutableLiveData<>();
        this.rules = dataRepository.observeEntries();
        this.statusResult = new MutableLiveData<>();
    }

    /**
     * Observers also receive these nulls, so they must ignore a null value rather than treat it as
     * a result.
     */
    public void clearResults() {
        this.statusResult.setValue(null);
        this.rulesResult.setValue(null);
    }

    /**
     * Saves the rule: an update when it has an id, else an insert.
     */
    public void insertUpdateRule(ReplyRule rule) {
        // Not kept in loadJob, so saves are never cancelled by loadRules and several saves can run
        // at once.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InsertUpdateRuleCoroutine(this, rule));
    }

    public static void loadRules(RulesViewModel rulesViewModel, boolean showProgress, boolean isRefresh, int mask) {
        // Bit 1 forces showProgress false and bit 2 forces isRefresh false; e.g. mask 2 with true,
        // true posts Loading(true, false).
        if ((mask & 1) != 0) {
            showProgress = false;
        }
        if ((mask & 2) != 0) {
            isRefresh = false;
        }
        Job job = rulesViewModel.loadJob;
        if (job != null) {
            // Cancelling first stops an older load from posting its result after the new one.
            job.cancel((CancellationException) null);
        }
        // setValue must run on the main thread, so loadRules has to be called from it.
        rulesViewModel.rulesResult.setValue(new UiState.Loading<>(showProgress, isRefresh));
        rulesViewModel.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(rulesViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GetAllRuleListCoroutine(rulesViewModel));
    }
}
