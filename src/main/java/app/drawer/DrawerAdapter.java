/*
 * Builds the navigation drawer list from the R.array.array_menus string array, with a header row
 * followed by one row per menu label. The constructor copies the labels, inserts a null
 * placeholder at index 0 and, when SettingsStore reports the app as purchased, drops the entry at
 * index 6. getItemViewType returns 1 for position 0 and 2 otherwise, and onCreateViewHolder
 * inflates the header or a menu row for those types. onBindViewHolder fills menu rows with the
 * label, an icon picked by matching the label against string resources, and an optional ad badge.
 * Every menu row shares one DebouncedClickListener and carries its label as a tag.
 */
package app.drawer;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.data.dao.UtilsKt;
import app.listener.DebouncedClickListener;
import app.settings.SettingsStore;

import com.prilavex.autoreplyforfb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import org.koin.android.ext.android.ComponentCallbackExtKt;

/**
 * Implements ComponentCallbacks, which lets getKoin be called with this adapter as receiver; the
 * callbacks themselves do nothing.
 */
public final class DrawerAdapter extends RecyclerView.Adapter implements ComponentCallbacks {
    public final Context context;
    public final ArrayList<String> menuItems;
    /**
     * Resolves SettingsStore from Koin only on first use; the constructor reads it immediately
     * when deciding whether to remove an entry.
     */
    public final Lazy settingsLazy;
    public final DebouncedClickListener clickListener;

    public DrawerAdapter(Context context, DebouncedClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.settingsLazy = LazyKt.lazy(
                new Function0<Object>() {

                    @Override
                    public final Object invoke() {
                        // Looks up SettingsStore by class, with no qualifier and no parameters.
                        return ComponentCallbackExtKt.getKoin(DrawerAdapter.this).get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
                    }
                });
        // Labels come from resources, so their order in R.array.array_menus sets the row order and
        // decides which label sits at index 6.
        String[] stringArray = context.getResources().getStringArray(R.array.array_menus);
        this.menuItems = new ArrayList<>();
        // Copies the resource array into a mutable list so the header placeholder can be inserted
        // and an item removed.
        this.menuItems.addAll(CollectionsKt.listOf(Arrays.copyOf(stringArray, stringArray.length)));
        // Position 0 is the navigation header.
        this.menuItems.add(0, null);
        // Index 6 counts the header, so it is the sixth label of the array: labels A to J become
        // [null, A, B, C, D, E, F, G, ...] and F is removed.
        if (this.menuItems.size() >= 6 && ((SettingsStore) settingsLazy.getValue()).isAppPurchased()) {
            this.menuItems.remove(6);
        }
    }

    /**
     * Required by ComponentCallbacks; configuration changes need no handling here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DrawerViewHolder viewHolder = (DrawerViewHolder)holder;
        // The header row at position 0 is left as inflated; nothing is bound to it.
        if (position != 0) {
            String menuItem = menuItems.get(position);
            TextView titleView = (AppCompatTextView)viewHolder.findView(R.id.tvDrawerItemName);
            // Null checks are needed because findView returns null when the id is not found in the
            // inflated row.
            if (titleView != null) {
                titleView.setText(menuItem);
            }
            // Labels are compared case-insensitively with the current string resources. A label
            // matching none of them gets no icon set here.
            // Rows are recycled, so the ad badge is reset before the items below set it again.
            TextView adsView = (AppCompatTextView)viewHolder.findView(R.id.tvAds);
            if (adsView != null) {
                UtilsKt.setVisibleOrGone(adsView, false);
            }
            // Each branch calls getString again, so labels are matched against the current
            // resources. Only the rate_now, menu_moreapp and menu_autoreply_wa entries turn the ad
            // badge back on.
            if (StringsKt.equals(menuItem, context.getString(R.string.settings), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_settings);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_notworking), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_notworking);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.test_reply), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_test_rule);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.rate_now), true)) {
                AppCompatTextView appCompatTextView = (AppCompatTextView)viewHolder.findView(R.id.tvAds);
                if (appCompatTextView != null) {
                    UtilsKt.setVisibleOrGone(appCompatTextView, true);
                }
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_rate_review);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_repeattext), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_repeat);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_upgradetopro), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_premium);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_moreapp), true)) {
                AppCompatTextView appCompatTextView = (AppCompatTextView)viewHolder.findView(R.id.tvAds);
                if (appCompatTextView != null) {
                    UtilsKt.setVisibleOrGone(appCompatTextView, true);
                }
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_more_app);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_autoreply_wa), true)) {
                AppCompatTextView appCompatTextView = (AppCompatTextView)viewHolder.findView(R.id.tvAds);
                if (appCompatTextView != null) {
                    UtilsKt.setVisibleOrGone(appCompatTextView, true);
                }
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_messenger);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_feedback), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_feedback);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_contactus), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_contact_us);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_share), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_share);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_help), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_help);
                }
            } else if (StringsKt.equals(menuItem, context.getString(R.string.menu_language), true)) {
                AppCompatImageView imageView = (AppCompatImageView)viewHolder.findView(R.id.ivDrawerItem);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_language);
                }
            }
            // The label is stored as the row's tag; since one listener object is set on every row,
            // the tag is what tells the rows apart.
            ViewGroup rootView = (ConstraintLayout)viewHolder.findView(R.id.clRootView);
            rootView.setTag(menuItem);
            ViewGroup rootLayout = (ConstraintLayout)viewHolder.findView(R.id.clRootView);
            if (rootLayout != null) {
                rootLayout.setOnClickListener(this.clickListener);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use DrawerViewHolder, which keeps the cast in onBindViewHolder valid for
        // the header too.
        if (viewType == 1) {
            return new DrawerViewHolder(UtilsKt.inflateView(parent, R.layout.nav_header_main, false));
        }
        return new DrawerViewHolder(UtilsKt.inflateView(parent, R.layout.row_menu_item, false));
    }

    @Override
    public int getItemCount() {
        // Includes the header placeholder, so it is one more than the number of labels kept.
        return this.menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 a menu row; onCreateViewHolder relies on these values.
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public final class DrawerViewHolder extends RecyclerView.ViewHolder {
        public HashMap views;
        public final View container;

        /**
         * Caches views by id for this holder; a null result is put in the map but counts as a
         * miss, so it is looked up again next time.
         */
        public View findView(int id) {
            if (this.views == null) {
                this.views = new HashMap();
            }
            View view = (View)this.views.get(id);
            if (view == null) {
                View containerView = this.container;
                if (containerView == null) {
                    return null;
                }
                view = containerView.findViewById(id);
                this.views.put(id, view);
            }

            return view;
        }

        /**
         * Unlike the backup holder, no listener is attached here; onBindViewHolder sets it on each
         * menu row.
         */
        public DrawerViewHolder(View containerView) {
            super(containerView);
            this.container = containerView;
        }
    }
}
