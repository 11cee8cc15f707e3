/*
 * Shows a list of TotalStats as rows with a title, a received count and a reply count, with native
 * ad rows mixed in. The same list is handed to the base LoadingListAdapter and kept in messages,
 * so positions used here and by the base refer to one list. getItemViewType turns a null entry
 * into type 104 and any other entry into 105. onCreateViewHolder inflates the matching layout for
 * each type, and onBindViewHolder either fills the stats row or asks the app's AdManager to load
 * an ad into the ad row.
 */
package app.analytics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.autoreplyforfb.AppAutoReply;
import com.prilavex.autoreplyforfb.R;

import ads.AdManager;
import app.base.LoadingListAdapter;
import app.data.dao.UtilsKt;
import app.model.TotalStats;

import java.util.ArrayList;
import java.util.HashMap;

public final class AnalyticsAdapter extends LoadingListAdapter<TotalStats>
{
    /**
     * Backing list, the same instance given to the base class; null entries stand for ad slots, so
     * changes made here change what the base sees too.
     */
    public final ArrayList<TotalStats> messages;

    public AnalyticsAdapter(ArrayList list, int mask) {
        // Bit 0 of the mask selects the default empty list.
        this((mask & 1) != 0 ? new ArrayList<TotalStats>() : list);
    }

    private AnalyticsAdapter(ArrayList<TotalStats> messagesList) {
        super(messagesList, false);
        messages = messagesList;
    }

    /**
     * Picks the row kind from the holder's class rather than from the view type; a stats holder
     * whose entry is null is left unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AnalyticsViewHolder) {
            TotalStats totalStats = messages.get(position);
            if (totalStats != null) {
                AnalyticsViewHolder viewHolder = (AnalyticsViewHolder)holder;
                TextView titleView = (AppCompatTextView)viewHolder.findView(R.id.tvTitle);
                titleView.setText(totalStats.getTitle());
                TextView receivedView = (AppCompatTextView)viewHolder.findView(R.id.tvRecivedMessage);
                receivedView.setText(String.valueOf(totalStats.getTotalReceivedMessageCount()));
                TextView replyView = (AppCompatTextView)viewHolder.findView(R.id.tvReplyMessage);
                replyView.setText(String.valueOf(totalStats.getTotalReplyMessageCount()));
            }
        } else if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder nativeHolder = (NativeAdViewHolder)holder;
            AppAutoReply appAutoReply = AppAutoReply.instance;
            if (appAutoReply != null) {
                AdManager adManager = appAutoReply.getAdProvider();
                if (adManager != null) {
                    FrameLayout layout = nativeHolder.container.findViewById(R.id.adNativeContainer);
                    // Reading the ad type and starting the load are both done while holding the
                    // AdManager's monitor. Type 1 loads an AdMob native ad, type 2 a Facebook one,
                    // and any other value leaves the container empty.
                    synchronized (adManager) {
                        int adType = adManager.getAdType();
                        if (adType != 1) {
                            if (adType == 2) {
                                adManager.loadFacebookNative(layout);
                            }
                        } else {
                            adManager.loadAdMobNative(layout);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a native ad slot.
        if (messages.get(position) == null) {
            return 104;
        }
        return 105;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 105) {
            return new AnalyticsViewHolder(UtilsKt.inflateView(parent, R.layout.row_analytics, false));
        }
        if (viewType == 104) {
            return new NativeAdViewHolder(UtilsKt.inflateView(parent, R.layout.row_native_ad, false));
        }
        // Types other than 104 and 105 are built by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    public final class AnalyticsViewHolder extends RecyclerView.ViewHolder
    {
        public HashMap views;
        public final View container;

        /**
         * Looks each view up once per id and caches it in views; a null result is stored too, but
         * a null from the map counts as a miss, so it is looked up again on the next call.
         */
        public View findView(int id) {
            if (views == null) {
                views = new HashMap();
            }
            View view = (View) views.get(id);
            if (view == null) {
                View containerView = container;
                if (containerView == null) {
                    return null;
                }
                view = containerView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public AnalyticsViewHolder(View containerView) {
            super(containerView);
            container = containerView;
        }
    }

    public final class NativeAdViewHolder extends RecyclerView.ViewHolder
    {
        public final View container;

        public NativeAdViewHolder(View containerView) {
            super(containerView);
            container = containerView;
        }
    }
}
