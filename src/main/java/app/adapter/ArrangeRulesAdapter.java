/*
 * Shows reply rules as rows in a RecyclerView and lets them be reordered in place. The list given
 * to the constructor is both passed to LoadingListAdapter and kept in rules, so the swaps done by
 * moveItem change the same list the base class uses. Binding fills each row with the received
 * patterns, the joined reply messages and the active flag. Row child views are found by id once
 * per holder and then read from a per-holder cache. View type 101 is created by the base adapter.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.autoreplyforfb.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import java.util.Collections;
import java.util.HashMap;

import app.base.LoadingListAdapter;
import app.listener.AdapterHost;
import app.listener.DebouncedClickListener;
import app.model.ReplyRule;
import app.data.dao.UtilsKt;

public final class ArrangeRulesAdapter extends LoadingListAdapter<ReplyRule> implements AdapterHost {
    /**
     * Same list object as the one given to the base class, so reordering it here is what the base
     * adapter sees too.
     */
    public final ArrayList<ReplyRule> rules;

    /**
     * The list given here is replaced by a new empty one whenever bit 0 of mask is set.
     */
    public ArrangeRulesAdapter(ArrayList list, DebouncedClickListener listener, int mask) {
        // The static helper is needed because a this(...) call must come first in a constructor,
        // so the list cannot be chosen by statements before it.
        this(defaultRules(list, mask));
    }

    private ArrangeRulesAdapter(ArrayList<ReplyRule> list) {
        super(list, false);
        this.rules = list;
    }

    // Bit 0 of the mask means no list was given, so a new empty one is used.
    private static ArrayList<ReplyRule> defaultRules(ArrayList<ReplyRule> list, int mask) {
        if ((mask & 1) != 0) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String receivedText;
        AppCompatTextView receivedView;
        if (holder instanceof RuleViewHolder) {
            ReplyRule replyRule = this.rules.get(position);
            if (replyRule != null) {
                RuleViewHolder ruleViewHolder = (RuleViewHolder) holder;
                // A non-empty pattern list is joined with ", " and no item limit (-1), so the
                // "..." truncation never applies: ["hi", "hello"] gives "hi, hello". Otherwise the
                // single pattern string is shown.
                if (replyRule.getReceivedMessagePatterns().size() > 0) {
                    receivedView = (AppCompatTextView) ruleViewHolder.findViewCached(R.id.tvRecivedMessage);
                    receivedText = CollectionsKt.joinToString(replyRule.getReceivedMessagePatterns(), ", ", "", "", -1, "...", null);
                } else {
                    receivedView = (AppCompatTextView) ruleViewHolder.findViewCached(R.id.tvRecivedMessage);
                    receivedText = replyRule.getReceivedMessagePattern();
                }
                receivedView.setText(receivedText);
                AppCompatTextView replyView = (AppCompatTextView) ruleViewHolder.findViewCached(R.id.tvReplyMessage);
                replyView.setText(CollectionsKt.joinToString(replyRule.getReplyMessages(), ", ", "", "", -1, "...", null));
                AppCompatImageView statusIcon = (AppCompatImageView) ruleViewHolder.findViewCached(R.id.ivActiveStatus);
                // The icon reflects isActive through its selected state rather than through a
                // different image.
                statusIcon.setSelected(replyRule.isActive());
            }
        }
    }

    @Override
    public ArrangeRulesAdapter getAdapter() {
        return this;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Moving down swaps each neighbour pair forward, so the item moves to toPosition and the
        // items in between shift up by one: from 1 to 3 on [A,B,C,D] gives [A,C,B,D], then
        // [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.rules, i, i + 1);
            }
        } else {
            // Moving up swaps backward from fromPosition until the swap (toPosition+1, toPosition)
            // is done: from 3 to 1 on [A,B,C,D] gives [A,B,D,C], then [A,D,B,C]. When both
            // positions are equal, last exceeds fromPosition and nothing is swapped.
            int last = toPosition + 1;
            if (fromPosition >= last) {
                int i = fromPosition;
                while (true) {
                    Collections.swap(this.rules, i, i - 1);
                    if (i == last) {
                        break;
                    }
                    i--;
                }
            }
        }
        // Called after the list is already reordered, so the move animation matches the data.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 101 is left to the base adapter.
        if (viewType != 101) {
            // Every other view type inflates a rules row without attaching it to the parent.
            return new RuleViewHolder(UtilsKt.inflateView(parent, R.layout.row_rules_index, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public final class RuleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created on first lookup and maps Integer view ids to the views found under
         * containerView.
         */
        public HashMap viewCache;
        public final View containerView;

        // Looks up a child view by id and caches it.
        public View findViewCached(int viewResId) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            // A null result is stored too, but it reads back as null, so an id that isn't found is
            // searched for again on every call.
            View view = (View) this.viewCache.get(Integer.valueOf(viewResId));
            if (view != null) {
                return view;
            }
            View container = this.containerView;
            if (container == null) {
                return null;
            }
            View found = container.findViewById(viewResId);
            this.viewCache.put(Integer.valueOf(viewResId), found);
            return found;
        }

        public RuleViewHolder(View view) {
            super(view);
            this.containerView = view;
        }
    }
}
