/*
 * Posted by RuleListObserver when the rule list is empty. It replaces the rules layout with a
 * state view showing the empty-rule icon and the no-rules text, and does nothing if the layout is
 * not found.
 */
package com.prilavex.autoreplyforfb.ui;

import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

public final class EmptyStateRunnable implements Runnable {

    public final RuleListObserver observer;

    public EmptyStateRunnable(RuleListObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) observer.activity.findCachedView(R.id.rootRulesLayout);
        if (layout != null) {
            AutoReplyConstraintLayout.showStateView(layout, R.drawable.ic_empty_rule, null, null, null, observer.activity.getString(R.string.no_rules_available), null, null, false, null, 494);
        }
    }
}
