/*
 * Drives the settings screen: it loads saved preferences into the checkboxes, the reply-to radio
 * group and the default message field, and writes each change back through SettingsStore at once.
 * Backup, restore, Drive backup, cache clearing and themes go through one debounced click
 * listener. For unpurchased users with an interstitial ready, a click only records an action code
 * and shows the ad, and onPositionSelected later performs the action for that code. Backup export
 * and cache clearing run as coroutines in their view models, and BackupStateObserver renders their
 * UiState, while views are looked up once and kept in viewCache.
 */
package com.prilavex.autoreplyforfb.ui.settings;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.prilavex.autoreplyforfb.AppAutoReply;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.MainActivity;

import ads.AdManager;
import app.backup.BackupRestoreViewModel;
import app.viewmodel.ClearDataCoroutine;
import app.backup.ExportDataIntoFileCoroutine;
import app.viewmodel.ClearDataViewModel;
import app.base.BaseFragment;
import app.data.dao.UtilsKt;
import app.settings.SettingsStore;
import app.ui.state.UiState;
import app.auto.reply.event.BackupRestoreEvent;
import app.common.core.event.RemoveADsEvent;
import app.listener.DebouncedClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Settings screen for notifications, default message, reply target, backup, restore, Drive backup,
 * clearing cached data and theme. Unpurchased users may see an interstitial first, and the chosen
 * action then runs from onPositionSelected.
 */
public final class SettingsFragment extends BaseFragment
        implements CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks, RadioGroup.OnCheckedChangeListener {
    /**
     * Maps view ids to views found under getView(). It is created on first use by getCachedView
     * and emptied in onDestroyView and releaseViews, so no view from an old hierarchy is returned.
     */
    public HashMap viewCache;
    public static final int REQUEST_NONE = 0;
    /**
     * Resolved on the first getBackupViewModel call, with this fragment as the lifecycle owner
     * that holds the instance.
     */
    public final Lazy backupViewModel = LazyKt.lazy(new BackupViewModelLazy(this, null, null));
    /**
     * Read through getValue in setupObservers and in the clear-cache dialog; once created, both
     * reads yield the same instance.
     */
    public final Lazy clearDataViewModel = LazyKt.lazy(new ClearDataViewModelLazy(this, null, null));

    /**
     * Shared by the five action views set up in setupListeners. Dispatch is on the clicked view's
     * id, and ids not listed fall to default and do nothing.
     */
    public final DebouncedClickListener buttonClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            AdManager adManager;
            int actionCode;
            switch (view.getId()) {
                case R.id.btnBackup:
                    SettingsFragment.this.getAnalyticsLogger().logEvent("Backup");
                    // The ad gate: an unpurchased user with a ready interstitial gets the ad with
                    // action code 10. Purchased users, or any case without an application,
                    // provider or ready ad, start the backup below at once.
                    if (!SettingsFragment.this.getSettings().isAppPurchased()) {
                        AppAutoReply application = AppAutoReply.instance;
                        if (application != null) {
                            AdManager provider = application.getAdProvider();
                            if (provider != null && provider.isInterstitialReady()) {
                                // The application and provider are looked up again for the show
                                // call; if either is missing now, the return below ends the click
                                // with no action.
                                AppAutoReply current = AppAutoReply.instance;
                                if (current != null) {
                                    adManager = current.getAdProvider();
                                    if (adManager != null) {
                                        // These codes (10 backup, 11 restore, 12 Drive, 13 clear,
                                        // 14 theme) must match the cases in onPositionSelected, or the
                                        // action is lost after the ad closes.
                                        actionCode = 10;
                                        break;
                                    }
                                }
                                return;
                            }
                        }
                    }
                    // May not export yet: without storage permission this only opens the
                    // permission prompt, and the export starts once permission is granted.
                    SettingsFragment.launchBackup(SettingsFragment.this);
                    return;
                case R.id.btnClearCatch:
                    SettingsFragment.this.getAnalyticsLogger().logEvent("Clear catch");
                    if (!SettingsFragment.this.getSettings().isAppPurchased()) {
                        AppAutoReply application = AppAutoReply.instance;
                        if (application != null) {
                            AdManager provider = application.getAdProvider();
                            if (provider != null && provider.isInterstitialReady()) {
                                AppAutoReply current = AppAutoReply.instance;
                                if (current != null) {
                                    adManager = current.getAdProvider();
                                    if (adManager != null) {
                                        actionCode = 13;
                                        break;
                                    }
                                }
                                return;
                            }
                        }
                    }
                    // Only asks for confirmation; the data is cleared from the dialog's delete
                    // button.
                    SettingsFragment.this.showClearCacheDialog();
                    return;
                case R.id.btnDriveBackupRestore:
                    SettingsFragment.this.getAnalyticsLogger().logEvent("Drive backup & restore");
                    if (!SettingsFragment.this.getSettings().isAppPurchased()) {
                        AppAutoReply application = AppAutoReply.instance;
                        if (application != null) {
                            AdManager provider = application.getAdProvider();
                            if (provider != null && provider.isInterstitialReady()) {
                                AppAutoReply current = AppAutoReply.instance;
                                if (current != null) {
                                    adManager = current.getAdProvider();
                                    if (adManager != null) {
                                        actionCode = 12;
                                        break;
                                    }
                                }
                                return;
                            }
                        }
                    }
                    // Posts the event instead of acting here; whatever subscribes to
                    // BackupRestoreEvent handles it.
                    UtilsKt.postEvent(BackupRestoreEvent.INSTANCE);
                    return;
                case R.id.btnRestore:
                    SettingsFragment.this.getAnalyticsLogger().logEvent("Restore");
                    // Restore and theme check the purchase first, the reverse of the other cases,
                    // but reach the same outcomes: navigate now, or show the ad with code 11 or
                    // 14.
                    if (SettingsFragment.this.getSettings().isAppPurchased()) {
                        UtilsKt.navigateTo(SettingsFragment.this, R.id.action_settingsFragment_to_backupFilesFragment, new Bundle());
                        return;
                    } else {
                        AppAutoReply application = AppAutoReply.instance;
                        if (application != null) {
                            AdManager provider = application.getAdProvider();
                            if (provider != null && provider.isInterstitialReady()) {
                                AppAutoReply current = AppAutoReply.instance;
                                if (current != null) {
                                    adManager = current.getAdProvider();
                                    if (adManager != null) {
                                        actionCode = 11;
                                        break;
                                    }
                                }
                                return;
                            }
                        }
                        // Reached when no application, provider or ready ad exists, so unpurchased
                        // users still get to the backup files screen.
                        UtilsKt.navigateTo(SettingsFragment.this, R.id.action_settingsFragment_to_backupFilesFragment, new Bundle());
                        return;
                    }
                case R.id.clTheme:
                    SettingsFragment.this.getAnalyticsLogger().logEvent("Theme");
                    if (SettingsFragment.this.getSettings().isAppPurchased()) {
                        UtilsKt.navigateTo(SettingsFragment.this, R.id.action_settingsFragment_to_themesFragment, new Bundle());
                        return;
                    } else {
                        AppAutoReply application = AppAutoReply.instance;
                        if (application != null) {
                            AdManager provider = application.getAdProvider();
                            if (provider != null && provider.isInterstitialReady()) {
                                AppAutoReply current = AppAutoReply.instance;
                                if (current != null) {
                                    adManager = current.getAdProvider();
                                    if (adManager != null) {
                                        actionCode = 14;
                                        break;
                                    }
                                }
                                return;
                            }
                        }
                        UtilsKt.navigateTo(SettingsFragment.this, R.id.action_settingsFragment_to_themesFragment, new Bundle());
                        return;
                    }
                default:
                    return;
            }
            // The chosen action runs from the ad callback with this code once the interstitial is done
            adManager.showInterstitial(actionCode);
        }
    };

    /**
     * EasyPermissions calls this method again once request code 1000 is granted, which is how the
     * backup continues after the prompt. The 1000 passed to requestPermissions below must stay
     * equal to it.
     */
    @AfterPermissionGranted(1000)
    private final void methodRequiresBackupPermission() {
        if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            BackupRestoreViewModel viewModel = getBackupViewModel();
            try {
                // Failures from creating the directory or launching the export are caught below
                // and shown as a generic error through the type 0 observer.
                UtilsKt.ensureDirectoryExists(viewModel.getBackupDirectory());
                // hh is the 12-hour clock, so a backup made at 15:04:05 gets the time part
                // 03_04_05; Locale.ENGLISH keeps the digits in ASCII.
                SimpleDateFormat format = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss", Locale.ENGLISH);
                // The name is the backup directory, a separator, autoreply, the timestamp with
                // nothing between them, and the .autoreplyformessenger extension.
                String outputFilePath = viewModel.getBackupDirectory() + File.separator + "autoreply" + format.format(new Date()) + ".autoreplyformessenger";
                // Loading is set before the launch so the observer shows the loading state before
                // the coroutine can post its result.
                viewModel.getMessages().setValue(new UiState.Loading());
                // Runs in the view model's scope, so the export is tied to the view model's life
                // rather than to this fragment's view.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExportDataIntoFileCoroutine(viewModel, outputFilePath));
            } catch (Exception exception) {
                viewModel.getMessages().setValue(new UiState.BackupRestoreError(R.string.opps_somthing_went_wrong));
            }
        } else {
            // The answer comes back through onRequestPermissionsResult, which hands it to
            // EasyPermissions to rerun this method or call onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.msg_permission), 1000, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the dialog that leads to the app's system settings; an
        // ordinary denial leaves the screen unchanged, so the next backup click asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Context context = getContext();
            // TextUtils.isEmpty(null) is true, so every ternary here picks its resource string.
            new AppSettingsDialog.Builder(this).setRationale(TextUtils.isEmpty(null) ? context.getString(R.string.rationale_ask_again) : null).setTitle(TextUtils.isEmpty(null) ? context.getString(R.string.title_settings_dialog) : null).setPositiveButton(TextUtils.isEmpty(null) ? context.getString(17039370) : null).setNegativeButton(TextUtils.isEmpty(null) ? context.getString(17039360) : null).setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        }
    }

    @Override
    public void setupObservers() {
        // Both observe with the fragment as lifecycle owner: type 0 follows the backup messages,
        // type 1 the clear-data result.
        getBackupViewModel().getMessages().observe(this, new BackupStateObserver<>(0, this));
        ((ClearDataViewModel) this.clearDataViewModel.getValue()).result.observe(this, new BackupStateObserver<>(1, this));
    }

    /**
     * Purchased users get no ad container. Otherwise this fragment becomes the ad listener so
     * onPositionSelected receives the deferred action codes.
     */
    @Override
    public void setupData() {
        if (getSettings().isAppPurchased()) {
            FrameLayout frameLayout = (FrameLayout) getCachedView(R.id.adContainer);
            frameLayout.setVisibility(View.GONE);
        } else {
            AppAutoReply application = AppAutoReply.instance;
            if (application != null) {
                AdManager adManager = application.getAdProvider();
                if (adManager != null) {
                    adManager.setListener(this);
                }
            }
            FragmentActivity activity = getActivity();
            MainActivity mainActivity = (MainActivity) (!(activity instanceof MainActivity) ? null : activity);
            // The banner loads only inside a MainActivity with network access; otherwise the ad
            // container stays empty.
            if (mainActivity != null && UtilsKt.isNetworkConnected(mainActivity)) {
                AppAutoReply current = AppAutoReply.instance;
                if (current != null) {
                    AdManager adManager = current.getAdProvider();
                    if (adManager != null) {
                        adManager.loadBanner(mainActivity, (FrameLayout) getCachedView(R.id.adContainer));
                    }
                }
            }
        }
        MaterialCheckBox cbShowReplyNotification = (MaterialCheckBox) getCachedView(R.id.cbShowReplyNotification);
        // getCachedView returns null when the fragment has no view yet, and this check skips the
        // update in that case.
        if (cbShowReplyNotification != null) {
            cbShowReplyNotification.setChecked(getSettings().isShowReplyNotification());
        }
        boolean isDefaultMessageEnabled = getSettings().isDefaultMessageEnabled();
        MaterialCheckBox cbDefaultMessage = (MaterialCheckBox) getCachedView(R.id.cbDefaultMessage);
        if (cbDefaultMessage != null) {
            cbDefaultMessage.setChecked(isDefaultMessageEnabled);
        }
        Group group = (Group) getCachedView(R.id.defaultMessageGroup);
        // The default-message group is shown only while the option is on; onCheckedChanged keeps
        // it in step afterwards.
        group.setVisibility(isDefaultMessageEnabled ? View.VISIBLE : View.GONE);
        int replyTo = getSettings().getReplyTo();
        // Values outside 0..2 fall back to 0, so a stored 5 checks the first child. The index is
        // the child position inside rgReplyto.
        if (replyTo < 0 || 2 < replyTo) {
            replyTo = 0;
        }
        View childAt = ((RadioGroup) getCachedView(R.id.rgReplyto)).getChildAt(replyTo);
        // If the child at that position is not a RadioButton, nothing is checked.
        if (!(childAt instanceof RadioButton)) {
            childAt = null;
        }
        RadioButton radioButton = (RadioButton) childAt;
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
        ((AppCompatEditText) getCachedView(R.id.edtReplyMessage)).setText(getSettings().getDefaultMessage());
    }

    @Override
    public void onDestroyView() {
        // Cached views belong to the hierarchy being destroyed; clearing the cache makes the next
        // getCachedView look up the new one.
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void releaseViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Receives the codes given to showInterstitial by the click listener. Code 10 starts the
     * backup through the permission check, 11 to 14 repeat the direct actions of their click
     * cases, and other codes are ignored.
     */
    @Override
    public void onPositionSelected(int requestCode) {
        if (requestCode == 10) {
            methodRequiresBackupPermission();
            return;
        }
        switch (requestCode) {
            case 11:
                UtilsKt.navigateTo(this, R.id.action_settingsFragment_to_backupFilesFragment, new Bundle());
                return;
            case 12:
                UtilsKt.postEvent(BackupRestoreEvent.INSTANCE);
                return;
            case 13:
                showClearCacheDialog();
                return;
            case 14:
                UtilsKt.navigateTo(this, R.id.action_settingsFragment_to_themesFragment, new Bundle());
                return;
            default:
                return;
        }
    }

    @Override
    public void setupListeners() {
        ((MaterialButton) getCachedView(R.id.btnBackup)).setOnClickListener(this.buttonClickListener);
        ((MaterialButton) getCachedView(R.id.btnRestore)).setOnClickListener(this.buttonClickListener);
        ((MaterialButton) getCachedView(R.id.btnDriveBackupRestore)).setOnClickListener(this.buttonClickListener);
        ((ConstraintLayout) getCachedView(R.id.clTheme)).setOnClickListener(this.buttonClickListener);
        ((MaterialButton) getCachedView(R.id.btnClearCatch)).setOnClickListener(this.buttonClickListener);
        ((MaterialCheckBox) getCachedView(R.id.cbShowReplyNotification)).setOnCheckedChangeListener(this);
        ((MaterialCheckBox) getCachedView(R.id.cbDefaultMessage)).setOnCheckedChangeListener(this);
        ((RadioGroup) getCachedView(R.id.rgReplyto)).setOnCheckedChangeListener(this);
        // Every edit saves the trimmed text, so typing "  Hi " stores "Hi" while the field keeps
        // the spaces.
        AppCompatEditText edtReplyMessage = (AppCompatEditText) getCachedView(R.id.edtReplyMessage);
        edtReplyMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                SettingsStore settings = SettingsFragment.this.getSettings();
                AppCompatEditText replyMessageField = (AppCompatEditText) SettingsFragment.this.getCachedView(R.id.edtReplyMessage);
                settings.setDefaultMessage(StringsKt.trim(String.valueOf(replyMessageField.getText())).toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void setupViews() {
        String string = getString(R.string.settings);
        UtilsKt.updateToolbar(this, string, true);
    }

    /**
     * Returns the cached view for viewId, or finds it under getView() and caches it. With no root
     * view it returns null without caching, and an id that is not found caches null and is
     * searched again on the next call.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap hashMap = this.viewCache;
        View view = (View) hashMap.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            hashMap.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    /**
     * The dialog offers delete and no buttons; only delete starts clearing.
     */
    public final void showClearCacheDialog() {
        FragmentActivity requireActivity = requireActivity();
        UtilsKt.showAlertDialog(requireActivity, R.string.clear_catch_data_message, R.string.clear_catch, true, R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Loading goes out before the coroutine starts, so the type 1 observer renders it
                // first.
                ClearDataViewModel value = (ClearDataViewModel) SettingsFragment.this.clearDataViewModel.getValue();
                value.result.setValue(new UiState.Loading(false, false));
                BuildersKt.launch(ViewModelKt.getViewModelScope(value), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearDataCoroutine(value));
                // RemoveADsEvent is posted right after launch, before clearing finishes, and the
                // type 1 observer posts it again on Success.
                UtilsKt.postEvent(RemoveADsEvent.INSTANCE);
            }
        }, Integer.valueOf(R.string.txt_no), null, null, null, true);
    }

    /**
     * The first call creates the view model through BackupViewModelLazy; later calls return the
     * same instance.
     */
    public final BackupRestoreViewModel getBackupViewModel() {
        return (BackupRestoreViewModel) this.backupViewModel.getValue();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the two setting checkboxes act; a null button or any other id changes nothing.
        Integer viewId = compoundButton != null ? Integer.valueOf(compoundButton.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.cbShowReplyNotification) {
            getSettings().setShowReplyNotification(isChecked);
        } else if (viewId != null && viewId.intValue() == R.id.cbDefaultMessage) {
            getSettings().setDefaultMessageEnabled(isChecked);
            Group group = (Group) getCachedView(R.id.defaultMessageGroup);
            group.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Integer viewId = radioGroup != null ? Integer.valueOf(radioGroup.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.rgReplyto) {
            // Any exception while saving is swallowed, leaving the stored value as it was.
            try {
                SettingsStore settings = getSettings();
                RadioGroup replyToGroup = (RadioGroup) getCachedView(R.id.rgReplyto);
                View view = getView();
                // checkedId is mapped to its child position in rgReplyto. With no root view,
                // indexOfChild(null) stores -1, which setupData later maps to 0.
                settings.setReplyTo(replyToGroup.indexOfChild(view != null ? view.findViewById(checkedId) : null));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the annotated rerun or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public SettingsFragment() {
        super(R.layout.fragment_settings);
    }

    /**
     * A static bridge that lets the click listener call the private, permission-checked backup
     * method.
     */
    public static final void launchBackup(SettingsFragment settingsFragment) {
        settingsFragment.methodRequiresBackupPermission();
    }
}
