package app.backup2;

import androidx.lifecycle.LiveData;

import repository.ReplyRepository;
import app.ui.state.UiState;
import app.model.ReplyRule;

import l.a.g1;

import n.r.t_2;

import java.util.List;

import t.q.b.g;

public final class RulesViewModel extends BaseViewModel {
    public final t_2<UiState<List<ReplyRule>>> rulesResult;
    public final t_2<UiState<Object>> statusResult;
    public g1 loadJob;

    public LiveData<List<ReplyRule>> rules;
    public final ReplyRepository dataRepository;

    public RulesViewModel(ReplyRepository dataRepository) {
        super();
        g.e(dataRepository, "dataRepository");
        this.dataRepository = dataRepository;
        this.rulesResult = new t_2<>();
        this.rules = dataRepository.observeRules();
        this.statusResult = new t_2<>();
    }

    /**
     * Posts null to both results, so their observers must handle a null state.
     */
    public void clearResults() {
        this.statusResult.i(null);
        this.rulesResult.i(null);
    }

    /**
     * Mask bit 1 forces showProgress to false and bit 2 forces isRefresh to false. For example,
     * mask 2 resets only isRefresh.
     */
    public static void loadRules(RulesViewModel rulesViewModel, boolean showProgress, boolean isRefresh, int mask) {
        if ((mask & 1) != 0) {
            showProgress = false;
        }
        if ((mask & 2) != 0) {
            isRefresh = false;
        }
        // Any earlier job goes through the call below first. Afterwards loadJob refers only to the
        // newest launch.
        g1 job = rulesViewModel.loadJob;
        if (job != null) {
            r.c.d0.a.p(job, null, 1, null);
        }
        // Loading is posted before the new coroutine starts, so rulesResult shows it before any
        // result.
        rulesViewModel.rulesResult.i(new UiState.Loading(showProgress, isRefresh));
        rulesViewModel.loadJob = r.c.d0.a.t0(n.i.b.e_2.C(rulesViewModel), null, null, new GetAllRuleListCoroutine(rulesViewModel, null), 3, null);
    }
}
