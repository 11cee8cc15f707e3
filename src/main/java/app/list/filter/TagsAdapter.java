/*
 * Shows ReplyTag items as swipeable rows with edit and delete buttons on top of
 * LoadingListAdapter, and offers a Filter built by ItemFilter. Binding tags the edit button, the
 * delete button and the row root with the bound tag, so every click handler learns which tag was
 * hit from View.getTag. A SwipeBinderHelper with openOnlyOne set keys each swipe layout by the tag
 * id as a string. The edit and delete handlers close that swipe row and then pass the clicked view
 * to the single DebouncedClickListener that also receives row clicks.
 */
package app.list.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.LoadingListAdapter;
import app.data.dao.UtilsKt;
import app.listener.DebouncedClickListener;
import app.model.ReplyTag;
import app.core.main.util.SwipeBinderHelper;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.SwipeRevealLayout;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class TagsAdapter extends LoadingListAdapter<ReplyTag> implements Filterable {
    /**
     * Non-final and null-checked on every use; set in the constructor with openOnlyOne on.
     */
    public SwipeBinderHelper swipeHelper;
    /**
     * The same list object given to the base adapter, indexed by position in onBindViewHolder.
     */
    public final ArrayList<ReplyTag> tagsList;
    public final DebouncedClickListener onItemClick;
    /**
     * Made once in the constructor and returned unchanged by getFilter.
     */
    public final Filter tagsFilter;

    @Override
    public Filter getFilter() {
        return this.tagsFilter;
    }

    /**
     * View type 101 goes to the base adapter; any other value inflates a tag row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view;
        switch (viewType) {
            // view type 101 is created by the base adapter
            case 101:
                return super.onCreateViewHolder(parent, viewType);
            default:
                view = UtilsKt.inflateView(parent, R.layout.row_tages, false);
                return new TagViewHolder(view);
        }
    }

    /**
     * Holders of other types are skipped, and a null entry leaves the recycled row untouched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder instanceof TagViewHolder) {
            ReplyTag it = this.tagsList.get(position);
            if (it != null) {
                TagViewHolder tagHolder = (TagViewHolder) holder;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                Intrinsics.checkParameterIsNotNull(it, "tagModel");
                SwipeRevealLayout swipeLayout = (SwipeRevealLayout) tagHolder.findViewCached(R.id.rootTagsSwipe);
                if (swipeLayout != null) {
                    SwipeBinderHelper swipeHelper = this.swipeHelper;

                    if (swipeHelper != null) {
                        // The binding key is the id as text, e.g. id 7 becomes "7", which is the
                        // key closeLayout later uses.
                        swipeHelper.bind((SwipeRevealLayout) tagHolder.findViewCached(R.id.rootTagsSwipe), String.valueOf(it.getId()));
                    }
                }
                AppCompatTextView editButton = (AppCompatTextView) tagHolder.findViewCached(R.id.btnEdit);
                Intrinsics.checkExpressionValueIsNotNull(editButton, "btnEdit");
                // The tag object itself is stored on each clickable view so click handlers can
                // read it back without a position.
                editButton.setTag(it);
                AppCompatTextView deleteButton = (AppCompatTextView) tagHolder.findViewCached(R.id.btnDelete);
                Intrinsics.checkExpressionValueIsNotNull(deleteButton, "btnDelete");
                deleteButton.setTag(it);
                ConstraintLayout rootLayout = (ConstraintLayout) tagHolder.findViewCached(R.id.cvRowRootLayout);
                Intrinsics.checkExpressionValueIsNotNull(rootLayout, "cvRowRootLayout");
                rootLayout.setTag(it);
                AppCompatTextView tagText = (AppCompatTextView) tagHolder.findViewCached(R.id.tvTag);
                Intrinsics.checkExpressionValueIsNotNull(tagText, "tvTag");
                tagText.setText(it.getTagTitle());
                AppCompatTextView messageText = (AppCompatTextView) tagHolder.findViewCached(R.id.tvTagMessage);
                Intrinsics.checkExpressionValueIsNotNull(messageText, "tvTagMessage");
                // The title and message are set straight from the tag with no joining or fallback.
                messageText.setText(it.getMessage());
                AppCompatImageView statusIcon = (AppCompatImageView) tagHolder.findViewCached(R.id.ivActiveStatus);
                Intrinsics.checkExpressionValueIsNotNull(statusIcon, "ivActiveStatus");
                // Selected state follows isActive.
                statusIcon.setSelected(it.isActive());
            }
        }
    }

    // Bit 0 of the mask selects a new empty list in place of the given one.
    static private ArrayList<ReplyTag> defaultTagsList(ArrayList<ReplyTag> list, int mask) {
        ArrayList<ReplyTag> tagList = list;
        // Example: mask 1 ignores the given list, even null, and starts empty; mask 0 keeps the
        // given list, which must then be non-null.
        if ((mask & 1) != 0) {
            tagList = new ArrayList<>();
        }
        Intrinsics.checkParameterIsNotNull(tagList, "tagsList");
        return tagList;
    }

    public TagsAdapter(ArrayList list, DebouncedClickListener onItemClick, int mask) {
        // Resolves the list through the mask before the private constructor runs.
        this(defaultTagsList(list, mask), onItemClick);
    }

    private TagsAdapter(ArrayList<ReplyTag> tagsList, DebouncedClickListener onItemClick) {
        // Passes true as the base adapter flag, as RulesAdapter does.
        super(tagsList, true);
        this.tagsList = tagsList;
        this.onItemClick = onItemClick;
        SwipeBinderHelper helper = new SwipeBinderHelper();
        // Switched on before the helper is stored, so it holds for every bind.
        helper.openOnlyOne = true;
        this.swipeHelper = helper;
        // The filter is handed this adapter.
        this.tagsFilter = new ItemFilter(this);
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created on the first lookup and keyed by view resource id.
         */
        public HashMap viewCache;
        public final View containerView;

        /**
         * Calls findViewById once per id and caches the result; an id that resolved to null is
         * searched again on the next call.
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

        /**
         * Click wiring happens once per holder: the row root goes straight to onItemClick, while
         * edit (0) and delete (1) pass through TagClickListener. The views are cast and used
         * without null checks, so the row layout must contain all three ids.
         */
        public TagViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "containerView");
            this.containerView = itemView;
            ((ConstraintLayout) this.findViewCached(R.id.cvRowRootLayout)).setOnClickListener(TagsAdapter.this.onItemClick);
            ((AppCompatTextView) this.findViewCached(R.id.btnEdit)).setOnClickListener(this.new TagClickListener(0, this));
            ((AppCompatTextView) this.findViewCached(R.id.btnDelete)).setOnClickListener(this.new TagClickListener(1, this));
        }

        /**
         * Both actions run the same steps, so onItemClick tells edit from delete only by the view
         * it receives.
         */
        public final class TagClickListener implements View.OnClickListener {
            public final Object holder;
            public final int action;

            public TagClickListener(int action, Object holder) {
                this.action = action;
                this.holder = holder;
            }

            @Override
            public final void onClick(View it) {
                ReplyTag tag;
                switch (action) {
                    case 0:
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // A missing or non-ReplyTag tag skips closing the row, but the click is
                        // still forwarded.
                        Object editTag = it.getTag();
                        if (!(editTag instanceof ReplyTag)) {
                            editTag = null;
                        }

                        tag = (ReplyTag) editTag;
                        if (tag != null) {
                            SwipeBinderHelper swipeHelper = TagsAdapter.this.swipeHelper;
                            if (swipeHelper != null) {
                                // Same string key as in bind, so the swipe row showing this tag is
                                // closed.
                                swipeHelper.closeLayout(String.valueOf(tag.getId()));
                            }
                        }

                        // The button view is forwarded; its tag holds the ReplyTag.
                        DebouncedClickListener clickListener = TagsAdapter.this.onItemClick;
                        if (clickListener != null) {
                            clickListener.onClick(it);
                        }
                        break;
                    case 1:
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // Mirrors the edit branch for the delete button.
                        Object deleteTag = it.getTag();
                        if (!(deleteTag instanceof ReplyTag)) {
                            deleteTag = null;
                        }

                        tag = (ReplyTag) deleteTag;
                        if (tag != null) {
                            SwipeBinderHelper helper = TagsAdapter.this.swipeHelper;
                            if (helper != null) {
                                helper.closeLayout(String.valueOf(tag.getId()));
                            }
                        }

                        DebouncedClickListener listener = TagsAdapter.this.onItemClick;
                        if (listener != null) {
                            listener.onClick(it);
                        }
                        break;
                    // throw null raises a NullPointerException.
                    default:
                        // only the edit (0) and delete (1) actions exist
                        throw null;
                }

            }
        }
    }
}
