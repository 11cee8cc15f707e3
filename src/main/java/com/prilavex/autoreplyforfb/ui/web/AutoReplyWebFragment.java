/*
 * Screen that starts and stops the local web server service and shows its address and passcode.
 * One click listener handles two views. Tapping the passcode copies it while the server runs. The
 * start/stop button toggles the service at once for buyers; for others it first shows an
 * interstitial when one is ready, passing code 15, the same code onPositionSelected reacts to by
 * toggling. The UI reads the service's static running flag and address, and it is redrawn after
 * each toggle and on server-state and Wi-Fi events from EventBus. Views are looked up once and
 * cached in a map that is cleared when the view goes away.
 */
package com.prilavex.autoreplyforfb.ui.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.prilavex.autoreplyforfb.AppAutoReply;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.server.WebServerService;
import com.prilavex.autoreplyforfb.ui.MainActivity;

import ads.AdManager;
import app.base.BaseFragment;
import app.data.dao.UtilsKt;
import app.event.WifiUnavailableEvent;
import app.event.ServerStateChangedEvent;
import app.listener.DebouncedClickListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AutoReplyWebFragment extends BaseFragment {

    public final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.tvPasscode:
                    // Copying happens only while the server runs; when offline, the passcode view
                    // shows the offline text instead.
                    if (WebServerService.running) {
                        try {
                            String passcode = getSettings().getWebPassCode();
                            Activity activity = getActivity();
                            // A missing activity or a non-clipboard service leaves clipboard null;
                            // the copy is then skipped, but the toast still shows.
                            Object service = activity == null ? null : activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipboardManager clipboard = service instanceof ClipboardManager ? (ClipboardManager) service : null;
                            ClipData clip = ClipData.newPlainText(getString(R.string.passcode), passcode);
                            if (clipboard != null) clipboard.setPrimaryClip(clip);

                            Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    break;
                case R.id.btnStartStopServer:

                    // Buyers toggle right away; everyone else goes through the ad path below.
                    if (getSettings().isAppPurchased()) {
                        toggleServer();
                    } else {
                        AdManager adsProvider = (AppAutoReply.instance == null ? null : AppAutoReply.instance.getAdProvider());

                        // With no ready interstitial the server is toggled immediately, so the
                        // button always has an effect.
                        boolean interstitialReady = (adsProvider != null && adsProvider.isInterstitialReady());
                        if (interstitialReady) {

                            AdManager adsProvider2 = (AppAutoReply.instance == null ? null : AppAutoReply.instance.getAdProvider());
                            // 15 matches the code handled in onPositionSelected, which is where
                            // the toggle happens after the ad.
                            if (adsProvider2 != null)
                                adsProvider2.showInterstitial(15);

                        } else {
                            toggleServer();
                        }
                    }
                    break;
                default:
            }
        }
    };

    public final void toggleServer() {
        // Start or stop is chosen from the static running flag; errors when stopping are
        // swallowed.
        if (WebServerService.running) {
            try {
                if (getActivity() != null)
                    getActivity().stopService(new Intent(getActivity(), WebServerService.class));
            } catch (Exception e) {
            }
        } else {
            Intent i = new Intent(getActivity(), WebServerService.class);
            // From Android O a foreground service must be started with startForegroundService;
            // earlier versions only have startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getActivity() != null)
                    getActivity().startForegroundService(i);

            } else {
                if (getActivity() != null)
                    getActivity().startService(i);

            }
        }
        // Redrawn at once, but starting and stopping a service is asynchronous, so the flag may
        // not have changed yet; the event handlers below redraw again when notified.
        refreshUi();
    }

    public final void refreshUi() {
        // Events still reach this fragment while it waits on the back stack without a view.
        if (getView() == null) {
            return;
        }
        // Running shows the stop label, address and passcode with the button selected; stopped
        // shows offline text in both fields.
        if (WebServerService.running) {
            ((MaterialButton) findCachedView(R.id.btnStartStopServer)).setText(R.string.stop_auto_reply_web);
            ((AppCompatTextView) findCachedView(R.id.tvUrl)).setText(WebServerService.serverAddress);
            ((AppCompatTextView) findCachedView(R.id.tvPasscode)).setText(getSettings().getWebPassCode());
            ((MaterialButton) findCachedView(R.id.btnStartStopServer)).setSelected(true);
        } else {
            ((MaterialButton) findCachedView(R.id.btnStartStopServer)).setText(R.string.start_auto_reply_web);
            ((AppCompatTextView) findCachedView(R.id.tvUrl)).setText(R.string.offline);
            ((AppCompatTextView) findCachedView(R.id.tvPasscode)).setText(R.string.offline);
            ((MaterialButton) findCachedView(R.id.btnStartStopServer)).setSelected(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing the cache keeps findCachedView
        // from returning them for a new view.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void releaseViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Only code 15, the one given to showInterstitial above, toggles the server.
        if (position == 15) {
            toggleServer();
        }
    }

    @Override
    public void setupViews() {
        // Only the toolbar title is set here; click listeners are attached in setupListeners.
        String headerTitle = getString(R.string.autoreply_web);
        UtilsKt.updateToolbar(this, headerTitle, false);
    }

    @Override
    public void setupObservers() {
    }

    @Override
    public void setupData() {
        refreshUi();

        // Non-buyers register with the ad provider and get a banner when online; for buyers the ad
        // container is hidden.
        if (!getSettings().isAppPurchased()) {
            // observe ads state
            AdManager adsProvider = (AppAutoReply.instance == null ? null : AppAutoReply.instance.getAdProvider());
            // Registers this fragment with the ad provider, matching the onPositionSelected
            // override.
            if (adsProvider != null)
                adsProvider.setListener(this);

            // fetch banner ads
            FragmentActivity activity = getActivity();
            // The banner needs a MainActivity host; under any other host no banner is loaded.
            MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;

            if (mainActivity != null) {
                // When offline, the banner load is skipped.
                if (UtilsKt.isNetworkConnected(mainActivity)) {
                    AdManager adsProvider2 = (AppAutoReply.instance == null ? null : AppAutoReply.instance.getAdProvider());
                    if (adsProvider2 != null)
                        adsProvider2.loadBanner(mainActivity, (FrameLayout) findCachedView(R.id.adContainer));
                }
            }
        } else {
            ((FrameLayout) findCachedView(R.id.adContainer)).setVisibility(View.GONE);
        }
    }

    @Override
    public void setupListeners() {
        ((AppCompatTextView) findCachedView(R.id.tvPasscode)).setOnClickListener(clickListener);
        ((MaterialButton) findCachedView(R.id.btnStartStopServer)).setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so events keep arriving after the view is gone;
        // refreshUi's null-view check covers that gap.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(WifiUnavailableEvent event) {
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ServerStateChangedEvent event) {
        refreshUi();
    }

    public AutoReplyWebFragment() {
        super(R.layout.fragment_auto_reply_web);
    }

    /**
     * Map from view id to found view, created lazily; it may hold null for ids missing from the
     * layout.
     */
    public HashMap viewCache;

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null counts as a miss, so ids that were not found are looked up again.
        View view = (View) this.viewCache.get(viewId);
        if (view != null)
            return view;
        View root = getView();
        // With no view, returns null without caching; callers that cast and dereference the result
        // must only run while the view exists.
        if (root == null) {
            return null;
        }
        view = root.findViewById(viewId);
        this.viewCache.put(viewId, view);
        return view;
    }
}
