/*
 * Publishes the outcome of a Drive operation to the view model's restore status, as either a
 * success state or an API error.
 */
package app.backup;

import app.ui.state.UiState;

public final class SetDriveResultMessageTask {

    public final void run() {
        if (success) {
            // The success state carries the raw resource id.
            viewModel.getRestoreStatus().setValue(new UiState.Success<>(messageRes, null, 2));
        } else {
            // The error state needs text, so the id is resolved through the view model's context.
            viewModel.getRestoreStatus().setValue(new UiState.ApiError(viewModel.getContext().getString(messageRes)));
        }
    }

    public final BackupRestoreViewModel viewModel;
    public final boolean success;
    /**
     * String resource id, used in both branches of run.
     */
    public final int messageRes;

    public SetDriveResultMessageTask(BackupRestoreViewModel backupRestoreViewModel, boolean success, int messageRes) {
        this.viewModel = backupRestoreViewModel;
        this.success = success;
        this.messageRes = messageRes;
    }
}
