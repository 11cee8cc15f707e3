/*
 * Shows a help screen for when auto-reply stops working. Its button opens the system
 * notification-listener settings and shows a toast asking the user to revoke and grant access
 * again. Unless the app is purchased, a banner ad is loaded into a container while the device is
 * online. Views are found through a per-fragment id cache that is cleared when the view is
 * destroyed, and lookups made before the view exists return null.
 */
package com.prilavex.autoreplyforfb.ui.notworking;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.prilavex.autoreplyforfb.AppAutoReply;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.MainActivity;

import ads.AdManager;
import app.base.BaseFragment;
import app.data.dao.UtilsKt;
import app.listener.DebouncedClickListener;

import java.util.HashMap;

public final class NotWorkingFragment extends BaseFragment {

    /**
     * Keys are view ids autoboxed to Integer, and values are views from the current view
     * hierarchy.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops the views of the destroyed hierarchy, so a recreated view makes
        // findCachedView search the new root instead of returning old views.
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
    public void onPositionSelected(int requestCode) {
    }

    @Override
    public void setupListeners() {
        MaterialButton materialButton = (MaterialButton) findCachedView(R.id.btnNotWork);
        if (materialButton != null) {
            materialButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setupViews() {
        String string = getString(R.string.menu_notworking);
        UtilsKt.updateToolbar(this, string, true);
    }

    @Override
    public void setupData() {
        // With ads removed, the container is hidden and no banner is requested.
        if (getSettings().isAppPurchased()) {
            FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.adContainer);
            frameLayout.setVisibility(View.GONE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Any activity other than MainActivity, including null when the fragment is detached,
        // becomes null here, which skips the banner.
        if (!(activity instanceof MainActivity)) {
            activity = null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        if (mainActivity != null && UtilsKt.isNetworkConnected(mainActivity)) {
            AppAutoReply instance = AppAutoReply.instance;
            // Both the app singleton and its ad provider may be absent, and if either is missing
            // no banner is loaded.
            AdManager adProvider = instance != null ? instance.getAdProvider() : null;
            if (adProvider != null) {
                adProvider.loadBanner(mainActivity, (FrameLayout) findCachedView(R.id.adContainer));
            }
        }
    }

    @Override
    public void setupObservers() {
    }

    // Opens the notification listener settings so the user can re-grant access
    public final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view.getId() == R.id.btnNotWork) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                NotWorkingFragment.this.startActivity(intent);
                Fragment fragment = NotWorkingFragment.this;
                // The toast comes after the settings screen is launched, telling the user to
                // revoke and then re-grant listener access.
                String string = fragment.getString(R.string.revoke_and_grant_again);
                UtilsKt.showToast(fragment, string);
            }
        }
    };

    // Looks up a view by id and caches it until the view is destroyed
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null entry triggers a fresh search. When the fragment has no view yet, nothing is
        // cached and null is returned.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public NotWorkingFragment() {
        super(R.layout.fragment_not_working);
    }
}
