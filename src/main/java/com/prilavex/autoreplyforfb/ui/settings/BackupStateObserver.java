/*
 * Turns UiState updates from the settings screen's view models into feedback on its root layout.
 * With type 0 it follows the backup export. Loading covers the scroll view and ad container with a
 * loading state. Success removes that state and shows the saved path, BackupRestoreError removes
 * it and shows the mapped message, and the backup view model's state is then reset. With type 1 it
 * follows data clearing, passing each state to renderState and posting RemoveADsEvent on Success.
 */
package com.prilavex.autoreplyforfb.ui.settings;

import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import androidx.lifecycle.Observer;

import app.data.dao.UtilsKt;
import app.ui.state.UiState;
import app.common.core.event.RemoveADsEvent;

import java.util.Collections;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class BackupStateObserver<T> implements Observer<T> {
    /**
     * Chosen once by SettingsFragment.setupObservers: 0 for backup messages, 1 for clear-data
     * results.
     */
    public final int type;
    public final SettingsFragment owner;

    public BackupStateObserver(int type, SettingsFragment owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onChanged(T value) {
        int observerType = this.type;
        if (observerType != 0) {
            if (observerType == 1) {
                // Null values are ignored in both branches, so neither renderState nor resetState
                // runs for them.
                if (value != null) {
                    UiState uiState = (UiState) value;
                    UtilsKt.renderState(uiState, (AutoReplyConstraintLayout) this.owner.getCachedView(R.id.rootSettings), null, Collections.emptyList(), success -> Unit.INSTANCE);
                    if (uiState instanceof UiState.Success) {
                        UtilsKt.postEvent(RemoveADsEvent.INSTANCE);
                        return;
                    }
                    return;
                }
                return;
            }
            // Any type other than 0 or 1 reaches this line, which throws a NullPointerException.
            throw null;
        } else if (value != null) {
            UiState uiState = (UiState) value;
            if (uiState instanceof UiState.Success) {
                ((AutoReplyConstraintLayout) this.owner.getCachedView(R.id.rootSettings)).hideLoading(CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.scrollView), Integer.valueOf(R.id.adContainer)}));
                Object data = ((UiState.Success) uiState).data;
                // Data that is null or not a String gives an empty path, leaving the success text
                // followed by a newline and spaces.
                String backupPath = data != null && data instanceof String ? (String) data : "";
                AutoReplyConstraintLayout.showSuccessMessage((AutoReplyConstraintLayout) this.owner.getCachedView(R.id.rootSettings), this.owner.getString(R.string.backup_successfully) + "\n " + backupPath + " ", null, null, 6);
            } else if (uiState instanceof UiState.Loading) {
                ((AutoReplyConstraintLayout) this.owner.getCachedView(R.id.rootSettings)).showLoading(CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.scrollView), Integer.valueOf(R.id.adContainer)}));
            } else if (uiState instanceof UiState.BackupRestoreError) {
                ((AutoReplyConstraintLayout) this.owner.getCachedView(R.id.rootSettings)).hideLoading(CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.scrollView), Integer.valueOf(R.id.adContainer)}));
                AutoReplyConstraintLayout autoReplyConstraintLayout = (AutoReplyConstraintLayout) this.owner.getCachedView(R.id.rootSettings);
                Number errorMessageId = ((UiState.BackupRestoreError) uiState).errorMessageId;
                // A null errorMessageId skips the string lookup and passes null as the message.
                String errorText = errorMessageId != null ? this.owner.getString(errorMessageId.intValue()) : null;
                AutoReplyConstraintLayout.showErrorMessage(autoReplyConstraintLayout, errorText, null, null, 6);
            }
            // Runs after every non-null state, including Loading and subtypes that no branch
            // matches.
            this.owner.getBackupViewModel().resetState();
        }
    }
}
