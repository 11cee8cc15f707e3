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

/**
 * Rows come from the rules list, the same list reference that is handed to the base constructor,
 * so moves and edits made through rules act on the list the base adapter was given.
 */
public final class RulesAdapter2 extends LoadingListAdapter<ReplyRule> implements AdapterHost {
    public final ArrayList<ReplyRule> rules;

    /**
     * The list given here is replaced by a new empty one whenever bit 1 of i is set.
     */
    public RulesAdapter2(ArrayList arrayList, DebouncedClickListener listener, int i) {
        this(defaultRules(arrayList, i));
    }

    private RulesAdapter2(ArrayList<ReplyRule> list) {
        super(list, false);
        this.rules = list;
    }

    // Bit 1 of the mask means no list was given, so a new empty one is used.
    private static ArrayList<ReplyRule> defaultRules(ArrayList<ReplyRule> arrayList, int i) {
        if ((i & 1) != 0) {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder d0Var, int i) {
        String str;
        AppCompatTextView appCompatTextView;
        // Holders of any other type, such as the base adapter's type 101, are left unbound here.
        if (d0Var instanceof RuleViewHolder) {
            ReplyRule replyRule = this.rules.get(i);
            // A null entry leaves the recycled holder showing whatever it last displayed.
            if (replyRule != null) {
                RuleViewHolder ruleViewHolder = (RuleViewHolder) d0Var;
                // A non-empty pattern list takes precedence over the single pattern string.
                if (replyRule.getReceivedMessagePatterns().size() > 0) {
                    appCompatTextView = (AppCompatTextView) ruleViewHolder.findViewCached(R.id.tvRecivedMessage);
                    str = CollectionsKt.joinToString(replyRule.getReceivedMessagePatterns(), ", ", "", "", -1, "...", null);
                } else {
                    appCompatTextView = (AppCompatTextView) ruleViewHolder.findViewCached(R.id.tvRecivedMessage);
                    str = replyRule.getReceivedMessagePattern();
                }
                appCompatTextView.setText(str);
                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ruleViewHolder.findViewCached(R.id.tvReplyMessage);
                appCompatTextView3.setText(CollectionsKt.joinToString(replyRule.getReplyMessages(), ", ", "", "", -1, "...", null));
                AppCompatImageView appCompatImageView = (AppCompatImageView) ruleViewHolder.findViewCached(R.id.ivActiveStatus);
                appCompatImageView.setSelected(replyRule.isActive());
            }
        }
    }

    @Override
    public RulesAdapter2 getAdapter() {
        return this;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Adjacent swaps slide the item one step at a time, keeping the others in order. Moving 1
        // to 4 swaps (1,2), (2,3), (3,4); the items at 2..4 each shift up one.
        if (fromPosition < toPosition) {
            for (int i2 = fromPosition; i2 < toPosition; i2++) {
                Collections.swap(this.rules, i2, i2 + 1);
            }
        } else {
            // Moving 4 to 1 swaps (4,3), (3,2), (2,1). When the two positions are equal, nothing
            // is swapped.
            int i = toPosition + 1;
            if (fromPosition >= i) {
                int i3 = fromPosition;
                while (true) {
                    Collections.swap(this.rules, i3, i3 - 1);
                    if (i3 == i) {
                        break;
                    }
                    i3--;
                }
            }
        }
        // The list is reordered before this notification, so the move animation matches the data.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 101 is left to the base adapter.
        if (i != 101) {
            return new RuleViewHolder(UtilsKt.inflateView(viewGroup, R.layout.row_rules_index, false));
        }
        return super.onCreateViewHolder(viewGroup, i);
    }

    public final class RuleViewHolder extends RecyclerView.ViewHolder {
        public HashMap viewCache;
        public final View containerView;

        // Looks up a child view by id and caches it.
        public View findViewCached(int i) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view = (View) this.viewCache.get(Integer.valueOf(i));
            // A null result from findViewById is stored too, but it reads back as null, so that id
            // is looked up again on each call.
            if (view != null) {
                return view;
            }
            View view2 = this.containerView;
            if (view2 == null) {
                return null;
            }
            View findViewById = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }

        public RuleViewHolder(View view) {
            super(view);
            this.containerView = view;
        }
    }
}
