package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.backup2.RulesViewModel;

public final class ArrangeRuleCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final ArrangeRuleHolder owner;

    public ArrangeRuleCallback(ArrangeRuleHolder owner) {
        this.owner = owner;
    }

    /**
     * Pull-to-refresh reloads the rules through the activity's view model, with true as the first
     * flag.
     */
    @Override
    public final void onRefresh() {
        RulesViewModel.loadRules$default(owner.activity.getViewModel(), true, false, 2);
    }
}
