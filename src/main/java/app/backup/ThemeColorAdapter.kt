/*
 * Shows theme colours as swatch rows and draws a selection ring around the row at
 * selectedPosition. Each row's clickable frame carries its adapter position in its tag, and clicks
 * go straight to the supplied DebouncedClickListener. The adapter never changes selectedPosition
 * itself, so code that changes it must also rebind the affected rows for the ring to move.
 */
package app.backup

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilavex.autoreplyforfb.R
import app.base.LoadingListAdapter
import app.data.dao.inflateView
import app.listener.DebouncedClickListener
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_themes.*

class ThemeColorAdapter(
    val themesColors: ArrayList<Int> = ArrayList(),
    var selectedPosition: Int,
    private val clickListener: DebouncedClickListener?
) : LoadingListAdapter<Int>(themesColors, false) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ThemeColorHolder) {
            val item = themesColors[position]
            item?.let { color ->

                with(holder) {

                    adapterPosition.let {
                        // The rows' backgrounds share one state until mutated; unshared, each keeps its own colour.
                        tvColor.background.mutate()
                        (tvColor.background as GradientDrawable).setColor(color)
                        // Only the selected row gets the bordered ring; every other row gets a
                        // transparent dot, so rebinding a row clears a stale ring.
                        tvBgRing.background = tvBgRing.context.getDrawable(
                            if (selectedPosition == it) R.drawable.dotselectedborder
                            else R.drawable.dot_transparent
                        )
                        // Both the ring check and this tag use adapterPosition, not the position
                        // passed to onBindViewHolder.
                        frColorMain.tag = it
                    }

                }

            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 101 is left to the base adapter
        return if (viewType != 101) {
            ThemeColorHolder(parent.inflateView(R.layout.row_themes))
        } else super.onCreateViewHolder(parent, viewType)
    }

    internal inner class ThemeColorHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // With a null listener the frame still receives clicks, but they do nothing.
            frColorMain.setOnClickListener(clickListener)
        }
    }
}
