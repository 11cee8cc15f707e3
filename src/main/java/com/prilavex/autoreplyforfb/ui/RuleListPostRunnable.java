/*
 * Queued by RuleListObserver after the adapter is refilled. When run, it hides the rules layout's
 * loading state, which was shown in setupListeners. If the layout is not found, it does nothing.
 */
package com.prilavex.autoreplyforfb.ui;

import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import java.util.List;

import kotlin.collections.EmptyList;

public final class RuleListPostRunnable implements Runnable {

    public final List rules;
    public final RuleListObserver observer;

    public RuleListPostRunnable(List rules, RuleListObserver observer) {
        this.rules = rules;
        this.observer = observer;
    }

    @Override
    public final void run() {
        AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) observer.activity.findCachedView(R.id.rootRulesLayout);
        if (layout != null) {
            layout.hideLoading(EmptyList.INSTANCE);
        }
    }
}
