/*
 * Runnable that finishes a rules load on the list. It hides the adapter's loading row, appends the
 * loaded rules, and, if the list then holds nothing, shows the empty-state view. The message comes
 * from the success state when it has one; otherwise a default no-rules string is used. Whenever
 * the list ends up empty, the state must be a UiState.Success, because it is cast without a check.
 */
package app.ui.listeners;

import android.view.View;

import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import app.base.LoadingListAdapter;
import app.ui.state.UiState;
import app.data.dao.UtilsKt;

import java.util.List;

/**
 * Shows the loaded rules, or the empty state when there are none.
 */
public final class EmptyStateUpdater implements Runnable {

    @Override
    public final void run() {
        LoadingListAdapter adapter = this.adapter;
        if (adapter != null) {
            LoadingListAdapter.hideLoading$default(adapter, false, 1, null);
        }
        if (adapter != null) {
            adapter.addItems(this.rules);
        }
        // A null adapter counts as zero items, so the empty view still shows when there is no
        // adapter.
        if ((adapter != null ? adapter.getItemCount() : 0) == 0) {
            String responseText = ((UiState.Success) this.state).successMessage;
            // Falls back to the resource string, resolved through the empty layout's context.
            if (responseText == null)
                responseText = UtilsKt.getString(this.emptyLayout, R.string.no_rules_available);
            // Shows the empty-rule icon, the message and a refresh button label in the state view.
            AutoReplyConstraintLayout.showStateView(this.emptyLayout, R.drawable.ic_empty_rule, null, null, null, responseText, R.string.button_refresh, null, false, null, 398);
        }
    }

    /**
     * emptyIcon and onClick are accepted but not kept.
     */
    public EmptyStateUpdater(List rules, UiState state, AutoReplyConstraintLayout emptyLayout, LoadingListAdapter adapter, int emptyIcon,
                             View.OnClickListener onClick) {
        this.rules = rules;
        this.state = state;
        this.emptyLayout = emptyLayout;
        this.adapter = adapter;
    }

    /**
     * Appended to the adapter in the order given.
     */
    public final List rules;
    public final UiState state;
    public final AutoReplyConstraintLayout emptyLayout;

    public final LoadingListAdapter adapter;
}
