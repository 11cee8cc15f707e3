/*
 * Screen for reordering reply rules by dragging them in a list. The BaseActivity hooks do the
 * wiring. setupData attaches the back button, setupViews builds the adapter, RecyclerView and
 * pull-to-refresh, and setupListeners shows a loading state and observes three RulesViewModel
 * LiveData streams. Those streams are rules through RuleListObserver, and rulesResult and
 * statusResult through ActivityStateObserver types 0 and 1. EventBus registration happens in
 * onResume and is removed in onDestroy. While registered, an IndexChangeEvent sets statusResult to
 * Loading and launches UpdateRuleIndexCoroutine in the view model scope. Views are found through
 * findCachedView, which the observers and runnables also use.
 */
package com.prilavex.autoreplyforfb.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import app.base.BaseActivity;
import app.ui.state.UiState;
import app.event.IndexChangeEvent;
import app.model.ReplyRule;
import app.ui.listeners.ArrangeRuleCallback;
import app.adapter.ArrangeRulesAdapter;
import app.ui.decoration.BottomSpacingDecoration;
import app.listener.DebouncedClickListener;
import app.listener.DragReorderCallback;
import app.viewmodel.RulesViewModel;
import app.viewmodel.UpdateRuleIndexCoroutine;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ArrangeRuleIndexActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Resolved on the first getValue through ViewModelLazyInitializer. Later reads return the same
     * instance.
     */
    public final Lazy<RulesViewModel> viewModel =
            LazyKt.lazy(new ViewModelLazyInitializer(this, null, null));
    /**
     * Maps a view id to its View and is filled lazily by findCachedView. It stays null until the
     * first lookup.
     */
    public HashMap viewCache;
    /**
     * Created once in setupViews. It is read by the RecyclerView setup, by RuleListObserver when
     * it refills items, and by ActivityStateObserver through the RecyclerView.
     */
    public ArrangeRulesAdapter adapter;
    /**
     * This listener is also handed to ArrangeRulesAdapter, so clicks from list rows can reach it too.
     * Only the iBtnBack id goes back, and any other id is ignored.
     */
    public final DebouncedClickListener backClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view.getId() == com.prilavex.autoreplyforfb.R.id.iBtnBack) {
                onBackPressed();
            }
        }
    };

    public ArrangeRuleIndexActivity() {
        super(com.prilavex.autoreplyforfb.R.layout.activity_arrange_rule_index);
    }

    @Override
    public void setupData() {
        // Only the back button is wired here. The same listener instance is reused by the adapter
        // in setupViews.
        AppCompatImageButton backButton = (AppCompatImageButton) findCachedView(com.prilavex.autoreplyforfb.R.id.iBtnBack);
        if (backButton != null) {
            backButton.setOnClickListener(backClickListener);
        }
    }

    @Override
    public void setupViews() {
        AppCompatTextView titleView = (AppCompatTextView) findCachedView(com.prilavex.autoreplyforfb.R.id.tvActionbarTitle);
        if (titleView != null) {
            titleView.setText(getString(com.prilavex.autoreplyforfb.R.string.label_arrange_index));
        }
        // An existing adapter is kept, so running setupViews again does not discard its items.
        if (adapter == null) {
            adapter = new ArrangeRulesAdapter(null, backClickListener, 1);
        }
        AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.findCachedView(com.prilavex.autoreplyforfb.R.id.rootRulesLayout);
        if (layout != null) {
            // Function1 handed to the layout, which calls invoke with its RecyclerView. super(1)
            // declares an arity of one.
            final class RecyclerViewSetup extends Lambda<Unit> implements Function1<RecyclerView, Unit> {
                public RecyclerViewSetup() {
                    super(1);
                }

                @Override
                public Unit invoke(RecyclerView view) {
                    // The same padding goes on top and bottom. Turning clipToPadding off lets rows
                    // scroll into the padded area instead of being cut at it.
                    int padding = (int) view.getResources().getDimension(com.prilavex.autoreplyforfb.R.dimen._15sdp);
                    view.setClipToPadding(false);
                    view.setPadding(0, padding, 0, padding);
                    view.addItemDecoration(new BottomSpacingDecoration((int) view.getResources()
                            .getDimension(com.prilavex.autoreplyforfb.R.dimen._10sdp)));
                    // The orientation is vertical and reverseLayout is true, so position 0 is drawn
                    // at the bottom of the list.
                    LinearLayoutManager manager = new LinearLayoutManager(ArrangeRuleIndexActivity.this, RecyclerView.VERTICAL, true);
                    manager.setStackFromEnd(true);
                    view.setHasFixedSize(true);
                    view.setLayoutManager(manager);
                    // Drag reordering is attached only when an adapter exists. DragReorderCallback
                    // works on that same adapter, so moves change its order directly.
                    ArrangeRulesAdapter currentAdapter = ArrangeRuleIndexActivity.this.adapter;
                    if (currentAdapter != null) {
                        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragReorderCallback(currentAdapter));
                        itemTouchHelper.attachToRecyclerView(view);
                    }
                    view.setAdapter(ArrangeRuleIndexActivity.this.adapter);
                    return Unit.INSTANCE;
                }
            }
            layout.setupRecyclerView(new RecyclerViewSetup());
        }

        // The cache returns the same layout instance, so this only re-reads the value for the
        // second setup block.
        layout = (AutoReplyConstraintLayout) this.findCachedView(com.prilavex.autoreplyforfb.R.id.rootRulesLayout);
        if (layout != null) {
            final class SwipeRefreshSetup extends Lambda<Unit> implements Function1<SwipeRefreshLayout, Unit> {
                public SwipeRefreshSetup() {
                    super(1);
                }

                @Override
                public Unit invoke(SwipeRefreshLayout container) {
                    // ArrangeRuleCallback receives this activity and becomes the pull-to-refresh
                    // handler.
                    container.setOnRefreshListener(new ArrangeRuleCallback(ArrangeRuleIndexActivity.this));
                    return Unit.INSTANCE;
                }
            }
            layout.setupSwipeRefreshLayout(new SwipeRefreshSetup());
        }
    }

    @Override
    public void setupListeners() {
        AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.findCachedView(com.prilavex.autoreplyforfb.R.id.rootRulesLayout);
        if (layout != null) {
            // The loading state shown here stays up until RuleListPostRunnable or a Success state
            // hides it.
            layout.showLoading(EmptyList.INSTANCE);
        }

        RulesViewModel rulesViewModel = getViewModel();
        rulesViewModel.rules.observe(this, new RuleListObserver<>(this));
        rulesViewModel = getViewModel();
        // rulesResult and statusResult share one observer class. The first argument picks the
        // branch, 0 or 1.
        rulesViewModel.rulesResult.observe(this, new ActivityStateObserver<>(0, this));
        rulesViewModel = getViewModel();
        rulesViewModel.statusResult.observe(this, new ActivityStateObserver<>(1, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onResume. EventBus throws if the same subscriber
        // registers twice, which is why onResume checks isRegistered before registering.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * MAIN delivery matters because LiveData.setValue below must run on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onUpdateIndex(IndexChangeEvent indexChangeEvent) {
        RulesViewModel vm = this.getViewModel();
        ArrayList<ReplyRule> dataList = indexChangeEvent.dataList;
        // Loading(false, false) is set before the launch, so the type 1 observer sees it first.
        vm.statusResult.setValue(new UiState.Loading(false, false));
        // The coroutine runs in viewModelScope and is cancelled when the view model is cleared,
        // not when this activity stops.
        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateRuleIndexCoroutine(vm, dataList));
    }

    /**
     * A null result is stored too, but get then returns null again. An id missing from the layout
     * therefore calls findViewById on every lookup.
     */
    public View findCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(key);
        if (view == null) {
            view = this.findViewById(key);
            this.viewCache.put(key, view);
        }

        return view;
    }

    /**
     * The first call creates the view model through the lazy initializer.
     */
    public final RulesViewModel getViewModel() {
        return this.viewModel.getValue();
    }
}
