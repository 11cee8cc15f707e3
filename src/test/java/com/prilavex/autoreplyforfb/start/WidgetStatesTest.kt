/*
 * Exercises AutoReplyConstraintLayout and the swipe rows inside a plain AppCompatActivity. The
 * first test shows a loading state, swaps it for a state view with a button, and then hides both.
 * It checks that the kept ids stay visible and that each child returns to its own earlier
 * visibility. The second finds a RecyclerView and a SwipeRefreshLayout nested in the layout. The
 * third binds SwipeRevealLayout rows to ids through SwipeBinderHelper, with only one row allowed
 * open, and checks that the open state follows the id when a view is rebound.
 */
package com.prilavex.autoreplyforfb.start

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.main.util.SwipeBinderHelper
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import com.prilavex.autoreplyforfb.widgets.SwipeRevealLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The shared widgets: AutoReplyConstraintLayout's loading and state views, and the swipe rows. */
@RunWith(RobolectricTestRunner::class)
class WidgetStatesTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * JUnit creates a new test object for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun child(id: Int, visibility: Int = View.VISIBLE) =
        TextView(activity).also { it.id = id; it.visibility = visibility }

    @Test
    fun loadingAndStateViewReplaceTheContentAndGiveItBack() {
        val layout = AutoReplyConstraintLayout(activity, null)
        activity.setContentView(layout)
        val content = child(1)
        val kept = child(2)
        val hiddenBefore = child(3, View.GONE)
        listOf(content, kept, hiddenBefore).forEach { layout.addView(it) }

        // The argument lists view ids to keep visible, so the child with id 2 stays shown while id
        // 1 is hidden.
        layout.showLoading(listOf(2))
        assertEquals(View.GONE, content.visibility)
        assertEquals(View.VISIBLE, kept.visibility)
        // Exactly one ProgressBar is added as a child.
        assertEquals(1, (0 until layout.childCount).count { layout.getChildAt(it) is ProgressBar })

        var clicked = 0
        layout.showStateView(R.drawable.ic_no_internet, R.string.alert_message_error, buttonText = R.string.button_try_again,
            buttonClickListener = View.OnClickListener { clicked++ })
        // Showing the state view removes the progress bar.
        assertEquals(0, (0 until layout.childCount).count { layout.getChildAt(it) is ProgressBar })
        val retry = layout.findViewById<TextView>(R.id.errorButton)
        assertEquals(activity.getString(R.string.button_try_again), retry!!.text.toString())
        retry.performClick()
        assertEquals(1, clicked)

        layout.hideLoading()
        // hideLoading removes the state view, and childCount 3 shows that only the original
        // children remain. The child hidden before loading stays GONE, so earlier visibility is
        // restored rather than forced to VISIBLE.
        assertNull(layout.findViewById(R.id.errorButton))
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, hiddenBefore.visibility)
        assertEquals(3, layout.childCount)
    }

    @Test
    fun listAndRefreshAreFoundInsideTheLayout() {
        val layout = AutoReplyConstraintLayout(activity, null)
        val refresh = SwipeRefreshLayout(activity)
        val list = RecyclerView(activity)
        refresh.addView(list)
        layout.addView(refresh)
        // The lookup reaches a RecyclerView nested inside the SwipeRefreshLayout. A layout without
        // one returns null.
        assertSame(list, layout.recyclerView)
        assertSame(refresh, layout.swipeRefreshLayout)
        // The block runs with the found RecyclerView as its receiver, so layoutManager and context
        // refer to the list.
        layout.setupRecyclerView { layoutManager = LinearLayoutManager(context) }
        assertNotNull(list.layoutManager)
        assertNull(AutoReplyConstraintLayout(activity, null).recyclerView)
    }

    @Test
    fun onlyOneSwipeRowStaysOpenAndRowsKeepTheirStateById() {
        fun row() = SwipeRevealLayout(activity).apply { addView(View(activity)); addView(View(activity)) }
        val helper = SwipeBinderHelper().apply { openOnlyOne = true }
        val first = row()
        val second = row()
        helper.bind(first, "1")
        helper.bind(second, "2")

        // With openOnlyOne set, opening the second row closes the first.
        first.open(false)
        second.open(false)
        assertFalse(first.isOpened)
        assertTrue(second.isOpened)

        // The open row's view is recycled for item 3 and bound back to item 2 later.
        helper.bind(second, "3")
        // Id 3 has no saved open state, so the reused view shows closed. Binding it back to id 2
        // restores the open state.
        assertFalse(second.isOpened)
        helper.bind(second, "2")
        assertTrue(second.isOpened)

        // closeLayout works by id and closes the view currently bound to that id.
        helper.closeLayout("2")
        assertFalse(second.isOpened)
    }
}
