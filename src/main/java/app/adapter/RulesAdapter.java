/*
 * Shows ReplyRule items as swipeable rows with edit and delete buttons on top of
 * LoadingListAdapter, and offers a Filter built by ListFilter. Binding tags the edit button, the
 * delete button and the row root with the bound rule, so click handlers find their rule through
 * View.getTag rather than by position. A SwipeBinderHelper with openOnlyOne set links each swipe
 * layout to the rule id as a string. The edit and delete handlers close that swipe row before
 * passing the click, with the clicked view, to the single DebouncedClickListener that also
 * receives row clicks.
 */
package app.adapter;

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
import app.model.ReplyRule;
import app.core.main.util.SwipeBinderHelper;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.SwipeRevealLayout;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import java.util.HashMap;

public final class RulesAdapter extends LoadingListAdapter<ReplyRule> implements Filterable {
    /**
     * Non-final and null-checked at every use; the constructor sets it with openOnlyOne switched
     * on.
     */
    public SwipeBinderHelper swipeHelper;
    /**
     * The same list object passed to the base adapter in the constructor; binding indexes into it
     * by position.
     */
    public final ArrayList<ReplyRule> rulesList;
    public final DebouncedClickListener onItemClick;
    /**
     * Built once in the constructor around this adapter; getFilter returns this same instance
     * every time.
     */
    public final Filter rulesFilter;

    @Override
    public Filter getFilter() {
        return this.rulesFilter;
    }

    /**
     * Every view type except 101 gets a rules row holder.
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
                view = UtilsKt.inflateView(parent, R.layout.row_rules, false);
                return new RuleViewHolder(view);
        }
    }


    // Bit 0 of the mask selects a new empty list in place of the given one.
    static private ArrayList<ReplyRule> defaultRulesList(ArrayList<ReplyRule> list, int mask) {
        ArrayList<ReplyRule> ruleList = list;
        // Example: mask 1 lets a caller pass null because a fresh list replaces it; with mask 0
        // the given list is kept and must be non-null.
        if ((mask & 1) != 0) {
            ruleList = new ArrayList<>();
        }
        Intrinsics.checkParameterIsNotNull(ruleList, "messageRulesList");
        return ruleList;
    }



    /**
     * Non-rule holders are skipped, and a null rule at the position leaves the recycled row as it
     * was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder instanceof RuleViewHolder) {
            ReplyRule it = this.rulesList.get(position);
            if (it != null) {
                RuleViewHolder ruleHolder = (RuleViewHolder) holder;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                Intrinsics.checkParameterIsNotNull(it, "messageRuleModel");
                SwipeRevealLayout swipeLayout = (SwipeRevealLayout) ruleHolder.findViewCached(R.id.rootRulesSwipe);
                // The swipe layout is bound under the rule id as a string, e.g. id 42 becomes
                // "42", the same key the edit and delete handlers close.
                if (swipeLayout != null) {
                    SwipeBinderHelper swipeHelper = this.swipeHelper;

                    if (swipeHelper != null) {
                        swipeHelper.bind((SwipeRevealLayout) ruleHolder.findViewCached(R.id.rootRulesSwipe), String.valueOf(it.getId()));
                    }
                }

                AppCompatTextView editButton = (AppCompatTextView) ruleHolder.findViewCached(R.id.btnEdit);
                Intrinsics.checkExpressionValueIsNotNull(editButton, "btnEdit");
                // All three clickable views carry the rule itself, which is how RuleClickListener
                // and onItemClick learn which rule was hit.
                editButton.setTag(it);
                AppCompatTextView deleteButton = (AppCompatTextView) ruleHolder.findViewCached(R.id.btnDelete);
                Intrinsics.checkExpressionValueIsNotNull(deleteButton, "btnDelete");
                deleteButton.setTag(it);
                ConstraintLayout rootLayout = (ConstraintLayout) ruleHolder.findViewCached(R.id.cvRowRootLayout);
                Intrinsics.checkExpressionValueIsNotNull(rootLayout, "cvRowRootLayout");
                rootLayout.setTag(it);
                AppCompatTextView allMessages;
                String receivedMessage;
                // With one or more patterns the list is joined by ", " with no limit, e.g. [hi,
                // hello] shows "hi, hello"; with none the single received pattern is shown
                // instead.
                if (it.getReceivedMessagePatterns().size() > 0) {
                    allMessages = (AppCompatTextView) ruleHolder.findViewCached(R.id.tvRecivedMessage);
                    Intrinsics.checkExpressionValueIsNotNull(allMessages, "tvRecivedMessage");
                    receivedMessage = CollectionsKt.joinToString(it.getReceivedMessagePatterns(), ", ", "", "", -1, "...", null);
                } else {
                    allMessages = (AppCompatTextView) ruleHolder.findViewCached(R.id.tvRecivedMessage);
                    Intrinsics.checkExpressionValueIsNotNull(allMessages, "tvRecivedMessage");
                    receivedMessage = it.getReceivedMessagePattern();
                }

                allMessages.setText(receivedMessage);
                AppCompatTextView replyText = (AppCompatTextView) ruleHolder.findViewCached(R.id.tvReplyMessage);
                Intrinsics.checkExpressionValueIsNotNull(replyText, "tvReplyMessage");
                // Reply messages are joined the same way; an empty list shows an empty string.
                replyText.setText(CollectionsKt.joinToString(it.getReplyMessages(), ", ", "", "", -1, "...", null));
                AppCompatImageView statusIcon = (AppCompatImageView) ruleHolder.findViewCached(R.id.ivActiveStatus);
                Intrinsics.checkExpressionValueIsNotNull(statusIcon, "ivActiveStatus");
                // The icon's selected state mirrors whether the rule is active.
                statusIcon.setSelected(it.isActive());
            }
        }

    }

    /**
     * Bit 0 of the mask swaps the given list for an empty one before delegation.
     */
    public RulesAdapter(ArrayList list, DebouncedClickListener onItemClick, int mask) {
        this(defaultRulesList(list, mask), onItemClick);
    }

    private RulesAdapter(ArrayList<ReplyRule> rulesList, DebouncedClickListener onItemClick) {
        super(rulesList, true);
        this.rulesList = rulesList;
        this.onItemClick = onItemClick;
        SwipeBinderHelper helper = new SwipeBinderHelper();
        // Set before the helper is stored, so every bind sees it.
        helper.openOnlyOne = true;
        this.swipeHelper = helper;
        // The filter is handed this adapter.
        this.rulesFilter = new ListFilter(this);
    }

    public final class RuleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created on the first lookup and keyed by view resource id.
         */
        public HashMap viewCache;
        public final View containerView;

        /**
         * Returns the child for an id, calling findViewById once and then serving the view from
         * viewCache; a null result is stored but looked up again on the next call.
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
         * Listeners are set once here rather than on every bind: the row root goes straight to
         * onItemClick, while edit (action 0) and delete (action 1) pass through RuleClickListener
         * first. The found views are cast and used without null checks, so the row layout must
         * contain all three ids.
         */
        public RuleViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "containerView");
            this.containerView = itemView;
            ((ConstraintLayout) this.findViewCached(R.id.cvRowRootLayout)).setOnClickListener(RulesAdapter.this.onItemClick);
            ((AppCompatTextView) this.findViewCached(R.id.btnEdit)).setOnClickListener(this.new RuleClickListener(0, this));
            ((AppCompatTextView) this.findViewCached(R.id.btnDelete)).setOnClickListener(this.new RuleClickListener(1, this));
        }

        /**
         * The action chooses the branch; both branches run the same steps, so downstream only the
         * clicked view and its tag tell edit from delete.
         */
        public final class RuleClickListener implements View.OnClickListener {
            public final Object holder;
            public final int action;

            public RuleClickListener(int action, Object holder) {
                this.action = action;
                this.holder = holder;
            }

            @Override
            public final void onClick(View it) {
                ReplyRule rule;
                switch (action) {
                    case 0:
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // A tag that is missing or not a ReplyRule means no rule: no swipe row is
                        // closed, but the click is still forwarded.
                        Object editTag = it.getTag();
                        if (!(editTag instanceof ReplyRule)) {
                            editTag = null;
                        }

                        rule = (ReplyRule) editTag;
                        if (rule != null) {
                            SwipeBinderHelper swipeHelper = RulesAdapter.this.swipeHelper;
                            if (swipeHelper != null) {
                                // The key matches the one used in bind, so this closes the swipe
                                // row showing this rule.
                                swipeHelper.closeLayout(String.valueOf(rule.getId()));
                            }
                        }

                        // onItemClick receives the button itself, whose tag holds the rule.
                        DebouncedClickListener clickListener = RulesAdapter.this.onItemClick;
                        if (clickListener != null) {
                            clickListener.onClick(it);
                        }
                        break;
                    case 1:
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // Same steps as edit, so the delete button's own view is what onItemClick
                        // receives.
                        Object deleteTag = it.getTag();
                        if (!(deleteTag instanceof ReplyRule)) {
                            deleteTag = null;
                        }

                        rule = (ReplyRule) deleteTag;
                        if (rule != null) {
                            SwipeBinderHelper helper = RulesAdapter.this.swipeHelper;
                            if (helper != null) {
                                // Closes the swipe row under the same string id used in bind.
                                helper.closeLayout(String.valueOf(rule.getId()));
                            }
                        }

                        DebouncedClickListener listener = RulesAdapter.this.onItemClick;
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
