/*
 * On swipe-to-refresh in the tags screen, hides the keyboard from the search field, empties the
 * field, then asks the TagsViewModel to reload the tag list. The field is found through the
 * owner's host, and each field step is skipped when it is absent.
 */
package app.list.filter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.dao.UtilsKt;
import app.viewmodel.TagsViewModel;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.tags.TagsFragment.TagsStateObserver;

public final class SearchClearListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TagsStateObserver owner;

    @Override
    public final void onRefresh() {
        AppCompatEditText searchField = (AppCompatEditText) this.owner.host.findCachedViewById(R.id.edtSearch);
        if (searchField != null) {
            UtilsKt.hideKeyboard(searchField);
        }

        searchField = (AppCompatEditText) this.owner.host.findCachedViewById(R.id.edtSearch);
        if (searchField != null) {
            searchField.setText("");
        }

        // The reload is requested even when the search field was not found.
        this.owner.host.getTagsViewModel().getAllTagList(true, false);
    }

    public SearchClearListener(TagsStateObserver owner) {
        this.owner = owner;
    }
}
