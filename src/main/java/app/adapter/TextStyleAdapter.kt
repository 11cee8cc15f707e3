/*
 * Shows text-style strings as rows and reports a tapped row to the supplied callback. Binding
 * stores each string in its row's tag, so the click handler reads it back from the view without
 * touching the list.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilavex.autoreplyforfb.R
import app.base.LoadingListAdapter
import app.data.dao.inflateView
import app.listener.IndexedStringCallback
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_textstyle.*

class TextStyleAdapter(
    val textStyleList: ArrayList<String> = ArrayList(),
    private val onTextStyleSelected: IndexedStringCallback
) : LoadingListAdapter<String>(textStyleList, false) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TextStyleHolder rows are bound; holders for the base adapter's view type 101 are
        // left as created.
        if (holder is TextStyleHolder) {
            val item = textStyleList[position]
            item?.let {
                holder.rowTextStyle.tag = item
                holder.tvTextStyle.text = item
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 101 is left to the base adapter
        return if (viewType != 101) {
            TextStyleHolder(parent.inflateView(R.layout.row_textstyle))
        } else super.onCreateViewHolder(parent, viewType)
    }

    internal inner class TextStyleHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // The string comes from the tag set at bind time, so it matches whatever item the row
            // currently shows.
            rowTextStyle.setOnClickListener {
                onTextStyleSelected.onItemSelected(layoutPosition - 1, rowTextStyle.tag as String)
            }
        }
    }
}
