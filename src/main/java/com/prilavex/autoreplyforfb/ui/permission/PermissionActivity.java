/*
 * Onboarding screen that asks the user to enable the app's notification listener. During setup,
 * the title, message and switch start one screen width off to either side and slide in together
 * over one second. Turning the switch on opens the system listener settings unless the service is
 * already enabled. onResume rereads that setting each time the screen returns, syncing the switch
 * and showing the forward button only when access is granted. The forward button starts
 * MainActivity with a slide transition and finishes this screen.
 */
package com.prilavex.autoreplyforfb.ui.permission;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.notification.NotificationService;
import com.prilavex.autoreplyforfb.ui.MainActivity;

import java.util.HashMap;

import app.base.BaseActivity;
import app.data.dao.UtilsKt;
import kotlin.text.StringsKt;

public final class PermissionActivity extends BaseActivity {

    /**
     * This cache is never cleared, because the activity keeps the same content view for its whole
     * lifetime.
     */
    public HashMap viewCache;

    public PermissionActivity() {
        super(R.layout.activity_permission);
    }

    @Override
    public void setupViews() {
        AppCompatTextView tvTitle = (AppCompatTextView) findCachedView(R.id.tvTitle);
        // The title starts one screen width to the left, and the message and switch start one
        // width to the right. On a 1080-pixel-wide screen that is -1080 and 1080, and each is
        // animated back to 0.
        tvTitle.setTranslationX((float) (-UtilsKt.getSystemDisplayMetrics().widthPixels));
        AppCompatTextView tvMessage = (AppCompatTextView) findCachedView(R.id.tvMessage);
        tvMessage.setTranslationX((float) UtilsKt.getSystemDisplayMetrics().widthPixels);
        SwitchMaterial switchMaterial = (SwitchMaterial) findCachedView(R.id.swEnableNotification);
        switchMaterial.setTranslationX((float) UtilsKt.getSystemDisplayMetrics().widthPixels);
        AnimatorSet animatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet applies to all three child animators, so they finish
        // together after 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat((AppCompatTextView) findCachedView(R.id.tvTitle), View.TRANSLATION_X, new float[]{0.0f}), ObjectAnimator.ofFloat((AppCompatTextView) findCachedView(R.id.tvMessage), View.TRANSLATION_X, new float[]{0.0f}), ObjectAnimator.ofFloat((SwitchMaterial) findCachedView(R.id.swEnableNotification), View.TRANSLATION_X, new float[]{0.0f})});
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void setupData() {
        SwitchMaterial switchMaterial = (SwitchMaterial) findCachedView(R.id.swEnableNotification);
        if (switchMaterial != null) {
            switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Unchecking does nothing here, so the switch cannot turn access off; that
                    // only changes in the system settings.
                    if (isChecked) {
                        // Only open the settings screen if our listener is not enabled yet
                        String enabledListeners = Settings.Secure.getString(PermissionActivity.this.getContentResolver(),
                                "enabled_notification_listeners");
                        // The secure setting lists the enabled listener components. A
                        // case-sensitive substring match on this service's class name decides
                        // whether access is granted, and a missing setting counts as not granted.
                        if (enabledListeners == null || !StringsKt.contains(enabledListeners, NotificationService.class.getName(), false)) {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            PermissionActivity.this.startActivity(intent);
                        }
                    }
                }
            });
        }
        ((FloatingActionButton) findCachedView(R.id.fabRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionActivity.this.startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                // Sets the enter and exit animations for the switch to MainActivity. Finishing
                // afterward removes this screen from the back stack.
                PermissionActivity.this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                PermissionActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return, including coming back from the system settings, so the switch
        // and button reflect the current grant. Setting the switch to checked fires its listener,
        // whose own check then skips reopening the settings.
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners != null && StringsKt.contains(enabledListeners, NotificationService.class.getName(), false)) {
            ((FloatingActionButton) findCachedView(R.id.fabRight)).show();
            SwitchMaterial switchMaterial = (SwitchMaterial) findCachedView(R.id.swEnableNotification);
            if (switchMaterial != null) {
                switchMaterial.setChecked(true);
            }
        } else {
            FloatingActionButton floatingActionButton = (FloatingActionButton) findCachedView(R.id.fabRight);
            if (floatingActionButton != null) {
                floatingActionButton.hide();
            }
            SwitchMaterial switchMaterial = (SwitchMaterial) findCachedView(R.id.swEnableNotification);
            if (switchMaterial != null) {
                switchMaterial.setChecked(false);
            }
        }
    }

    // Looks up a view by id and caches it
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup is stored but retried on the next call, because get also returns null for
        // it.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
