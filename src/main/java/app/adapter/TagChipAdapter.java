/*
 * Shows ReplyTag titles as Material chips in a plain RecyclerView.Adapter with no loading row.
 * Each bind attaches a new TagChipClickListener holding the bound position, and a click passes
 * that position to the PositionCallback, so the caller resolves the index against the list it
 * supplied.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.PositionCallback;
import app.model.ReplyTag;
import com.google.android.material.chip.Chip;
import com.prilavex.autoreplyforfb.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class TagChipAdapter extends RecyclerView.Adapter {
    public PositionCallback onTagClick;
    /**
     * Read on every count and bind; replacing or changing it needs a notify call before the chips
     * redraw.
     */
    public ArrayList<ReplyTag> tagModels;

    @Override
    public int getItemCount() {
        return this.tagModels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on onCreateViewHolder, which only ever makes TagChipViewHolder.
        TagChipViewHolder holder = (TagChipViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object item = this.tagModels.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "tagModelList.get(position)");
        ReplyTag tag = (ReplyTag) item;
        Chip chip = (Chip) holder.findViewCached(R.id.chipTag);
        Intrinsics.checkExpressionValueIsNotNull(chip, "holder.chipTag");
        chip.setText(tag.getTagTitle());
        ((Chip) holder.findViewCached(R.id.chipTag)).setOnClickListener(new TagChipClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        return new TagChipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_chip_row, parent, false));
    }

    public TagChipAdapter(ArrayList<ReplyTag> tagModelList, PositionCallback onTagClick) {
        super();
        Intrinsics.checkParameterIsNotNull(tagModelList, "tagModelList");
        Intrinsics.checkParameterIsNotNull(onTagClick, "onTagClick");
        this.tagModels = tagModelList;
        this.onTagClick = onTagClick;
    }

    public final class TagChipViewHolder extends RecyclerView.ViewHolder {
        public HashMap viewCache;
        public final View containerView;

        /**
         * Finds a child once by id and serves it from viewCache afterwards; null results are
         * stored but looked up again next time.
         */
        public View findViewCached(int viewResId) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View) this.viewCache.get(viewResId);
            if (view == null) {
                View container = this.containerView;
                if (container == null) {
                    return null;
                }

                view = container.findViewById(viewResId);
                this.viewCache.put(viewResId, view);
            }

            return view;
        }

        public TagChipViewHolder(View containerView) {
            super(containerView);
            // Throws at once if no view is given.
            Intrinsics.checkNotNull(containerView);
            this.containerView = containerView;
        }
    }
}
