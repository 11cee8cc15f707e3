/*
 * Applies a successful rules load to the list: it ends the adapter's loading state, appends the
 * loaded items, and only if the adapter then holds no items shows an empty-state view with the
 * empty-rule icon and a refresh button. Checking the count after the add means an empty result,
 * not the earlier state, decides the view.
 */
package ui.rules;

import android.view.View;

import app.base.LoadingListAdapter;
import app.data.dao.UtilsKt;
import app.ui.state.UiState;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import java.util.List;

public final class RulesEmptyStateRunnable implements Runnable {
    public final AutoReplyConstraintLayout layout;
    public final LoadingListAdapter adapter;
    public final List items;
    public final UiState state;
    public final View.OnClickListener listener;

    @Override
    public final void run() {
        LoadingListAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            LoadingListAdapter.hideLoading$default(currentAdapter, false, 1, null);
        }

        currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.addItems(this.items);
        }

        currentAdapter = this.adapter;
        // With no adapter the count is taken as zero, so the empty view is shown.
        if ((currentAdapter != null ? currentAdapter.getItemCount() : 0) == 0) {
            AutoReplyConstraintLayout emptyLayout = this.layout;
            Integer icon = R.drawable.ic_empty_rule;
            Integer buttonText = R.string.button_refresh;
            // Casting requires a UiState.Success; other states throw ClassCastException.
            String successMessage = ((UiState.Success) this.state).successMessage;
            String message = successMessage;
            // A null success message falls back to the no_rules_available string.
            if (successMessage == null) {
                message = UtilsKt.getString(this.layout, R.string.no_rules_available);
            }

            // The refresh button runs the listener passed to the constructor; the remaining slots
            // are null or false.
            AutoReplyConstraintLayout.showStateView(emptyLayout, icon, null, null, null, message, buttonText, this.listener, false, null, 398);
        }

    }

    // flags is not used; listener handles the refresh button.
    public RulesEmptyStateRunnable(List items, UiState state, AutoReplyConstraintLayout layout, LoadingListAdapter adapter, int flags, View.OnClickListener listener) {
        // Values are only stored here and used when run executes.
        this.items = items;
        this.state = state;
        this.layout = layout;
        this.adapter = adapter;
        this.listener = listener;
    }
}
