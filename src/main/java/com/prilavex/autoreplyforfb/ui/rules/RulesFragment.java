/*
 * Shows the user's reply rules in a searchable list, where rows can be toggled on or off, edited,
 * or deleted with an undo option. The view model publishes three LiveData streams. rules feeds
 * RuleListObserver, which replaces the adapter contents and re-applies the search text.
 * rulesResult feeds RulesStateObserver, which drives the loading, refresh, empty and error views.
 * statusResult feeds StatusObserver, which posts a refresh event on success. Every view lookup
 * goes through findCachedView, whose id-to-view map is cleared whenever the view hierarchy is torn
 * down. RuleRowClickListener turns row clicks into view-model coroutines launched in the view
 * model's own scope.
 */
package com.prilavex.autoreplyforfb.ui.rules;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.base.LoadingListAdapter;
import app.event.RefreshViewEvent;
import app.model.ReplyRule;
import ui.rules.RulesEmptyStateRunnable;
import ui.rules.RulesSearchClearListener;
import app.adapter.RulesAdapter;
import app.data.dao.UtilsKt;
import app.ui.state.UiState;
import app.viewmodel.DeleteRuleCoroutine;
import app.viewmodel.RestoreRuleCoroutine;
import app.viewmodel.RulesViewModel;
import app.viewmodel.UpdateRuleCoroutine;
import app.ui.decoration.BottomSpacingDecoration;
import app.listener.DebouncedClickListener;

import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.AddEditRuleActivity;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

import app.adapter.ListStateRunnable;

/**
 * Holds one adapter, a lazily resolved view model and one click listener shared by every row; the
 * listener is built in the constructor so it already exists when onCreate hands it to the adapter.
 */
public final class RulesFragment extends BaseFragment {
   /**
    * Null until onCreate runs, which is why the text watcher and the observers check it before
    * use.
    */
   public RulesAdapter rulesAdapter;
   /**
    * Resolved on the first getViewModel call through Koin, with this fragment as the
    * LifecycleOwner and no qualifier or parameters.
    */
   public final Lazy viewModel = LazyKt.lazy(new RulesViewModelInitializer(this, null, null));
   public final RuleRowClickListener clickListener;
   /**
    * Maps view ids to views found under the current root view; created lazily by findCachedView
    * and emptied in onDestroyView and releaseViews.
    */
   public HashMap viewIdCache;
   public static final int DEFAULT_FLAGS = 0;

   public final RulesViewModel getViewModel() {
      return (RulesViewModel) this.viewModel.getValue();
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Built once per fragment instance, so the same adapter and its items are reattached by
      // RecyclerViewSetup each time the view is recreated.
      this.rulesAdapter = new RulesAdapter(null, this.clickListener, 1);
   }

   @Override
   public void onDestroyView() {
      // Cached views belong to the hierarchy being destroyed; without clearing, findCachedView
      // would keep returning views from the old layout after the view is recreated.
      super.onDestroyView();
      HashMap cache = this.viewIdCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void releaseViews() {
      HashMap cache = this.viewIdCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void setupData() {
      // Runs only usefully once the view exists, because findCachedView returns null without a
      // root view and every step here is skipped on null.
      AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.findCachedView(R.id.rootRulesLayout);
      if (layout != null) {
         layout.setupRecyclerView(new RecyclerViewSetup());
      }

      // The second lookup of the same id is answered from the cache rather than by another
      // findViewById.
      AutoReplyConstraintLayout layout1 = (AutoReplyConstraintLayout) this.findCachedView(R.id.rootRulesLayout);
      if (layout1 != null) {
         layout1.setupSwipeRefreshLayout(new SwipeRefreshSetup());
      }

      AppCompatEditText search = (AppCompatEditText) this.findCachedView(R.id.edtSearch);
      if (search != null) {
         // Only afterTextChanged acts; each edit filters the adapter by the whole current text,
         // not by the changed span.
         search.addTextChangedListener(new TextWatcher() {
            public void filterRules(Editable editable) {
               RulesAdapter adapter = RulesFragment.this.rulesAdapter;
               if (adapter != null) {
                  // Android's Filter runs the filtering off the UI thread and publishes the
                  // results back on it, so typing does not block while the list narrows.
                  Filter filter = adapter.rulesFilter;
                  if (filter != null) {
                     filter.filter(editable.toString());
                  }
               }
            }

            @Override
            public void afterTextChanged(Editable s) {
               if (s != null) {
                  this.filterRules(s);
               }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
         });
      }
   }

   @Override
   public void onPositionSelected(int position) {
   }

   @Override
   public void setupViews() {
      String title = this.getString(R.string.app_name);
      UtilsKt.updateToolbar(this, title, false);
   }

   @Override
   public void setupListeners() {
   }

   @Override
   public void setupObservers() {
      // The loading view is shown before observing; it stays up until RuleListObserver's posted
      // ListUpdateRunnable or a Success state hides it.
      AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.findCachedView(R.id.rootRulesLayout);
      if (layout != null) {
         layout.showLoading();
      }

      // The fragment, not its view lifecycle, is the owner, so observers stay registered across
      // view recreation; each observer copes with a missing view because findCachedView then
      // returns null.
      this.getViewModel().rules.observe(this, new RuleListObserver<>(this));
      this.getViewModel().rulesResult.observe(this, new RulesStateObserver<>(this));
      this.getViewModel().statusResult.observe(this, new StatusObserver<>(this));
   }

   /**
    * On a miss it searches the current root and stores the result. For example, the first call for
    * R.id.edtSearch runs findViewById and caches the view, and later calls return it from the map.
    * With no root view it returns null and caches nothing.
    */
   public View findCachedView(int viewId) {
      if (this.viewIdCache == null) {
         this.viewIdCache = new HashMap();
      }

      View view = (View) this.viewIdCache.get(viewId);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         // A null result is stored too, but because a null from get triggers a fresh lookup, that
         // entry only causes the search to be retried next time.
         this.viewIdCache.put(viewId, view);
      }

      return view;
   }

   public RulesFragment() {
      // Passes the list layout to BaseFragment, which inflates it.
      super(R.layout.fragment_rules);
      this.clickListener = new RuleRowClickListener(this);
   }

   /**
    * Supplies the Function0 that LazyKt.lazy calls once to create the view model; the qualifier
    * and parameters constructor arguments are not kept.
    */
   public static final class RulesViewModelInitializer extends Lambda<RulesViewModel> implements Function0<RulesViewModel> {
      public final LifecycleOwner owner;

      @Override
      public RulesViewModel invoke() {
         return (RulesViewModel) LifecycleOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(RulesViewModel.class), null, null);
      }

      public RulesViewModelInitializer(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
         super(0);
         this.owner = owner;
      }
   }

   /**
    * Handed to the root layout, which calls it with its SwipeRefreshLayout so the pull-to-refresh
    * listener can be attached.
    */
   final class SwipeRefreshSetup extends Lambda<Unit> implements Function1<SwipeRefreshLayout, Unit> {
      @Override
      public Unit invoke(SwipeRefreshLayout swipeRefreshLayout) {
         swipeRefreshLayout.setOnRefreshListener(new RulesSearchClearListener(RulesFragment.this));
         return Unit.INSTANCE;
      }

      SwipeRefreshSetup() {
         super(1);
      }
   }

   /**
    * Handed to the root layout to configure its RecyclerView. Padding plus clipToPadding false
    * lets rows scroll through the top and bottom padding, while the item decoration adds the gap
    * between rows.
    */
   final class RecyclerViewSetup extends Lambda<Unit> implements Function1<RecyclerView, Unit> {
      @Override
      public Unit invoke(RecyclerView view) {
         int bottomSpacing = (int) view.getResources().getDimension(R.dimen._15sdp);
         view.setClipToPadding(false);
         view.setPadding(0, bottomSpacing, 0, bottomSpacing);
         view.addItemDecoration(new BottomSpacingDecoration((int) view.getResources().getDimension(R.dimen._10sdp)));
         view.setHasFixedSize(true);
         // The list is vertical and true reverses the layout, so adapter position 0 sits at
         // the bottom edge.
         LinearLayoutManager layoutManager = new LinearLayoutManager(RulesFragment.this.requireActivity(), RecyclerView.VERTICAL, true);
         layoutManager.setStackFromEnd(true);
         view.setLayoutManager(layoutManager);
         // Attaches the adapter built in onCreate, so the observers and the search filter all act
         // on this one instance.
         view.setAdapter(RulesFragment.this.rulesAdapter);
         return Unit.INSTANCE;
      }

      RecyclerViewSetup() {
         super(1);
      }
   }

   /**
    * Each emission carries the whole rule list, so the adapter is cleared and refilled rather than
    * updated item by item.
    */
   public static final class RuleListObserver<T> implements Observer<T> {
      public final RulesFragment fragment;

      @Override
      public final void onChanged(T o) {
         if (o != null) {
            List data = (List) o;
            LoadingListAdapter adapter = this.fragment.rulesAdapter;
            if (adapter != null) {
               adapter.clearItems();
               adapter.addItems(data);
               AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.fragment.findCachedView(R.id.rootRulesLayout);
               if (layout != null) {
                  // Posted to the layout's queue so hideLoading runs after this callback returns,
                  // once the new items have been handed to the adapter.
                  layout.post(new ListUpdateRunnable(data, this));
               }
            }

            // This check runs even when the adapter is null. For an empty list, ListUpdateRunnable
            // is posted first and EmptyStateRunnable second, so the loading view is hidden before
            // the empty state appears.
            if (data.isEmpty()) {
               AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.fragment.findCachedView(R.id.rootRulesLayout);
               if (layout != null) {
                  layout.post(new EmptyStateRunnable(this));
               }
            }

            // Re-apply the current search query to the refreshed list.
            AppCompatEditText search = (AppCompatEditText) this.fragment.findCachedView(R.id.edtSearch);
            CharSequence query;
            if (search != null) {
               query = UtilsKt.getEnteredText(search);
            } else {
               query = null;
            }

            // Filtering only runs for a non-empty query; with an empty search box the refilled
            // list stays unfiltered.
            if (query != null && query.length() != 0) {
               RulesAdapter rulesAdapter = this.fragment.rulesAdapter;
               if (rulesAdapter != null) {
                  Filter filter = rulesAdapter.rulesFilter;
                  if (filter != null) {
                     AppCompatEditText search1 = (AppCompatEditText) this.fragment.findCachedView(R.id.edtSearch);
                     filter.filter(search1 != null ? UtilsKt.getEnteredText(search1) : null);
                  }
               }
            }
         }
      }

      public RuleListObserver(RulesFragment fragment) {
         this.fragment = fragment;
      }

      /**
       * Replaces the list area with the empty-rules illustration and the no-rules text.
       */
      public static final class EmptyStateRunnable implements Runnable {
         public final RuleListObserver observer;

         @Override
         public final void run() {
            AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.observer.fragment.findCachedView(R.id.rootRulesLayout);
            if (layout != null) {
               AutoReplyConstraintLayout.showStateView(layout, R.drawable.ic_empty_rule, null, null, null,
                       this.observer.fragment.getString(R.string.no_rules_available), null, null, false, null, 494);
            }
         }

         public EmptyStateRunnable(RuleListObserver observer) {
            this.observer = observer;
         }
      }

      /**
       * When run, it only hides the loading view of the fragment's root layout.
       */
      public static final class ListUpdateRunnable implements Runnable {
         public final List list;
         public final RuleListObserver observer;

         @Override
         public final void run() {
            AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.observer.fragment.findCachedView(R.id.rootRulesLayout);
            if (layout != null) {
               layout.hideLoading();
            }
         }

         public ListUpdateRunnable(List list, RuleListObserver observer) {
            this.list = list;
            this.observer = observer;
         }
      }
   }

   /**
    * Runs for every non-null statusResult value. That includes the Loading value set just before a
    * toggle or restore coroutine is launched, since setValue notifies active observers at once.
    */
   public static final class StatusObserver<T> implements Observer<T> {
      public final RulesFragment fragment;

      @Override
      public final void onChanged(T o) {
         if (o != null) {
            if (o instanceof UiState.Success) {
               // Only a Success posts the refresh event; every other state just falls through to
               // clearResults.
               UtilsKt.postEvent(new RefreshViewEvent("refreshRuleWeb"));
            }
            this.fragment.getViewModel().clearResults();
         }
      }

      public StatusObserver(RulesFragment fragment) {
         this.fragment = fragment;
      }
   }

   /**
    * Translates each UiState from rulesResult into the loading, refresh, list and error views. The
    * adapter is taken from the layout's RecyclerView and is used only if it is a
    * LoadingListAdapter.
    */
   public static final class RulesStateObserver<T> implements Observer<T> {
      public final RulesFragment fragment;

      @Override
      public final void onChanged(T o) {
         if (o != null) {
            UiState state = (UiState) o;
            AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.fragment.findCachedView(R.id.rootRulesLayout);
            RecyclerView recyclerView;
            RecyclerView.Adapter recyclerAdapter;
            if (layout != null && (recyclerView = layout.getRecyclerView()) != null) {
               recyclerAdapter = recyclerView.getAdapter();
            } else {
               recyclerAdapter = null;
            }
            LoadingListAdapter adapter = recyclerAdapter instanceof LoadingListAdapter ? (LoadingListAdapter) recyclerAdapter : null;

            if (state instanceof UiState.Loading) {
               UiState.Loading loading = (UiState.Loading) state;
               SwipeRefreshLayout swipeRefreshLayout;
               // While a further page loads, pull-to-refresh is disabled so that a refresh cannot
               // start in the middle of paging.
               if (loading.isLoadMore) {
                  if (layout != null) {
                     RecyclerView list = layout.getRecyclerView();
                     if (list != null) {
                        list.post(new ListStateRunnable(0, adapter));
                     }
                  }
                  if (layout != null) {
                     swipeRefreshLayout = layout.getSwipeRefreshLayout();
                     if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(false);
                     }
                  }
               } else {
                  // The refresh spinner mirrors isRefresh. For example, isLoadMore false with
                  // isRefresh true turns the spinner on and shows no overlay. With both false, the
                  // spinner is off, the full loading view is shown and swipe is disabled.
                  if (layout != null) {
                     SwipeRefreshLayout swipeRefreshLayout1 = layout.getSwipeRefreshLayout();
                     if (swipeRefreshLayout1 != null) {
                        swipeRefreshLayout1.setRefreshing(loading.isRefresh);
                     }
                  }
                  if (!loading.isRefresh) {
                     if (layout != null) {
                        layout.showLoading();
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
               // The refresh-related runnable is posted before the items runnable, and runnables
               // on the same view's queue run in posting order.
               if (layout != null) {
                  SwipeRefreshLayout swipeRefreshLayout = layout.getSwipeRefreshLayout();
                  if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                     RecyclerView list = layout.getRecyclerView();
                     if (list != null) {
                        list.post(new ListStateRunnable(1, adapter));
                     }
                  }
               }

               Object data = ((UiState.Success) state).data;
               // Data that is not a List counts as no items, and the adapter only has its loading
               // footer hidden.
               List items = data instanceof List ? (List) data : null;

               if (items != null) {
                  if (layout != null) {
                     RecyclerView list = layout.getRecyclerView();
                     if (list != null) {
                        list.post(new RulesEmptyStateRunnable(items, state, layout, adapter, R.drawable.ic_empty_rule, this.fragment.clickListener));
                     }
                  }
               } else if (adapter != null) {
                  adapter.hideLoading(true);
               }

               if (layout != null) {
                  RecyclerView list = layout.getRecyclerView();
                  if (list != null) {
                     list.post(new ListStateRunnable(2, state));
                  }
               }

               // These steps run right away, while the posted runnables run later. They reset
               // paging, hide the loading view and re-enable swipe, undoing the disabling done in
               // the Loading branch.
               if (layout != null) {
                  AutoReplyConstraintLayout.ScrollListener scrollListener = layout.getScrollListener();
                  if (scrollListener != null) {
                     scrollListener.reset();
                  }
               }

               if (layout != null) {
                  layout.hideLoading();
               }

               if (layout != null) {
                  SwipeRefreshLayout swipeRefreshLayout = layout.getSwipeRefreshLayout();
                  if (swipeRefreshLayout != null) {
                     swipeRefreshLayout.setRefreshing(false);
                     swipeRefreshLayout.setEnabled(true);
                  }
               }
            } else if (state instanceof UiState.ServerError) {
               SwipeRefreshLayout swipeRefreshLayout;
               // The full-screen error is shown only when nothing is refreshing and the list is empty.
               if ((layout == null || (swipeRefreshLayout = layout.getSwipeRefreshLayout()) == null
                       || !swipeRefreshLayout.isRefreshing()) && (adapter != null ? adapter.getItemCount() : 0) <= 0) {
                  if (layout != null) {
                     AutoReplyConstraintLayout.showStateView(layout, R.drawable.ic_no_internet, R.string.alert_message_error,
                             null, null, null, R.string.button_try_again, null, false, null, 396);
                  }
               } else {
                  if (layout != null) {
                     SwipeRefreshLayout swipeRefreshLayout1 = layout.getSwipeRefreshLayout();
                     if (swipeRefreshLayout1 != null) {
                        swipeRefreshLayout1.setRefreshing(false);
                     }
                  }

                  if (layout != null) {
                     SwipeRefreshLayout swipeRefreshLayout1 = layout.getSwipeRefreshLayout();
                     if (swipeRefreshLayout1 != null) {
                        swipeRefreshLayout1.setEnabled(true);
                     }
                  }

                  if (layout != null) {
                     RecyclerView list = layout.getRecyclerView();
                     if (list != null) {
                        list.post(new ListStateRunnable(3, adapter));
                     }
                  }

                  if (layout != null && layout.getRootView() != null) {
                     layout.showErrorMessage(null, null, null);
                  }
               }
            }

            // Runs after every non-null state, including Loading.
            this.fragment.getViewModel().clearResults();
         }
      }

      public RulesStateObserver(RulesFragment fragment) {
         this.fragment = fragment;
      }
   }

   /**
    * One instance serves every row and the error button, and clicks are routed by view id. Row
    * actions read the ReplyRule from the clicked view's tag, and any other tag is ignored.
    */
   public static final class RuleRowClickListener extends DebouncedClickListener {
      public final RulesFragment fragment;

      @Override
      public void onDebouncedClick(View view) {
         switch (view.getId()) {
         case R.id.btnDelete: {
            Object tag = view.getTag();
            ReplyRule rule = tag instanceof ReplyRule ? (ReplyRule) tag : null;
            if (rule != null) {
               RulesViewModel viewModel = this.fragment.getViewModel();
               // The delete coroutine is launched before the dialog is shown, so the rule is
               // already gone while the dialog is open. Undo keeps the same rule object so that it
               // can be restored.
               BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteRuleCoroutine(viewModel, rule));
               UtilsKt.showAlertDialog(this.fragment.requireActivity(), R.string.auto_reply_rule_removed, 0, false,
                       R.string.ok_sure, null, R.string.undo, new UndoDeleteClickListener(rule, this), null, null,
                       false);
            }
            break;
         }
         case R.id.btnEdit: {
            Object tag = view.getTag();
            ReplyRule rule = tag instanceof ReplyRule ? (ReplyRule) tag : null;
            if (rule != null) {
               Intent intent = new Intent(this.fragment.requireActivity(), AddEditRuleActivity.class);
               // Intent.putExtra accepts the rule only as a Parcelable or Serializable, so
               // ReplyRule must be one of these.
               intent.putExtra("ARG_MESSAGE_RULE", rule);
               this.fragment.startActivity(intent);
               // Called after startActivity so that the right-in and left-out animations apply to
               // this transition.
               this.fragment.requireActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            }
            break;
         }
         case R.id.cvRowRootLayout: {
            Object tag = view.getTag();
            ReplyRule rule = tag instanceof ReplyRule ? (ReplyRule) tag : null;
            if (rule != null) {
               // The tagged rule is changed in place before saving, and the message below depends
               // on the new value. For example, a rule that was inactive becomes active, and the
               // activated message is shown.
               rule.setActive(!rule.isActive());
               RulesViewModel viewModel = this.fragment.getViewModel();
               // Loading is published before the update is launched, so StatusObserver sees it
               // first.
               viewModel.statusResult.setValue(new UiState.Loading(false, false));
               BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateRuleCoroutine(viewModel, rule));
               if (rule.isActive()) {
                  AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.fragment.findCachedView(R.id.rootRulesLayout);
                  if (layout != null) {
                     AutoReplyConstraintLayout.showSuccessMessage(layout, this.fragment.getString(R.string.rule_activated), null, null, 6);
                  }
                  break;
               }
               AutoReplyConstraintLayout layout = (AutoReplyConstraintLayout) this.fragment.findCachedView(R.id.rootRulesLayout);
               if (layout != null) {
                  AutoReplyConstraintLayout.showWarningMessage(layout, this.fragment.getString(R.string.rule_deactivated), null, null, 6);
               }
            }
            break;
         }
         case R.id.errorButton:
            // Lets the error state's retry button reload the rules.
            RulesViewModel.loadRules(this.fragment.getViewModel(), false, false, 3);
            break;
         default:
            break;
         }
      }

      public RuleRowClickListener(RulesFragment fragment) {
         super();
         this.fragment = fragment;
      }

      /**
       * Restores the rule that was deleted when the dialog's undo button is pressed. The dialog
       * and button arguments are not used.
       */
      public static final class UndoDeleteClickListener implements DialogInterface.OnClickListener {
         public final ReplyRule rule;
         public final RuleRowClickListener clickListener;

         @Override
         public final void onClick(DialogInterface dialog, int which) {
            RulesViewModel viewModel = this.clickListener.fragment.getViewModel();
            // As with a toggle, Loading is published before the restore coroutine is launched.
            viewModel.statusResult.setValue(new UiState.Loading(false, false));
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RestoreRuleCoroutine(viewModel, this.rule));
         }

         public UndoDeleteClickListener(ReplyRule rule, RuleRowClickListener clickListener) {
            this.rule = rule;
            this.clickListener = clickListener;
         }
      }
   }
}
