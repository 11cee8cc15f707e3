/*
 * Filters the reply rules shown by RulesAdapter: performFiltering picks rules from
 * adapter.allItems whose patterns or replies contain the search text, and publishResults copies
 * that pick into adapter.rulesList and refreshes the list.
 */
package app.adapter

import android.widget.Filter
import app.model.ReplyRule

class ListFilter(val adapter: RulesAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence): FilterResults {
        // Emptiness is tested before trimming, so a constraint of only spaces takes the else
        // branch, trims to "" and matches every rule whose joined lists are non-null.
        if (constraint.isEmpty()) {
            val results = FilterResults()
            results.values = adapter.allItems
            return results
        } else {
            val filtered = ArrayList<ReplyRule>()
            val matches = ArrayList<ReplyRule>()
            for (item in adapter.allItems) {
                // Patterns and replies are each joined with "," and searched, ignoring case, so
                // patterns ["good morning","bye"] match the constraint "morn" or "BYE".
                if (item?.receivedMessagePatterns?.joinToString(",")?.contains(constraint.toString().trim(), true) == true ||
                    item?.replyMessages?.joinToString(",")?.contains(constraint.toString().trim(), true) == true) {
                    matches.add(item)
                }
            }
            if (matches.isNotEmpty()) {
                filtered.addAll(matches)
            }
            val results = FilterResults()
            results.values = filtered
            return results
        }
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        // A null or non-list result leaves rulesList unchanged; otherwise it is cleared and
        // refilled in place.
        val rules: List<ReplyRule>? = results.values as? List<ReplyRule>
        rules?.let {
            adapter.rulesList.clear()
            adapter.rulesList.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }
}
