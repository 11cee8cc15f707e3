/*
 * Runs the splash screen: each resume slides the logo down from above the screen and the app name
 * up from below over one second, and the restore state from the backup view model drives what
 * happens next. When a restore attempt finishes, successfully or not, the first-time flag is
 * cleared and the policy flow starts. If the policy is not yet agreed, a non-cancelable full-width
 * dialog with a checkbox and an agree button is shown. Once it is agreed, the storage permission
 * is checked or requested with code 1000. With the permission granted, the activity opens
 * MainActivity if NotificationService is an enabled notification listener, otherwise
 * PermissionActivity, then finishes itself.
 */
package com.prilavex.autoreplyforfb.ui.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;
import com.prilavex.autoreplyforfb.AppAutoReply;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.adsdata.AppOpenManager;
import com.prilavex.autoreplyforfb.notification.NotificationService;
import com.prilavex.autoreplyforfb.ui.MainActivity;
import com.prilavex.autoreplyforfb.ui.permission.PermissionActivity;

import app.base.BaseActivity;
import app.ui.listeners.CheckBoxSelectionListener;
import app.ui.listeners.ConfirmDialogClickListener;
import app.ui.listeners.SplashAnimationListener;
import app.ui.state.UiState;
import app.backup.BackupRestoreViewModel;
import app.data.dao.UtilsKt;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public final class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Kept so a repeated call to showPolicyDialog can cancel the previous dialog before building a
     * new one.
     */
    public AlertDialog dialog;
    public AnimatorSet animatorSet;
    /**
     * Maps view ids to views; created lazily by findCachedView on first use.
     */
    public HashMap viewCache;
    /**
     * The provider resolves the BackupRestoreViewModel through Koin on the first getValue call;
     * later calls return the same instance.
     */
    public final Lazy viewModel = LazyKt.lazy(new SplashViewModelProvider(this, null, null));

    public SplashActivity() {
        super(R.layout.activity_splash);
    }

    @Override
    public void setupData() {
    }

    @Override
    public void setupViews() {
        AppOpenManager appOpenManager = AppAutoReply.appOpenManager;
        if (appOpenManager != null) {
            appOpenManager.lastShownTime = 0L;
        }
    }

    @Override
    public void setupListeners() {
        ((BackupRestoreViewModel) viewModel.getValue()).getMessages().observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object o) {
                // Null emissions are ignored and do not reset the state. Any other value is reset
                // after handling, so the same state is not handled twice.
                if (o != null) {
                    UiState it = (UiState) o;
                    if (it instanceof UiState.Loading) {
                        ProgressBar progress = (ProgressBar) findCachedView(R.id.progress);
                        progress.setVisibility(View.VISIBLE);
                    } else if (it instanceof UiState.Success || it instanceof UiState.BackupRestoreError) {
                        ProgressBar progress = (ProgressBar) findCachedView(R.id.progress);
                        progress.setVisibility(View.GONE);
                        // Reached on both success and error, so a failed restore still clears the
                        // first-time flag and moves on to the policy dialog.
                        getSettings().setFirstTime(false);
                        showPolicyDialog();
                    }
                    ((BackupRestoreViewModel) viewModel.getValue()).resetState();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatImageView ivLogo = (AppCompatImageView) findCachedView(R.id.ivLogo);
        // Puts the logo one full display height above its place and the name one height below.
        // With a 1920 px tall display, these are -1920 and +1920, fully off screen. The animators
        // below bring both back to 0.
        ivLogo.setTranslationY(-(float) UtilsKt.getSystemDisplayMetrics().heightPixels);
        AppCompatTextView tvAppName = (AppCompatTextView) findCachedView(R.id.tvAppName);
        tvAppName.setTranslationY((float) UtilsKt.getSystemDisplayMetrics().heightPixels);

        // A fresh set is built on every resume, so the slide replays from the off-screen offsets
        // each time. The set paused in onPause is replaced, not resumed.
        animatorSet = new AnimatorSet();
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            // A duration set on the AnimatorSet applies to every child animation, here 1000 ms.
            animatorSet.setDuration(1000);
        }
        // With a single value, ofFloat animates from the view's current translation, the offset
        // set above, to 0.
        ObjectAnimator slideSplitterTop = ObjectAnimator.ofFloat((AppCompatImageView) findCachedView(R.id.ivLogo), View.TRANSLATION_Y,
                0f);
        ObjectAnimator slideSplitterBottom = ObjectAnimator.ofFloat((AppCompatTextView) findCachedView(R.id.tvAppName), View.TRANSLATION_Y,
                0f);
        if (animatorSet != null) {
            animatorSet.playTogether(slideSplitterTop, slideSplitterBottom);
        }
        if (animatorSet != null) {
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (animatorSet != null) {
            animatorSet.addListener(new SplashAnimationListener(this));
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions. It calls onPermissionsGranted or
        // onPermissionsDenied, and it runs the @AfterPermissionGranted method whose code matches.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the granted case is handled by methodRequiresBackupPermission through its
     * annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (PermissionHelper.newInstance(this).somePermissionPermanentlyDenied(perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public final void showPolicyDialog() {
        // An earlier agreement skips the dialog and goes straight to the permission check.
        if (getSettings().isPolicyAgree()) {
            methodRequiresBackupPermission();
        } else {
            // Cancels any dialog still held, so at most one policy dialog is open.
            if (dialog != null) {
                dialog.cancel();
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogCustomTheme);
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.dialog_policy, null);
            builder.setView(dialogView);
            dialog = builder.create();
            // This local copy shadows the field. The null checks below guard it.
            AlertDialog dialog = this.dialog;
            if (dialog != null) {
                // No title bar; this must be requested before the dialog is shown.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // Stretch the dialog to the full screen width
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Copies the window's current attributes so that only width and height are
                    // changed.
                    layoutParams.copyFrom(window.getAttributes());
                }
                // Full width, height fitted to content.
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (window != null) {
                    window.setAttributes(layoutParams);
                }
            }

            if (dialog != null) {
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    // Removes the default window background so only the inflated layout is drawn.
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }

            if (dialog != null) {
                // Back presses and outside touches do not dismiss the dialog, so it can only be
                // left through its own views.
                dialog.setCancelable(false);
            }
            final MaterialButton btnAgree = (MaterialButton) dialogView.findViewById(R.id.btnAgree);
            CheckBox cbAgree = (CheckBox) dialogView.findViewById(R.id.cbAgree);
            cbAgree.setOnCheckedChangeListener(new CheckBoxSelectionListener(btnAgree, cbAgree));
            btnAgree.setOnClickListener(new ConfirmDialogClickListener(this, cbAgree));

            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * EasyPermissions calls this method again once request code 1000 is fully granted. The code
     * must match the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(1000)
    private final void methodRequiresBackupPermission() {
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(this, permission)) {
            Class<?> cls = PermissionActivity.class;
            // This setting holds the enabled notification listener components as one string. It is
            // null when none are set, which counts as not enabled and leads to PermissionActivity.
            String activeNotificationListener = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            // A case-sensitive substring match of the full class name.
            if (activeNotificationListener != null ? StringsKt.contains(activeNotificationListener, NotificationService.class.getName(), false) : false) {
                cls = MainActivity.class;
            }

            startActivity(new Intent(this, cls));
            // Must follow startActivity directly for the slide transition to apply.
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish();
        } else {
            // Shows the rationale string if needed, then asks the system. The grant path reruns
            // this method through the annotation.
            EasyPermissions.requestPermissions(this, getString(R.string.msg_permission),
                    1000, permission);
        }
    }

    // Looks views up by id once and keeps them for later calls
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null lookup result is also stored, but get returns null for it, so that id is looked
        // up again on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
