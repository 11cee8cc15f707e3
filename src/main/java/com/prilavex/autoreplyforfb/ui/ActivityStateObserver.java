/*
 * Turns each UiState value from the rules view model into changes on the rules screen: loading and
 * refresh spinners, swipe-to-refresh enabling, list updates, and the empty and error views.
 * stateType selects the branch. Type 0 handles the rule list result, and type 1 handles the status
 * of a reorder update. target is cast to ArrangeRuleIndexActivity on every call, so any other
 * target fails with a ClassCastException. Most list and adapter work is posted to the RecyclerView
 * so it runs on a later main-thread pass instead of inside the LiveData callback. After any
 * non-null value, both branches call clearResults on the activity's view model.
 */
package com.prilavex.autoreplyforfb.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import app.base.LoadingListAdapter;
import app.data.dao.UtilsKt;
import app.ui.state.UiState;
import app.event.RefreshViewEvent;
import app.ui.listeners.EmptyStateUpdater;

import java.util.List;

import kotlin.collections.EmptyList;

import app.adapter.ListStateRunnable;

public final class ActivityStateObserver<T> implements Observer<T> {

    /**
     * Branch selector read by onChanged. Only 0 and 1 are handled.
     */
    public final int stateType;
    /**
     * Must be the ArrangeRuleIndexActivity that registered this observer. It supplies both the
     * cached views and the view model.
     */
    public final Object target;

    public ActivityStateObserver(int stateType, Object target) {
        this.stateType = stateType;
        this.target = target;
    }

    @Override
    public final void onChanged(T value) {
        switch (stateType) {
            case 0:
                // A null value is skipped entirely, including the clearResults call at the end.
                if (value != null) {
                    UiState state = (UiState) value;
                    AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) ((ArrangeRuleIndexActivity) target).findCachedView(R.id.rootRulesLayout);
                    RecyclerView recyclerView;
                    RecyclerView.Adapter rawAdapter;
                    // The adapter is null when either the layout or its RecyclerView is missing.
                    if (layout != null && (recyclerView = layout.getRecyclerView()) != null) {
                        rawAdapter = recyclerView.getAdapter();
                    } else {
                        rawAdapter = null;
                    }
                    LoadingListAdapter listAdapter;
                    // Any adapter that is not a LoadingListAdapter is dropped, so listAdapter may
                    // be null in every runnable below.
                    if (!(rawAdapter instanceof LoadingListAdapter)) {
                        rawAdapter = null;
                    }
                    listAdapter = (LoadingListAdapter) rawAdapter;

                    SwipeRefreshLayout swipeRefreshLayout;
                    // Loading carries two flags. isLoadMore means a page is being appended at the
                    // list end, and the pull gesture is disabled while that runs.
                    if (state instanceof UiState.Loading) {
                        if (((UiState.Loading) state).isLoadMore) {
                            if (layout != null) {
                                recyclerView = layout.getRecyclerView();
                                if (recyclerView != null) {
                                    recyclerView.post(new ListStateRunnable(0, listAdapter));
                                }
                            }

                            if (layout != null) {
                                swipeRefreshLayout = layout.getSwipeRefreshLayout();
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setEnabled(false);
                                }
                            }
                        } else {
                            // Without load-more, the pull spinner simply mirrors isRefresh.
                            if (layout != null) {
                                swipeRefreshLayout = layout.getSwipeRefreshLayout();
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(((UiState.Loading) state).isRefresh);
                                }
                            }

                            // With both flags false, as on a first load, the layout shows its own
                            // loading state and the pull gesture is disabled, so only one
                            // indicator is visible.
                            if (!((UiState.Loading) state).isRefresh) {
                                if (layout != null) {
                                    layout.showLoading(EmptyList.INSTANCE);
                                }

                                if (layout != null) {
                                    swipeRefreshLayout = layout.getSwipeRefreshLayout();
                                    if (swipeRefreshLayout != null) {
                                        swipeRefreshLayout.setEnabled(false);
                                    }
                                }
                            }
                        }
                    } else if (state instanceof UiState.Success) {
                        // If the pull spinner is still running when data arrives, the adapter gets
                        // an extra posted update before the list is handled.
                        if (layout != null) {
                            swipeRefreshLayout = layout.getSwipeRefreshLayout();
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                recyclerView = layout.getRecyclerView();
                                if (recyclerView != null) {
                                    recyclerView.post(new ListStateRunnable(1, listAdapter));
                                }
                            }
                        }

                        // A non-List payload is treated as no list. Only the adapter's loading row
                        // is hidden in that case, and EmptyStateUpdater is not posted.
                        Object data = ((UiState.Success) state).data;
                        List list;
                        if (!(data instanceof List)) {
                            data = null;
                        }
                        list = (List) data;

                        if (list != null) {
                            if (layout != null) {
                                recyclerView = layout.getRecyclerView();
                                if (recyclerView != null) {
                                    // EmptyStateUpdater receives the list, state, layout and
                                    // adapter, plus the empty-rule icon, and decides on the list
                                    // or the empty view later on the UI queue.
                                    recyclerView.post(new EmptyStateUpdater(list, state, layout, listAdapter, R.drawable.ic_empty_rule, null));
                                }
                            }
                        } else if (listAdapter != null) {
                            listAdapter.hideLoading(true);
                        }

                        if (layout != null) {
                            recyclerView = layout.getRecyclerView();
                            if (recyclerView != null) {
                                // This runnable receives the state itself rather than the adapter.
                                recyclerView.post(new ListStateRunnable(2, state));
                            }
                        }

                        if (layout != null) {
                            // The scroll listener is reset after every success, so it starts fresh
                            // for the next load.
                            AutoReplyConstraintLayout.ScrollListener scrollListener = layout.getScrollListener();
                            if (scrollListener != null) {
                                scrollListener.reset();
                            }
                        }

                        if (layout != null) {
                            layout.hideLoading(EmptyList.INSTANCE);
                        }

                        // Every success ends with the spinner stopped and the pull gesture enabled
                        // again, undoing the disabling done in the Loading branch.
                        if (layout != null) {
                            swipeRefreshLayout = layout.getSwipeRefreshLayout();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setEnabled(true);
                            }
                        }
                    } else if (state instanceof UiState.ServerError) {
                        // && binds tighter than ||, so the test reads (layout present and spinner
                        // refreshing) OR (adapter has items). For example, a failed pull over 5
                        // shown rules keeps the list and shows only an error message. A failed
                        // first load, with an idle spinner and 0 items, falls through to the
                        // full-screen state view instead.
                        if (layout != null && (swipeRefreshLayout = layout.getSwipeRefreshLayout()) != null && swipeRefreshLayout.isRefreshing() || (listAdapter != null ? listAdapter.getItemCount() : 0) > 0) {
                            if (layout != null) {
                                swipeRefreshLayout = layout.getSwipeRefreshLayout();
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            if (layout != null) {
                                swipeRefreshLayout = layout.getSwipeRefreshLayout();
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setEnabled(true);
                                }
                            }

                            if (layout != null) {
                                recyclerView = layout.getRecyclerView();
                                if (recyclerView != null) {
                                    recyclerView.post(new ListStateRunnable(3, listAdapter));
                                }
                            }

                            // The error message is shown only when the layout has a root view.
                            if (layout != null && layout.getRootView() != null) {
                                layout.showErrorMessage(null, null, null);
                            }
                        } else if (layout != null) {
                            // Full-screen state with the no-internet icon, the error text and a
                            // try-again button replaces the empty screen.
                            AutoReplyConstraintLayout.showStateView(layout, R.drawable.ic_no_internet, R.string.alert_message_error, null, null, null, R.string.button_try_again, null, false, null, 396);
                        }
                    }

                    ((ArrangeRuleIndexActivity) target).getViewModel().clearResults();
                }
                break;
            case 1:
                if (value != null) {
                    UiState status = (UiState) value;
                    // A successful status posts a RefreshViewEvent keyed "refreshRuleWeb" through
                    // the event helper. Loading and error states only clear the results.
                    if (status instanceof UiState.Success) {
                        UtilsKt.postEvent(new RefreshViewEvent("refreshRuleWeb"));
                    }

                    ((ArrangeRuleIndexActivity) target).getViewModel().clearResults();
                }
                break;
            default:
                // throw null raises a NullPointerException. Because the switch runs before the
                // null check, any other stateType fails on every call, even for null values.
                throw null;
        }
    }
}
