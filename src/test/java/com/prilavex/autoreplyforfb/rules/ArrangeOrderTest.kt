/*
 * Checks that dragging a row on the rule arrangement screen stores new positions. Three rules are
 * stored at positions 0 to 2, and the screen's own ItemTouchHelper callback is driven directly.
 * The test then compares the stored positions and the order of the active rules.
 */
package com.prilavex.autoreplyforfb.rules

import androidx.recyclerview.widget.ItemTouchHelper
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.ArrangeRuleIndexActivity
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArrangeOrderTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun draggingARuleSavesTheNewOrder() {
        db { insertEntry(rule("one", "1", position = 0)) }
        db { insertEntry(rule("two", "2", position = 1)) }
        db { insertEntry(rule("three", "3", position = 2)) }
        val activity = Robolectric.buildActivity(ArrangeRuleIndexActivity::class.java).setup().get()
        val recycler = activity.findViewById<AutoReplyConstraintLayout>(R.id.rootRulesLayout).recyclerView!!
        waitUntil("the rows") { recycler.adapter?.itemCount == 3 && recycler.childCount == 3 }

        // The screen's drag handler: move the row at position 2 to position 0 and release it.
        val touchHelper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        // mCallback is private in ItemTouchHelper, so reflection is used to reach the screen's own
        // drag callback.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(touchHelper) as ItemTouchHelper.Callback
        // Moving the row at 2 onto 0 puts "three" first and shifts the others down: three 0, one
        // 1, two 2.
        callback.onMove(recycler, recycler.findViewHolderForAdapterPosition(2)!!, recycler.findViewHolderForAdapterPosition(0)!!)
        // Releasing ends the drag. The positions are waited for below because storing happens off
        // the main thread.
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)

        waitUntil("the new positions") {
            db { loadAllEntries() }.associate { it.receivedMessagePatterns[0] to it.position } ==
                mapOf("three" to 0L, "one" to 1L, "two" to 2L)
        }
        // The engine tries the rules in this order (highest position first).
        assertEquals(listOf("two", "one", "three"), db { loadActiveEntries() }.map { it.receivedMessagePatterns[0] })
        // Saving the order leaves the screen open.
        assertFalse(activity.isFinishing)
    }
}
