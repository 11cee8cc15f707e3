/*
 * Shows message reply statistics: two count LiveData values from the view model update a shared
 * total chart and its two text views, and a results LiveData carrying UiState fills per-chat-type
 * charts, totals and lists. Whichever count arrives first starts a stats load, guarded by
 * isLoadingStats until a Success result clears it. A Success payload is a Pair whose first element
 * holds individual chat data and second holds group chat data, each a Triple of messages, replies
 * and an item list. All view lookups go through findCachedView, whose cache is emptied when the
 * view is destroyed or released, so lookups after recreation hit the new hierarchy.
 */
package com.prilavex.autoreplyforfb.ui.analytic;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textview.MaterialTextView;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import app.base.BaseFragment;
import app.base.LoadingListAdapter;
import app.analytics.AnalyticsAdapter;
import app.analytics.PieChartSetupRunnable;
import app.data.dao.UtilsKt;
import app.ui.state.UiState;
import app.viewmodel.MessageAnalyticsViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class MessageAnalyticsFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Resolved through Koin with no qualifier or parameters, and only on the first getValue, so
     * the view model is not created until getViewModel is first called.
     */
    public final Lazy<MessageAnalyticsViewModel> viewModel = LazyKt.lazy(new Function0<MessageAnalyticsViewModel>() {
        @Override
        public MessageAnalyticsViewModel invoke() {
            return (MessageAnalyticsViewModel) LifecycleOwnerExtKt.getViewModel(MessageAnalyticsFragment.this, Reflection.getOrCreateKotlinClass(MessageAnalyticsViewModel.class), null, null);
        }
    });

    /**
     * Held on the fragment rather than the view, so the same adapter instances are reattached to
     * new recycler views after view recreation.
     */
    public AnalyticsAdapter individualAdapter;
    public AnalyticsAdapter groupAdapter;
    /**
     * Latest value of each count, starting at 0; each count observer overwrites only its own field
     * but redraws with both.
     */
    public long totalMessages, totalReplies;
    /**
     * Set by whichever count observer fires first and cleared only on Success, so repeated count
     * updates during a load do not request the stats again.
     */
    public boolean isLoadingStats;

    @Override
    public void onPositionSelected(int position) {

    }

    public MessageAnalyticsFragment() {
        super(R.layout.fragment_message_analytics);
    }

    @Override
    public void setupViews() {
        String title = getString(R.string.message_analytics);
        UtilsKt.updateToolbar(this, title, false);
    }

    @Override
    public void setupData() {
        // Created only when absent, so a second setupData call keeps existing items instead of
        // replacing the adapters.
        if (individualAdapter == null) {
            individualAdapter = new AnalyticsAdapter(null, 1);
        }
        if (groupAdapter == null) {
            groupAdapter = new AnalyticsAdapter(null, 1);
        }
        // findCachedView returns null when the fragment has no view, hence the null checks before
        // attaching.
        RecyclerView rvIndividual = (RecyclerView) findCachedView(R.id.rvIndividualMessages);
        if (rvIndividual != null) {
            rvIndividual.setAdapter(individualAdapter);
        }
        RecyclerView rvGroup = (RecyclerView) findCachedView(R.id.rvGroupMessages);
        if (rvGroup != null) {
            rvGroup.setAdapter(groupAdapter);
        }
    }

    @Override
    public void setupListeners() {
        // Observers use the fragment itself as lifecycle owner and receive values as Object, so
        // each callback casts what it gets.
        getViewModel().receivedMessageCount.observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object o) {
                if (o != null) {
                    // A non-null value that is not a Number would throw ClassCastException here.
                    long messages = ((Number) o).longValue();
                    // The first count update triggers loading of the detailed statistics
                    if (!isLoadingStats) {
                        isLoadingStats = true;
                        // Both count observers request the load with the same arguments, so it
                        // does not matter which count arrives first.
                        MessageAnalyticsViewModel.loadStats(getViewModel(), false, false, 3);
                    }
                    // For example, if the message count 10 arrives before any reply count, the
                    // chart is drawn with 10 and 0; a later reply count of 4 redraws it with 10
                    // and 4.
                    totalMessages = messages;
                    PieChart pieChart = (PieChart) findCachedView(R.id.pieChartMessage);
                    updatePieChart(MessageAnalyticsFragment.this, pieChart, totalMessages, totalReplies);
                    MaterialTextView tvTotalMessag = (MaterialTextView) findCachedView(R.id.tvTotalMessag);
                    if (tvTotalMessag != null) {
                        tvTotalMessag.setText(String.valueOf(totalMessages));
                    }
                    MaterialTextView tvTotalReply = (MaterialTextView) findCachedView(R.id.tvTotalReply);
                    if (tvTotalReply != null) {
                        tvTotalReply.setText(String.valueOf(totalReplies));
                    }
                }
            }
        });
        getViewModel().replyMessageCount.observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object o) {
                if (o != null) {
                    long replies = ((Number) o).longValue();
                    // Same guard as in the message count observer; only the first of the two
                    // updates starts a load.
                    if (!isLoadingStats) {
                        isLoadingStats = true;
                        MessageAnalyticsViewModel.loadStats(getViewModel(), false, false, 3);
                    }
                    totalReplies = replies;
                    PieChart pieChart = (PieChart) findCachedView(R.id.pieChartMessage);
                    updatePieChart(MessageAnalyticsFragment.this, pieChart, totalMessages, totalReplies);
                    MaterialTextView tvTotalMessag = (MaterialTextView) findCachedView(R.id.tvTotalMessag);
                    if (tvTotalMessag != null) {
                        tvTotalMessag.setText(String.valueOf(totalMessages));
                    }
                    MaterialTextView tvTotalReply = (MaterialTextView) findCachedView(R.id.tvTotalReply);
                    if (tvTotalReply != null) {
                        tvTotalReply.setText(String.valueOf(totalReplies));
                    }
                }
            }
        });
        getViewModel().results.observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object o) {
                // The setValue(null) at the end of this callback delivers null straight back to
                // this observer, and this check makes that delivery a no-op.
                if (o != null) {
                    UiState results = (UiState) o;
                    if (results instanceof UiState.Loading) {
                        AutoReplyConstraintLayout rootAnalytics = (AutoReplyConstraintLayout) findCachedView(R.id.rootAnalytics);
                        if (rootAnalytics != null) {
                            // Posted to the root's message queue and looked up again when it runs,
                            // since the view may be gone by the time the runnable executes.
                            rootAnalytics.post(new Runnable() {
                                @Override
                                public final void run() {
                                    AutoReplyConstraintLayout currentRoot = (AutoReplyConstraintLayout) findCachedView(R.id.rootAnalytics);
                                    if (currentRoot != null) {
                                        currentRoot.showLoading(CollectionsKt.listOf(R.id.NscrollView));
                                    }
                                }
                            });
                        }
                    } else if (results instanceof UiState.Success) {
                        UiState.Success success = (UiState.Success) results;

                        // Individual chat statistics: (messages, replies, items)
                        Pair statsPair = (Pair) success.data;
                        // The individual Triple is taken from the Pair's first element; a null
                        // payload leaves every individual value at its fallback.
                        Triple individual = statsPair != null ? (Triple) statsPair.getFirst() : null;
                        PieChart pieIndividual = (PieChart) MessageAnalyticsFragment.this.findCachedView(R.id.pieChartIndividual);
                        Object individualMessages = individual != null ? individual.getFirst() : null;
                        // Only a Long counts for the chart; an Integer 5 would give the chart 0
                        // while the text view below still shows 5, since the text uses the raw
                        // value.
                        long individualTotalMessages = individualMessages instanceof Long ? (Long) individualMessages : 0;

                        Object individualReplies = individual != null ? individual.getSecond() : null;
                        long individualTotalReplies = individualReplies instanceof Long ? (Long) individualReplies : 0;
                        updatePieChart(MessageAnalyticsFragment.this, pieIndividual, individualTotalMessages, individualTotalReplies);
                        MaterialTextView tvTotalIndividualMessag = (MaterialTextView) findCachedView(R.id.tvTotalIndividualMessag);
                        if (tvTotalIndividualMessag != null) {
                            tvTotalIndividualMessag.setText(String.valueOf(individual != null && individual.getFirst() != null ? individual.getFirst() : 0L));
                        }
                        MaterialTextView tvTotalIndividualReply = (MaterialTextView) findCachedView(R.id.tvTotalIndividualReply);
                        if (tvTotalIndividualReply != null) {
                            tvTotalIndividualReply.setText(String.valueOf(individual != null && individual.getSecond() != null ? individual.getSecond() : 0L));
                        }
                        Object individualObject = individual != null ? individual.getThird() : null;
                        // Only an ArrayList is treated as items; any other value becomes null,
                        // which hides the section and leaves the adapter empty.
                        ArrayList individualContacts = individualObject instanceof ArrayList ? (ArrayList) individual.getThird() : null;
                        Group groupIndividualMessages = (Group) MessageAnalyticsFragment.this.findCachedView(R.id.groupIndividualMessages);
                        // The section is visible only when there is at least one item; an empty or
                        // missing list hides it.
                        groupIndividualMessages.setVisibility(!(individualContacts == null || individualContacts.isEmpty()) ? View.VISIBLE : View.GONE);
                        LoadingListAdapter individualAdapter = MessageAnalyticsFragment.this.individualAdapter;
                        if (individualAdapter != null) {
                            // Clearing first makes each Success replace the list rather than
                            // append to what an earlier result left.
                            individualAdapter.clearItems();
                            if (individualContacts != null) {
                                // toList passes a new list to the adapter rather than the
                                // ArrayList from the payload.
                                individualAdapter.addItems(CollectionsKt.toList(individualContacts));
                            }
                        }

                        // Group chat statistics: (messages, replies, items)
                        Pair groupStatsPair = (Pair) success.data;
                        // Same payload as above; the group Triple is the Pair's second element.
                        Triple group = groupStatsPair != null ? (Triple) groupStatsPair.getSecond() : null;
                        PieChart pieGroup = (PieChart) MessageAnalyticsFragment.this.findCachedView(R.id.pieChartGroup);
                        Object groupMessages = group != null ? group.getFirst() : null;
                        // As for individual chats, a non-Long value gives the chart 0 while the
                        // text shows the raw value.
                        long groupTotalMessages = groupMessages instanceof Long ? (Long) groupMessages : 0;
                        Object groupReplies = group != null ? group.getSecond() : null;
                        long groupTotalReplies = groupReplies instanceof Long ? (Long) groupReplies : 0;

                        updatePieChart(MessageAnalyticsFragment.this, pieGroup, groupTotalMessages, groupTotalReplies);
                        MaterialTextView tvTotalGroupMessag = (MaterialTextView) findCachedView(R.id.tvTotalGroupMessag);
                        if (tvTotalGroupMessag != null) {
                            tvTotalGroupMessag.setText(String.valueOf(group != null && group.getFirst() != null ? group.getFirst() : 0L));
                        }
                        MaterialTextView tvTotalGroupReply = (MaterialTextView) findCachedView(R.id.tvTotalGroupReply);
                        if (tvTotalGroupReply != null) {
                            tvTotalGroupReply.setText(String.valueOf(group != null && group.getSecond() != null ? group.getSecond() : 0L));
                        }
                        Object groupItemsObject = group != null ? group.getThird() : null;
                        // As with individual items, only an ArrayList is used; anything else
                        // counts as no items.
                        ArrayList groupItems = groupItemsObject instanceof ArrayList ? (ArrayList) group.getThird() : null;

                        Group groupGroupMessages = (Group) MessageAnalyticsFragment.this.findCachedView(R.id.groupMessages);
                        if (groupGroupMessages != null) {
                            // Passes true only when there is at least one group item.
                            UtilsKt.setVisibleOrGone(groupGroupMessages, !(groupItems == null || groupItems.isEmpty()));
                        }
                        LoadingListAdapter groupAdapter = MessageAnalyticsFragment.this.groupAdapter;
                        if (groupAdapter != null) {
                            // Cleared before adding so a repeated Success does not duplicate rows.
                            groupAdapter.clearItems();
                            if (groupItems != null) {
                                groupAdapter.addItems(CollectionsKt.toList(groupItems));
                            }
                        }

                        // Reset before hiding the loader so the next count update can request
                        // fresh statistics.
                        isLoadingStats = false;
                        AutoReplyConstraintLayout rootAnalytics = (AutoReplyConstraintLayout) findCachedView(R.id.rootAnalytics);
                        if (rootAnalytics != null) {
                            // Hidden through a post and a fresh lookup, mirroring how the Loading
                            // branch shows it.
                            rootAnalytics.post(new Runnable() {
                                @Override
                                public final void run() {
                                    AutoReplyConstraintLayout currentRoot = (AutoReplyConstraintLayout) findCachedView(R.id.rootAnalytics);
                                    if (currentRoot != null) {
                                        currentRoot.hideLoading(CollectionsKt.listOf(R.id.NscrollView));
                                    }
                                }
                            });
                        }
                    }

                    // Consume the state so it is not delivered again
                    getViewModel().results.setValue(null);
                }
            }
        });
    }

    @Override
    public void setupObservers() {
    }

    /**
     * Forces the lazy view model on first use; callbacks above call it repeatedly but get the same
     * instance.
     */
    public final MessageAnalyticsViewModel getViewModel() {
        return this.viewModel.getValue();
    }

    /**
     * Maps view ids, boxed as Integer keys, to views found under getView; created on first lookup.
     */
    public HashMap viewCache;

    /**
     * Posts the chart setup to the chart's own queue instead of running it now, so it runs after
     * any work already queued on that view; a null chart is skipped.
     */
    public static final void updatePieChart(MessageAnalyticsFragment fragment, PieChart pieChart, long totalMessages, long totalReplies) {
        if (pieChart != null) {
            pieChart.post(new PieChartSetupRunnable(fragment, pieChart, totalMessages, totalReplies));
        }

    }

    @Override
    public void onDestroyView() {
        // The base class runs first, then the cache is emptied so views from the destroyed
        // hierarchy are not returned once a new view is created.
        super.onDestroyView();
        HashMap temp = viewCache;
        if (temp != null) {
            temp.clear();
        }
    }

    @Override
    public void releaseViews() {
        // Same clearing as onDestroyView, so released views are looked up again on next use.
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view by id, caching the result until the view is released
    public View findCachedView(int id) {
        // Created lazily, so calls before any view exists still work and simply return null.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A lookup that found nothing is stored as null and reads back as a miss, so missing ids
        // are searched again on each call.
        View cachedView = (View) viewCache.get(id);

        if (cachedView == null) {
            // getView is null before the view is created and after it is destroyed; in that case
            // nothing is cached.
            View parentView = getView();

            if (parentView != null) {
                cachedView = parentView.findViewById(id);
                viewCache.put(id, cachedView);
            } else {
                cachedView = null;
            }
        }

        return cachedView;
    }
}
