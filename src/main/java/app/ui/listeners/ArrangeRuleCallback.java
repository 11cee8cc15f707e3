/*
 * Pull-to-refresh handler for the rule arrangement screen that asks the screen's rules view model
 * to reload its rules.
 */
package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.RulesViewModel;
import com.prilavex.autoreplyforfb.ui.ArrangeRuleIndexActivity;

public final class ArrangeRuleCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final ArrangeRuleIndexActivity owner;

    public ArrangeRuleCallback(ArrangeRuleIndexActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        // The view model is fetched from the owner on each refresh rather than once at
        // construction.
        RulesViewModel.loadRules(owner.getViewModel(), true, false, 2);
    }
}
