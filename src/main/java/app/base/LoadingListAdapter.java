/*
 * RecyclerView adapter over a caller-supplied list in which a null entry stands for a trailing
 * loading row. showLoading appends that null and hideLoading removes it, while addItem and
 * addItems append data and notify the matching positions. When retainItems is true, addItems also
 * keeps a running copy in allItems.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.autoreplyforfb.R;

import java.util.ArrayList;
import java.util.List;

import app.data.dao.UtilsKt;

import kotlin.collections.CollectionsKt;

public class LoadingListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the caller passed in, so changes made here and by the caller are
     * shared.
     */
    public final ArrayList<T> dataList;

    public final ArrayList<T> allItems;

    public final boolean retainItems;

    public final void addItem(T item) {
        this.dataList.add(item);
        // The new item's position is the last index after adding.
        this.notifyItemInserted(CollectionsKt.getLastIndex(this.dataList));
    }

    public final void addItems(List<? extends T> list) {
        if (this.retainItems)
            this.allItems.addAll(list);

        // The first new position is the old size.
        int start = this.dataList.size();
        // Example: with 10 items and a list of 5, positions 10 to 14 are announced as inserted.
        this.dataList.addAll(list);
        this.notifyItemRangeInserted(start, list.size());
    }

    public final void showLoading() {
        // Expects a non-empty list; on an empty one the last index is -1 and get throws. Checking
        // for a trailing null keeps at most one loading row.
        if (this.dataList.get(CollectionsKt.getLastIndex(this.dataList)) != null) {
            this.dataList.add(null);
            this.notifyItemInserted(CollectionsKt.getLastIndex(this.dataList));
        }

    }

    public final void clearItems() {
        this.allItems.clear();
        this.dataList.clear();
        // trimToSize drops the spare capacity of the emptied list; the full-set change notice
        // redraws everything.
        this.dataList.trimToSize();
        this.notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.dataList.size();
    }

    // Null items stand for the loading row
    public int getItemViewType(int position) {
        // getOrNull also returns null for a position outside the list, so that case maps to the
        // loading type 101 as well.
        return CollectionsKt.getOrNull(this.dataList, position) == null ? 101 : super.getItemViewType(position);
    }

    public final void hideLoading(boolean shouldRefresh) {
        if (!this.dataList.isEmpty()) {
            if (this.dataList.get(CollectionsKt.getLastIndex(this.dataList)) == null) {
                // When refreshing, the removal is announced at the loader's index before it is
                // taken out of the list.
                if (shouldRefresh)
                    this.notifyItemRemoved(CollectionsKt.getLastIndex(this.dataList));

                this.dataList.remove(CollectionsKt.getLastIndex(this.dataList));
            }

        }
    }

    public static void hideLoading$default(LoadingListAdapter adapter, boolean shouldRefresh, int mask, Object marker) {
        // Kotlin default-argument bridge: bit 0 set in mask means the caller omitted
        // shouldRefresh, so it becomes false; marker is not read.
        if ((mask & 1) != 0) {
            shouldRefresh = false;
        }

        adapter.hideLoading(shouldRefresh);
    }

    public LoadingListAdapter(ArrayList<T> dataList, boolean retainItems) {
        super();
        this.dataList = dataList;
        this.retainItems = retainItems;
        this.allItems = new ArrayList<>();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type, not only 101, gets the progress row layout here, and onBindViewHolder
        // binds nothing.
        return new LoadingListAdapter.ContainerViewHolder(UtilsKt.inflateView(parent, R.layout.list_item_progress, false));
    }


    private final class ContainerViewHolder extends RecyclerView.ViewHolder {
        private final View containerView;

        public ContainerViewHolder(View containerView) {
            super(containerView);
            this.containerView = containerView;
        }
    }
}
