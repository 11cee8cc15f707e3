package app.core.main.util

import com.prilavex.autoreplyforfb.widgets.SwipeRevealLayout

/**
 * Keeps the open state of the swipe rows of a list by item id while their views are recycled, and
 * with [openOnlyOne] closes the other rows when one opens.
 */
class SwipeBinderHelper {
    @JvmField
    var openOnlyOne = false

    private val layouts = HashMap<String, SwipeRevealLayout>()
    private val openIds = HashSet<String>()

    fun bind(layout: SwipeRevealLayout, id: String) {
        layouts.values.remove(layout)
        layouts[id] = layout
        layout.onOpenChanged = { row, opened ->
            if (!opened) {
                openIds.remove(id)
            } else {
                openIds.add(id)
                if (openOnlyOne) layouts.values.filter { it !== row }.forEach { it.close(true) }
            }
        }
        if (id in openIds) layout.open(false) else layout.close(false)
    }

    fun closeLayout(id: String) {
        layouts[id]?.close(true)
        openIds.remove(id)
    }
}
