/*
 * Receives the rule list from RulesViewModel.rules and copies it into the activity's adapter. It
 * then posts RuleListPostRunnable to hide the loading state and, for an empty list,
 * EmptyStateRunnable to show the empty view. Both posts run on the layout's UI queue after this
 * callback returns.
 */
package com.prilavex.autoreplyforfb.ui;

import androidx.lifecycle.Observer;

import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import app.base.LoadingListAdapter;

import java.util.List;

public final class RuleListObserver<T> implements Observer<T> {

    public final ArrangeRuleIndexActivity activity;

    public RuleListObserver(ArrangeRuleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T t) {
        // A null list is ignored, and nothing is posted.
        if (t != null) {
            List rules = (List) t;
            LoadingListAdapter adapter = activity.adapter;
            if (adapter != null) {
                // Clearing first means the adapter holds exactly the latest list instead of
                // appending to older rows.
                adapter.clearItems();
                adapter.addItems(rules);

                AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) activity.findCachedView(R.id.rootRulesLayout);
                if (layout != null) {
                    layout.post(new RuleListPostRunnable(rules, this));
                }
            }

            // The empty check runs even when the adapter is null, so the empty view can still
            // appear.
            if (rules.isEmpty()) {
                AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) activity.findCachedView(R.id.rootRulesLayout);
                if (layout != null) {
                    layout.post(new EmptyStateRunnable(this));
                }
            }
        }
    }
}
