package ui.rules;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.dao.Utils;
import app.backup2.RulesViewModel;
import com.prilavex.autoreplyforfb.R;

/**
 * Pull-to-refresh handler. It hides the keyboard, empties the search field, then reloads the
 * rules.
 */
public final class RulesSearchClearListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RulesStateObserver owner;

    @Override
    public final void onRefresh() {
        AppCompatEditText searchField = (AppCompatEditText) this.owner.host.findCachedViewById(R.id.edtSearch);
        if (searchField != null) {
            Utils.Companion.hideKeyboard(searchField);
        }

        // The field is looked up again for each step. Either step is skipped when the view is
        // absent, but the reload always runs.
        searchField = (AppCompatEditText) this.owner.host.findCachedViewById(R.id.edtSearch);
        if (searchField != null) {
            searchField.setText("");
        }

        RulesViewModel.loadRules$default(this.owner.host.getRulesViewModel(), true, false, 2);
    }

    public RulesSearchClearListener(RulesStateObserver owner) {
        this.owner = owner;
    }
}
