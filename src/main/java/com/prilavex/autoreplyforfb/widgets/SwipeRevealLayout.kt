/*
 * Lets a row be dragged left to uncover the buttons behind it. ViewDragHelper moves only the main
 * view, clamped between its resting place and the secondary view's width to the left. On release
 * the main view settles fully open or fully closed. Animated moves are finished frame by frame in
 * computeScroll. setOpened reports a state only when it differs from the last one. onLayout keeps
 * the secondary view pinned to the end and puts an open row back in its open position.
 */
package com.prilavex.autoreplyforfb.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A list row that is swiped to the left to reveal its buttons. Child 0 is the secondary view (the
 * buttons, laid out at the end), child 1 the main view on top of it.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told when the row opens or closes; SwipeBinderHelper keeps the state by item id with it. */
    var onOpenChanged: ((SwipeRevealLayout, Boolean) -> Unit)? = null

    /**
     * Changed only through open and close. It is set as soon as a move starts, not when the
     * animation ends.
     */
    var isOpened = false
        private set

    private val secondaryView: View get() = getChildAt(0)
    private val mainView: View get() = getChildAt(1)

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === mainView

        // A nonzero range lets the helper take horizontal drags of the main view.
        override fun getViewHorizontalDragRange(child: View) = secondaryView.width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(-secondaryView.width, 0)

        override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
            // A leftward fling opens the row and a rightward one closes it. At rest with buttons
            // 200 wide, left -120 opens the row, while -80 or exactly -100 closes it.
            if (xvel < 0 || (xvel == 0f && child.left < -secondaryView.width / 2)) open(true) else close(true)
        }
    })

    fun open(animate: Boolean) {
        moveMain(-secondaryView.width, animate)
        setOpened(true)
    }

    fun close(animate: Boolean) {
        moveMain(0, animate)
        setOpened(false)
    }

    private fun setOpened(opened: Boolean) {
        if (isOpened == opened) return
        isOpened = opened
        onOpenChanged?.invoke(this, opened)
    }

    private fun moveMain(left: Int, animate: Boolean) {
        if (childCount < 2) return
        // smoothSlideViewTo returns true while movement remains, and computeScroll carries it on.
        // Otherwise the view jumps straight to its target.
        if (animate && dragHelper.smoothSlideViewTo(mainView, left, mainView.top)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            // Moves by the difference, so a main view at -50 sent to 0 moves 50 to the right.
            mainView.offsetLeftAndRight(left - mainView.left)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount < 2) return
        val secondary = secondaryView
        secondary.layout(width - secondary.measuredWidth, secondary.top, width, secondary.top + secondary.measuredHeight)
        // super.onLayout puts the main view back at 0, so an open row is shifted left by the
        // buttons' width again.
        if (isOpened) mainView.offsetLeftAndRight(-secondary.width - mainView.left)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming to the drag helper.
        return true
    }

    override fun computeScroll() {
        // Keeps settling and redrawing until the slide started by moveMain reaches its target.
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }
}
