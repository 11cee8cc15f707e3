/*
 * Filters the tags shown by TagsAdapter: an empty constraint yields adapter.allItems, any other
 * keeps the tags whose title or message contains it, and publishResults swaps the result into
 * adapter.tagsList and refreshes the view.
 */
package app.list.filter

import android.widget.Filter
import app.model.ReplyTag

class ItemFilter(val adapter: TagsAdapter) : Filter() {

    /**
     * Matching searches each value for the constraint, so partial matches are published.
     */
    override fun performFiltering(constraint: CharSequence): FilterResults {
        if (constraint.isEmpty()) {
            val results = FilterResults()
            results.values = adapter.allItems
            return results
        } else {
            val filtered = ArrayList<ReplyTag>()
            val matches = ArrayList<ReplyTag>()
            // Null items fail the check, as the safe calls give null rather than true.
            for (item in adapter.allItems) {
                // Title or message must contain the trimmed constraint, ignoring case: "hi " matches
                // "Hi there".
                if (item?.tagTitle?.contains(constraint.toString().trim(), true) == true ||
                    item?.message?.contains(constraint.toString().trim(), true) == true) {
                    matches.add(item)
                }
            }
            filtered.addAll(matches)
            val results = FilterResults()
            results.values = filtered
            return results
        }
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        // tagsList is cleared and refilled in place, not reassigned, so whoever holds that list
        // sees the filtered tags.
        val tags: List<ReplyTag>? = results.values as? List<ReplyTag>
        tags?.let {
            adapter.tagsList.clear()
            adapter.tagsList.addAll(it)
            adapter.notifyDataSetChanged()
        }

    }

}
