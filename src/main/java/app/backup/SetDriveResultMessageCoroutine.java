package app.backup;

import androidx.lifecycle.MutableLiveData;

import app.ui.state.UiState;

public final class SetDriveResultMessageCoroutine {

    // On success the resource id is posted as an Integer, left for the observer to resolve. On
    // failure the text is resolved here and posted as ApiError.
    public final void run() {
        if (success) {
            MutableLiveData<UiState<Object>> restoreStatus = viewModel.getRestoreStatus();
            Integer integer = new Integer(messageRes);
            restoreStatus.setValue(new UiState.Success<>(integer, null, 2));
        } else {
            MutableLiveData<UiState<Object>> restoreStatus = viewModel.getRestoreStatus();
            String string = viewModel.getContext().getString(messageRes);
            restoreStatus.setValue(new UiState.ApiError(string));
        }
    }

    public final BackupRestoreViewModel viewModel;
    public final boolean success;
    public final int messageRes;

    public SetDriveResultMessageCoroutine(BackupRestoreViewModel backupRestoreViewModel, boolean success, int messageRes) {
        this.viewModel = backupRestoreViewModel;
        this.success = success;
        this.messageRes = messageRes;
    }
}
