/*
 * On swipe-to-refresh in the rules screen, hides the keyboard from the search field, clears the
 * field, and asks the RulesViewModel to reload the rules. The field is looked up through the
 * owning fragment, and each field step is skipped when the view is absent.
 */
package ui.rules;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.dao.UtilsKt;
import app.viewmodel.RulesViewModel;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.rules.RulesFragment;

public final class RulesSearchClearListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RulesFragment owner;

    @Override
    public final void onRefresh() {
        AppCompatEditText searchField = (AppCompatEditText) this.owner.findCachedView(R.id.edtSearch);
        if (searchField != null) {
            UtilsKt.hideKeyboard(searchField);
        }

        searchField = (AppCompatEditText) this.owner.findCachedView(R.id.edtSearch);
        if (searchField != null) {
            searchField.setText("");
        }

        // The reload runs even when the search field was not found.
        RulesViewModel.loadRules(this.owner.getViewModel(), true, false, 2);
    }

    public RulesSearchClearListener(RulesFragment owner) {
        this.owner = owner;
    }
}
