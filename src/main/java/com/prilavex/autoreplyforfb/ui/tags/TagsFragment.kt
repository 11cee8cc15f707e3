/*
 * Shows the user's reply tags in a list that can be searched and pulled to refresh, and shows an
 * empty state when there are none. One adapter is created in onCreate and handed to each new
 * RecyclerView. The view model feeds it in two ways: tagListLiveData replaces the rows directly,
 * and tagListState goes through TagsStateObserver, which drives the loading view and the swipe
 * spinner. Row buttons, the create button and the retry button all share one TagRowClickListener.
 * That listener either navigates to the editor or asks the view model to delete, update or reload
 * tags.
 */
package com.prilavex.autoreplyforfb.ui.tags

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.viewmodel.TagsViewModel
import app.base.BaseFragment
import app.data.dao.getEnteredText
import app.data.dao.navigateTo
import app.data.dao.postEvent
import app.data.dao.updateToolbar
import app.event.RefreshViewEvent
import app.list.filter.SearchClearListener
import app.list.filter.TagsAdapter
import app.list.filter.TagsEmptyStateRunnable
import app.listener.DebouncedClickListener
import app.model.ReplyTag
import app.ui.decoration.BottomSpacingDecoration
import app.ui.state.UiState
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import kotlinx.android.synthetic.main.fragment_tags.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tags tab: the user's tags with search, pull to refresh and an empty state. A row is swiped
 * open to edit or delete its tag, a tap toggles it active, and the create button opens the editor.
 */
class TagsFragment : BaseFragment(R.layout.fragment_tags) {

    private val viewModel by viewModel<TagsViewModel>()
    /**
     * Public so the nested TagsStateObserver, which is not inner, can reach it through its host.
     * It is null only before onCreate.
     */
    var tagsAdapter: TagsAdapter? = null
    /**
     * Shared by the create button, by the rows through the adapter, and by the empty state posted
     * from TagsStateObserver.
     */
    private val clickListener = TagRowClickListener()

    fun getTagsViewModel(): TagsViewModel = viewModel

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created with the fragment rather than with its view, so the same adapter is attached
        // again whenever the view is rebuilt.
        tagsAdapter = TagsAdapter(null, clickListener, 1)
    }

    override fun setupViews() {
        updateToolbar(getString(R.string.tags), false)
    }

    override fun setupData() {
        // The block runs only if the layout contains a RecyclerView, and then only on the first
        // one found.
        rootTagsLayout.setupRecyclerView {
            val spacing = resources.getDimension(R.dimen._15sdp).toInt()
            // With clipping off, rows scroll through the top and bottom padding, while the first
            // and last rows still start inset by it.
            clipToPadding = false
            setPadding(0, spacing, 0, spacing)
            addItemDecoration(BottomSpacingDecoration(resources.getDimension(R.dimen._10sdp).toInt()))
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = tagsAdapter
        }
        rootTagsLayout.setupSwipeRefreshLayout {
            setOnRefreshListener(SearchClearListener(TagsStateObserver<Any>(this@TagsFragment)))
        }
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Filters on every edit. A null Editable filters with an empty string.
                tagsAdapter?.tagsFilter?.filter(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun setupListeners() {
        fabCreateTag.setOnClickListener(clickListener)
    }

    override fun setupObservers() {
        // The content stays hidden behind the progress view until the first list arrives.
        rootTagsLayout.showLoading()
        viewModel.tagListLiveData.observe(viewLifecycleOwner, Observer { tags ->
            val adapter = tagsAdapter ?: return@Observer
            // The synthetic view reference is null once the view is gone, so late updates are
            // dropped.
            val layout = rootTagsLayout ?: return@Observer
            adapter.clearItems()
            adapter.addItems(tags)
            // Both steps are posted, so they run in this order. hideLoading removes any state
            // view, so posting the empty state after it keeps the empty state from being cleared
            // at once.
            layout.post { layout.hideLoading() }
            if (tags.isEmpty()) {
                layout.post { showEmptyState(layout) }
            }
            // Runs the current search again over the new items, so a reload does not undo the
            // filter the user typed.
            if (edtSearch.getEnteredText().isNotEmpty()) {
                adapter.tagsFilter.filter(edtSearch.getEnteredText())
            }
        })
        viewModel.tagListState.observe(viewLifecycleOwner, TagsStateObserver(this))
        viewModel.statusState.observe(viewLifecycleOwner, Observer {
            // Only a successful status posts the refresh event. Failures are ignored here.
            if (it is UiState.Success) postEvent(RefreshViewEvent("refreshTagWeb"))
        })
    }

    override fun releaseViews() {
    }

    override fun onPositionSelected(position: Int) {
    }

    private fun showEmptyState(layout: AutoReplyConstraintLayout) {
        layout.showStateView(
            icon = R.drawable.ic_no_data,
            errorMessage = getString(R.string.no_tags_available)
        )
    }

    /** Loading, refresh and reload results of the tag list (TagsViewModel.tagListState). */
    class TagsStateObserver<T>(@JvmField val host: TagsFragment) : Observer<T> {
        /**
         * Values that are not a UiState are ignored.
         */
        override fun onChanged(t: T?) {
            val state = t as? UiState<*> ?: return
            val layout = host.rootTagsLayout ?: return
            val swipe = layout.swipeRefreshLayout
            when (state) {
                is UiState.Loading<*> -> {
                    // A pull to refresh only shows the swipe spinner. A first load hides the
                    // content and disables the swipe so a pull cannot start during it.
                    swipe?.isRefreshing = state.isRefresh
                    if (!state.isRefresh) {
                        layout.showLoading()
                        swipe?.isEnabled = false
                    }
                }
                is UiState.Success<*> -> {
                    val adapter = host.tagsAdapter
                    // Old rows are dropped only when this success ends a pull to refresh.
                    if (swipe?.isRefreshing == true) adapter?.clearItems()
                    val items = state.data as? List<*>
                    if (items != null) {
                        // Data that is not a list skips the posted runnable, but loading still
                        // ends below. Because the runnable is posted, it runs after hideLoading,
                        // so any empty state it shows stays visible.
                        layout.post(TagsEmptyStateRunnable(items, state, layout, adapter, R.drawable.ic_no_data, host.clickListener))
                    }
                    layout.hideLoading()
                    swipe?.isRefreshing = false
                    swipe?.isEnabled = true
                }
                else -> layout.hideLoading()
            }
        }
    }

    /**
     * Rows carry their ReplyTag as the view tag; besides the create and refresh buttons, clicks on
     * views without one are ignored.
     */
    private inner class TagRowClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            if (v.id == R.id.fabCreateTag) {
                // Sends 0L under the same key that the edit button fills with the tag's id.
                navigateTo(R.id.createEditTagFragment, Bundle().apply { putLong("ARG_TAG_ID", 0L) })
                return
            }
            if (v.id == R.id.errorButton) {
                viewModel.getAllTagList(true)
                return
            }
            // Clicks from views whose tag is not a ReplyTag stop here.
            val tag = v.tag as? ReplyTag ?: return
            when (v.id) {
                R.id.btnEdit -> navigateTo(R.id.createEditTagFragment, Bundle().apply { putLong("ARG_TAG_ID", tag.id) })
                R.id.btnDelete -> viewModel.deleteTag(tag)
                R.id.cvRowRootLayout -> {
                    // The flag is flipped on the row's own ReplyTag before it is sent. The object
                    // keeps the new value even if the update fails.
                    tag.isActive = !tag.isActive
                    viewModel.updateTag(tag)
                }
            }
        }
    }
}
