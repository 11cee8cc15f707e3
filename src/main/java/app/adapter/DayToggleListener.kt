/*
 * Writes a day checkbox's checked state into the owning adapter's rule, at the day index held in
 * the button's tag.
 */
package app.adapter

import android.widget.CompoundButton

class DayToggleListener(private val owner: SpecificTimesAdapter.SpecificTimeViewHolder) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * A tag outside 0 to 6, or a null rule or days list, leaves the rule unchanged, and a tag that
     * is not an Int throws.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // the button's tag is the index of the day it toggles
        when (buttonView.tag as Int) {
            0 -> owner.adapter.rule?.days?.set(0, isChecked)

            1 -> owner.adapter.rule?.days?.set(1, isChecked)

            2 -> owner.adapter.rule?.days?.set(2, isChecked)

            3 -> owner.adapter.rule?.days?.set(3, isChecked)

            4 -> owner.adapter.rule?.days?.set(4, isChecked)

            5 -> owner.adapter.rule?.days?.set(5, isChecked)

            6 -> owner.adapter.rule?.days?.set(6, isChecked)
        }
    }
}
