package com.prilavex.autoreplyforfb.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.prilavex.autoreplyforfb.R

/**
 * Root layout of the app's screens. Besides its own children it shows a loading view, a state view
 * (icon, texts and a retry button with the id R.id.errorButton) in place of the content, coloured
 * snackbar messages and a message dialog. Lists inside it are reached through [recyclerView] and
 * [swipeRefreshLayout] (the first of each in the layout).
 */
class AutoReplyConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /** Reset when a list screen reloads; screens that page their list set it. */
    open class ScrollListener : RecyclerView.OnScrollListener() {
        open fun reset() {}
    }

    var scrollListener: ScrollListener? = null

    val recyclerView: RecyclerView?
        get() = findFirst(this, RecyclerView::class.java)

    val swipeRefreshLayout: SwipeRefreshLayout?
        get() = findFirst(this, SwipeRefreshLayout::class.java)

    private var loadingView: View? = null
    private var stateView: View? = null
    private val hiddenViews = ArrayList<View>()

    fun setupRecyclerView(block: RecyclerView.() -> Unit) {
        recyclerView?.block()
    }

    fun setupSwipeRefreshLayout(block: SwipeRefreshLayout.() -> Unit) {
        swipeRefreshLayout?.block()
    }

    /** Hides every child whose id is not in [skipIds] and shows a centred progress view. */
    @JvmOverloads
    fun showLoading(skipIds: List<Int> = emptyList()) {
        removeOverlays()
        hideContent(skipIds)
        loadingView = ProgressBar(context).also { addView(it, centred()) }
    }

    /** Removes the progress and state views and shows the children hidden by them again. */
    @JvmOverloads
    fun hideLoading(skipIds: List<Int> = emptyList()) {
        removeOverlays()
        for (view in hiddenViews) {
            if (view.id !in skipIds) view.visibility = View.VISIBLE
        }
        hiddenViews.clear()
    }

    /**
     * Shows [icon], a title ([titleRes] or [title]), a message ([errorMessage] or [messageRes]) and,
     * when [buttonText] is given, a button with the id R.id.errorButton, in place of the children
     * (all of them unless [keepContent]; never those in [skipIds]).
     */
    fun showStateView(
        icon: Int? = null,
        titleRes: Int? = null,
        messageRes: Int? = null,
        title: String? = null,
        errorMessage: String? = null,
        buttonText: Int? = null,
        buttonClickListener: OnClickListener? = null,
        keepContent: Boolean = false,
        skipIds: List<Int>? = null
    ) {
        removeOverlays()
        if (!keepContent) hideContent(skipIds ?: emptyList())
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER_HORIZONTAL
        if (icon != null) {
            box.addView(ImageView(context).apply { setImageResource(icon) })
        }
        val titleText = title ?: titleRes?.let { context.getString(it) }
        if (titleText != null) {
            box.addView(TextView(context).apply {
                text = titleText
                textSize = 18f
                gravity = Gravity.CENTER
            })
        }
        val messageText = errorMessage ?: messageRes?.let { context.getString(it) }
        if (messageText != null) {
            box.addView(TextView(context).apply {
                text = messageText
                gravity = Gravity.CENTER
            })
        }
        if (buttonText != null) {
            box.addView(MaterialButton(context).apply {
                id = R.id.errorButton
                setText(buttonText)
                setOnClickListener(buttonClickListener)
            })
        }
        stateView = box
        addView(box, centred())
    }

    /** A red snackbar; a null message shows the generic error text. */
    @JvmOverloads
    fun showErrorMessage(message: String? = null, actionText: String? = null, action: OnClickListener? = null) {
        snack(message ?: context.getString(R.string.opps_somthing_went_wrong), R.color.colorError, actionText, action)
    }

    /** A green snackbar. */
    @JvmOverloads
    fun showSuccessMessage(message: String?, actionText: String? = null, action: OnClickListener? = null) {
        snack(message ?: "", R.color.colorSuccess, actionText, action)
    }

    /** An orange snackbar. */
    @JvmOverloads
    fun showWarningMessage(message: String?, actionText: String? = null, action: OnClickListener? = null) {
        snack(message ?: "", R.color.colorWarning, actionText, action)
    }

    /** A dialog with [message] (or the generic error text) and an OK button. */
    fun showDialog(message: String?) {
        MaterialAlertDialogBuilder(context, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
            .setMessage(message ?: context.getString(R.string.opps_somthing_went_wrong))
            .setPositiveButton(R.string.alert_ok, null)
            .show()
    }

    private fun snack(message: String, color: Int, actionText: String?, action: OnClickListener?) {
        val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, color))
        if (actionText != null) snackbar.setAction(actionText, action)
        snackbar.show()
    }

    private fun hideContent(skipIds: List<Int>) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.VISIBLE && child.id !in skipIds) {
                child.visibility = View.GONE
                hiddenViews.add(child)
            }
        }
    }

    private fun removeOverlays() {
        loadingView?.let { removeView(it) }
        stateView?.let { removeView(it) }
        loadingView = null
        stateView = null
    }

    private fun centred() = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        startToStart = LayoutParams.PARENT_ID
        endToEnd = LayoutParams.PARENT_ID
        topToTop = LayoutParams.PARENT_ID
        bottomToBottom = LayoutParams.PARENT_ID
    }

    companion object {
        private fun <T : View> findFirst(view: View, type: Class<T>): T? {
            if (type.isInstance(view)) return type.cast(view)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    findFirst(view.getChildAt(i), type)?.let { return it }
                }
            }
            return null
        }

        // Java forms of the calls with defaults: a null argument takes the default, mask is unused.
        @JvmStatic
        fun showStateView(
            layout: AutoReplyConstraintLayout, icon: Int?, titleRes: Int?, messageRes: Int?, title: String?,
            errorMessage: String?, buttonText: Int?, buttonClickListener: OnClickListener?, keepContent: Boolean,
            skipIds: List<Int>?, mask: Int
        ) = layout.showStateView(icon, titleRes, messageRes, title, errorMessage, buttonText, buttonClickListener, keepContent, skipIds)

        @JvmStatic
        fun showErrorMessage(layout: AutoReplyConstraintLayout, message: String?, actionText: String?, action: OnClickListener?, mask: Int) =
            layout.showErrorMessage(message, actionText, action)

        @JvmStatic
        fun showSuccessMessage(layout: AutoReplyConstraintLayout, message: String?, actionText: String?, action: OnClickListener?, mask: Int) =
            layout.showSuccessMessage(message, actionText, action)

        @JvmStatic
        fun showWarningMessage(layout: AutoReplyConstraintLayout, message: String?, actionText: String?, action: OnClickListener?, mask: Int) =
            layout.showWarningMessage(message, actionText, action)
    }
}
