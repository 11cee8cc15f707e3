/*
 * Runs one list action chosen by kind on target, so a single task class can be posted to show or
 * hide a LoadingListAdapter's loading row or clear its items.
 */
package app.adapter;

import app.base.LoadingListAdapter;
import app.ui.state.UiState;

/**
 * kind selects the action: 0 shows loading, 1 clears items, 3 hides loading.
 */
public final class ListStateRunnable
implements Runnable {
    public final int kind;
    public final Object target;

    public ListStateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // For kinds 0, 1 and 3, a null adapter makes the task do nothing.
        switch (this.kind) {
            // Kinds outside 0 to 3 throw.
            default: {
                throw null;
            }
            case 3: {
                // target must be a LoadingListAdapter or null here; any other object throws
                // ClassCastException.
                LoadingListAdapter loadingListAdapter = (LoadingListAdapter)this.target;
                if (loadingListAdapter != null) {
                    loadingListAdapter.hideLoading(true);
                    return;
                }
                return;
            }
            case 2: {
                // Kind 2 expects a UiState.Success; any other state throws ClassCastException at
                // this cast.
                UiState uiState = (UiState)this.target;
                Object data = ((UiState.Success)uiState).data;
                return;
            }
            case 1: {
                LoadingListAdapter loadingListAdapter = (LoadingListAdapter)this.target;
                if (loadingListAdapter == null) return;
                loadingListAdapter.clearItems();
                return;
            }
            // Kind 0 has no body and leaves the switch, reaching the code below that shows
            // loading.
            case 0: 
        }
        LoadingListAdapter loadingListAdapter = (LoadingListAdapter)this.target;
        if (loadingListAdapter == null) return;
        loadingListAdapter.showLoading();
    }
}
