package com.prilavex.autoreplyforfb.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A row whose child 0 (the secondary view, e.g. edit and delete buttons, laid out at the end) sits
 * behind child 1 (the main view). Dragging the main view towards the start reveals the secondary
 * view; open() and close() do the same in code.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told when the row settles open (true) or closed (false). */
    var onStateChanged: ((Boolean) -> Unit)? = null
    var isOpened = false
        private set

    private val mainView: View? get() = if (childCount > 1) getChildAt(1) else null
    private val revealWidth: Int get() = if (childCount > 1) getChildAt(0).width else 0

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === mainView

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(paddingLeft - revealWidth, paddingLeft)

        override fun getViewHorizontalDragRange(child: View) = revealWidth

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val open = xvel < 0 || (xvel == 0f && releasedChild.left < paddingLeft - revealWidth / 2)
            settle(open, true)
        }
    })

    fun open(animate: Boolean) = settle(true, animate)

    fun close(animate: Boolean) = settle(false, animate)

    private fun settle(open: Boolean, animate: Boolean) {
        val changed = open != isOpened
        isOpened = open
        val main = mainView
        if (main != null) {
            val target = if (open) paddingLeft - revealWidth else paddingLeft
            if (animate && dragHelper.smoothSlideViewTo(main, target, main.top)) {
                ViewCompat.postInvalidateOnAnimation(this)
            } else {
                main.offsetLeftAndRight(target - main.left)
            }
        }
        if (changed) onStateChanged?.invoke(open)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isOpened) mainView?.let { it.offsetLeftAndRight(paddingLeft - revealWidth - it.left) }
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercept = dragHelper.shouldInterceptTouchEvent(ev)
        if (intercept) parent?.requestDisallowInterceptTouchEvent(true)
        return intercept
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }
}
