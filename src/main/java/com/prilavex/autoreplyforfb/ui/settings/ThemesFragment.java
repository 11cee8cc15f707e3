/*
 * Shows the theme palette as a four-column grid and applies a pick by saving it and restarting the
 * main screen. setupData fills a ThemeColorAdapter with the colorsArray resource values and the
 * saved active theme. The click listener reads the chosen index from the clicked view's tag.
 * Unpurchased users get the same banner setup as the settings screen, and views are cached in
 * viewCache until the view is destroyed or released.
 */
package com.prilavex.autoreplyforfb.ui.settings;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.autoreplyforfb.AppAutoReply;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.MainActivity;

import app.backup.ThemeColorAdapter;
import ads.AdManager;
import app.base.BaseFragment;
import app.base.LoadingListAdapter;
import app.data.dao.UtilsKt;
import app.event.RefreshViewEvent;
import app.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThemesFragment extends BaseFragment {
    public HashMap viewCache;
    /**
     * Created in setupData with an empty list and then given the colors; it receives
     * colorClickListener for its items.
     */
    public ThemeColorAdapter colorAdapter;

    public final DebouncedClickListener colorClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // Clicks are handled only for views with id frColorMain, and only when their tag is an
            // Integer; anything else is ignored.
            if (view.getId() == R.id.frColorMain) {
                Object tag = view.getTag();
                Integer position = (Integer) (!(tag instanceof Integer) ? null : tag);
                if (position != null) {
                    int themeIndex = position.intValue();
                    // The tag value is saved as is, so it has to be an index into colorsArray.
                    ThemesFragment.this.getSettings().setActiveTheme(themeIndex);
                    // RefreshViewEvent carries the refreshThemeWeb key to whatever subscribes to
                    // it, before the activity restarts.
                    UtilsKt.postEvent(new RefreshViewEvent("refreshThemeWeb"));
                    Intent intent = new Intent(ThemesFragment.this.requireActivity(), MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the
                    // new MainActivity starts as the task's only activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ThemesFragment.this.startActivity(intent);
                    // Finishing the current activity as well leaves no old screen behind the new
                    // one.
                    ThemesFragment.this.requireActivity().finish();
                }
            }
        }
    };

    @Override
    public void setupObservers() {
    }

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
                    // Registers this fragment as the ad listener; its onPositionSelected does
                    // nothing with the codes.
                    adManager.setListener(this);
                }
            }
            FragmentActivity activity = getActivity();
            MainActivity mainActivity = (MainActivity) (!(activity instanceof MainActivity) ? null : activity);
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
        // The adapter is given the saved theme index along with the colors it shows.
        this.colorAdapter = new ThemeColorAdapter(new ArrayList<>(), getSettings().getActiveTheme(), this.colorClickListener);
        int[] colors = getResources().getIntArray(R.array.colorsArray);
        ArrayList<Integer> colorList = new ArrayList<>();
        // Copies the int array into boxed Integers in resource order, so a list position equals
        // its index in colorsArray.
        for (int color : colors) {
            colorList.add(color);
        }
        LoadingListAdapter loadingListAdapter = this.colorAdapter;
        if (loadingListAdapter != null) {
            loadingListAdapter.addItems(colorList);
        }
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rvTheme);
        if (recyclerView != null) {
            // Sets 15sdp of horizontal padding on both sides, converted to whole pixels by
            // truncation.
            int dimension = (int) recyclerView.getResources().getDimension(R.dimen._15sdp);
            recyclerView.setPadding(dimension, 0, dimension, 0);
            // Four colors per row: with N colors the grid has N / 4 rows rounded up, so 10 colors
            // give 3 rows.
            recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
            recyclerView.setAdapter(this.colorAdapter);
        }
    }

    @Override
    public void onDestroyView() {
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
    public void setupListeners() {
    }

    @Override
    public void setupViews() {
        String string = getString(R.string.theme);
        UtilsKt.updateToolbar(this, string, true);
    }

    public View getCachedView(int viewId) {
        // Works like SettingsFragment.getCachedView: it returns null without caching when no root
        // view exists, and ids that are not found are searched again on each call.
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

    @Override
    public void onPositionSelected(int requestCode) {
    }

    public ThemesFragment() {
        super(R.layout.fragment_themes);
    }
}
