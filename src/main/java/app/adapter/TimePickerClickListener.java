/*
 * Handles a tap on a row's time field by telling the row's SpecificTimesAdapter which row and
 * which end of the time range is being edited, then asking it to show its time picker. The row
 * position is read from the tag on the holder's checkbox, so the adapter must have tagged that
 * checkbox with an Integer before the click.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;

public final class TimePickerClickListener
implements View.OnClickListener {
    /**
     * Chooses the edited end: 0 marks the start time and 1 the end time. Any other value throws a
     * NullPointerException on click.
     */
    public final int kind;
    public final Object target;

    public TimePickerClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                throw null;
            }
            case 1: {
                CheckBox chEnable = ((SpecificTimesAdapter.SpecificTimeViewHolder)this.target).chEnable;
                Object tag = chEnable.getTag();
                // A missing tag or a non-Integer tag becomes null, and the click is then ignored
                // with the adapter left unchanged.
                Integer position = (Integer)(tag instanceof Integer ? tag : null);
                if (position == null) return;
                SpecificTimesAdapter.SpecificTimeViewHolder holder = (SpecificTimesAdapter.SpecificTimeViewHolder)this.target;
                SpecificTimesAdapter specificTimesAdapter = holder.adapter;
                // timeIndex and isStartTime are set before showTimePicker so they are already in
                // place when the picker opens.
                specificTimesAdapter.timeIndex = position;
                specificTimesAdapter.isStartTime = false;
                AppCompatTextView tvEndTime = holder.tvEndTime;
                specificTimesAdapter.showTimePicker(tvEndTime);
                return;
            }
            case 0: 
        }
        CheckBox chEnable = ((SpecificTimesAdapter.SpecificTimeViewHolder)this.target).chEnable;
        Object tag = chEnable.getTag();
        Integer position = (Integer)(tag instanceof Integer ? tag : null);
        if (position == null) return;
        SpecificTimesAdapter.SpecificTimeViewHolder holder = (SpecificTimesAdapter.SpecificTimeViewHolder)this.target;
        SpecificTimesAdapter specificTimesAdapter = holder.adapter;
        specificTimesAdapter.timeIndex = position;
        specificTimesAdapter.isStartTime = true;
        AppCompatTextView tvEndTime = holder.tvEndTime;
        specificTimesAdapter.showTimePicker(tvEndTime);
    }
}
