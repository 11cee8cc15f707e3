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

/**
 * Observer for the settings screen's state streams. Type 0 renders backup results and type 1
 * renders clear-data results. Any other type throws a NullPointerException on the first value.
 */
public final class BackupStateObserver<T> implements Observer<T> {
    public final int type;
    public final Object owner;

    public BackupStateObserver(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onChanged(T value) {
        int observerType = this.type;
        if (observerType != 0) {
            if (observerType == 1) {
                // Null values are ignored. Every other state is rendered by the shared helper, and
                // only Success also posts RemoveADsEvent.
                if (value != null) {
                    UiState uiState = (UiState) value;
                    UtilsKt.renderState(uiState, (AutoReplyConstraintLayout) ((SettingsFragment) this.owner).getCachedView(R.id.rootSettings), null, Collections.emptyList(), success -> Unit.INSTANCE);
                    if (uiState instanceof UiState.Success) {
                        UtilsKt.postEvent(RemoveADsEvent.INSTANCE);
                        return;
                    }
                    return;
                }
                return;
            }
            throw null;
        } else if (value != null) {
            UiState uiState2 = (UiState) value;
            if (uiState2 instanceof UiState.Success) {
                ((AutoReplyConstraintLayout) ((SettingsFragment) this.owner).getCachedView(R.id.rootSettings)).hideLoading(CollectionsKt.listOf(new Integer[]{Integer.valueOf((int) R.id.scrollView), Integer.valueOf((int) R.id.adContainer)}));
                Object obj = ((UiState.Success) uiState2).data;
                // Non-String success data gives an empty path, so only the success text is shown.
                String backupPath = obj != null && obj instanceof String ? (String) obj : "";
                AutoReplyConstraintLayout.showSuccessMessage((AutoReplyConstraintLayout) ((SettingsFragment) this.owner).getCachedView(R.id.rootSettings), ((SettingsFragment) this.owner).getString(R.string.backup_successfully) + "\n " + backupPath + " ", null, null, 6);
            } else if (uiState2 instanceof UiState.Loading) {
                ((AutoReplyConstraintLayout) ((SettingsFragment) this.owner).getCachedView(R.id.rootSettings)).showLoading(CollectionsKt.listOf(new Integer[]{Integer.valueOf((int) R.id.scrollView), Integer.valueOf((int) R.id.adContainer)}));
            } else if (uiState2 instanceof UiState.BackupRestoreError) {
                ((AutoReplyConstraintLayout) ((SettingsFragment) this.owner).getCachedView(R.id.rootSettings)).hideLoading(CollectionsKt.listOf(new Integer[]{Integer.valueOf((int) R.id.scrollView), Integer.valueOf((int) R.id.adContainer)}));
                AutoReplyConstraintLayout autoReplyConstraintLayout = (AutoReplyConstraintLayout) ((SettingsFragment) this.owner).getCachedView(R.id.rootSettings);
                Number valueOf = ((UiState.BackupRestoreError) uiState2).errorMessageId;
                // A missing error message id passes null text to showErrorMessage.
                String string = valueOf != null ? ((SettingsFragment) this.owner).getString(valueOf.intValue()) : null;
                AutoReplyConstraintLayout.showErrorMessage(autoReplyConstraintLayout, string, null, null, 6);
            }
            SettingsFragment settingsFragment = (SettingsFragment) this.owner;
            int requestNone = SettingsFragment.REQUEST_NONE;
            // The view model's state is reset after every non-null backup state, Loading included.
            settingsFragment.getBackupViewModel().resetState();
        }
    }
}
