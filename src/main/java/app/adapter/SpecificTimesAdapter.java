/*
 * Shows seven fixed rows, one per weekday from Sunday at position 0 to Saturday at 6. Each row has
 * an enable checkbox and start and end times, all read at that position from the rule's days,
 * dayStartTimes and dayEndTimes. showTimePicker opens a 24-hour TimePickerDialog with this adapter
 * as its listener. isStartTime and timeIndex pick which list and which entry the dialog starts
 * from, and which entry onTimeSet overwrites. Because both methods read these two fields, they
 * must keep naming the same row and side from the moment the dialog opens until a time is chosen.
 */
package app.adapter;

import android.app.TimePickerDialog;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.autoreplyforfb.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ReplyRule;
import kotlin.text.StringsKt;

public final class SpecificTimesAdapter extends RecyclerView.Adapter implements TimePickerDialog.OnTimeSetListener {
    /**
     * True targets dayStartTimes and false targets dayEndTimes, in both showTimePicker and
     * onTimeSet.
     */
    public boolean isStartTime = true;
    /**
     * The elapsedRealtime of the last accepted click. It starts at 0.
     */
    public long lastClickTime;
    public ReplyRule rule;
    /**
     * Row index from 0 to 6, used for the per-day time lists and for the row refreshed after a
     * time is set.
     */
    public int timeIndex;

    public final class SpecificTimeViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox chEnable;
        public AppCompatTextView tvDay;
        public AppCompatTextView tvEndTime;
        public AppCompatTextView tvStartTime;
        public final SpecificTimesAdapter adapter = SpecificTimesAdapter.this;

        /**
         * Child views are looked up and listeners attached once, when the holder is created, not
         * on each bind. The start view gets 0 and the end view gets 1.
         */
        public SpecificTimeViewHolder(View view) {
            super(view);
            this.tvDay = (AppCompatTextView) view.findViewById(R.id.tvDay);
            this.tvStartTime = (AppCompatTextView) view.findViewById(R.id.tvStartTime);
            this.tvEndTime = (AppCompatTextView) view.findViewById(R.id.tvEndTime);
            AppCompatCheckBox enableBox = (AppCompatCheckBox) view.findViewById(R.id.chEnable);
            this.chEnable = enableBox;
            enableBox.setOnCheckedChangeListener(new DayToggleListener(this));
            this.tvStartTime.setOnClickListener(new TimePickerClickListener(0, this));
            this.tvEndTime.setOnClickListener(new TimePickerClickListener(1, this));
        }
    }

    public SpecificTimesAdapter(ReplyRule replyRule) {
        this.rule = replyRule;
    }

    public final void showTimePicker(AppCompatTextView timeView) {
        Boolean hasTime;
        // Ignore clicks within one second of the previous one.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            // The dialog opens at 10:00 for a start time and at 19:00 for an end time when there
            // is no stored time or it can't be read.
            int hour = 19;
            if (this.isStartTime) {
                hour = 10;
            }
            int minute = 0;
            try {
                String storedTime = null;
                if (this.isStartTime) {
                    ReplyRule replyRule = this.rule;
                    if (replyRule != null) {
                        ArrayList<String> dayStartTimes = replyRule.getDayStartTimes();
                        if (dayStartTimes != null) {
                            // An index past the end of the list throws here. The catch below then
                            // keeps the default time.
                            storedTime = dayStartTimes.get(this.timeIndex);
                        }
                    }
                } else {
                    ReplyRule replyRule = this.rule;
                    if (replyRule != null) {
                        ArrayList<String> dayEndTimes = replyRule.getDayEndTimes();
                        if (dayEndTimes != null) {
                            storedTime = dayEndTimes.get(this.timeIndex);
                        }
                    }
                }
                if (storedTime != null) {
                    if (storedTime.length() > 0) {
                        hasTime = Boolean.TRUE;
                    } else {
                        hasTime = Boolean.FALSE;
                    }
                    if (hasTime.booleanValue()) {
                        // "08:30" splits into ["08", "30"], giving hour 8 and minute 30. Text
                        // without a colon such as "8" sets hour to 8, then throws at parts.get(1).
                        List parts = StringsKt.split(storedTime, new String[]{":"}, false, 0);
                        hour = Integer.parseInt((String) parts.get(0));
                        minute = Integer.parseInt((String) parts.get(1));
                    }
                }
            } catch (Exception unused) {
                // Both fields are reset, so a half-parsed value such as hour 8 from "8" is not
                // kept.
                hour = this.isStartTime ? 10 : 19;
                minute = 0;
            }
            try {
                // The last argument asks for a 24-hour picker. Any failure to show the dialog is
                // ignored, but lastClickTime has already been updated.
                new TimePickerDialog(timeView.getContext(), this, hour, minute, true).show();
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one row per weekday, whatever the rule holds.
        return 7;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Boolean dayEnabled;
        SpecificTimeViewHolder specificTimeViewHolder = (SpecificTimeViewHolder) holder;
        AppCompatCheckBox enableBox = specificTimeViewHolder.chEnable;
        // Tags the checkbox with its row index from 0 to 6.
        enableBox.setTag(Integer.valueOf(position));
        AppCompatTextView dayView = specificTimeViewHolder.tvDay;
        String dayName = "";
        // The day names come from string resources, so they follow the device language. Any other
        // position would leave the label empty.
        switch (position) {
            case 0:
                dayName = dayView.getContext().getString(R.string.sunday);
                break;
            case 1:
                dayName = dayView.getContext().getString(R.string.monday);
                break;
            case 2:
                dayName = dayView.getContext().getString(R.string.tuesday);
                break;
            case 3:
                dayName = dayView.getContext().getString(R.string.wednesday);
                break;
            case 4:
                dayName = dayView.getContext().getString(R.string.thursday);
                break;
            case 5:
                dayName = dayView.getContext().getString(R.string.friday);
                break;
            case 6:
                dayName = dayView.getContext().getString(R.string.saturday);
                break;
        }
        dayView.setText(dayName);
        AppCompatCheckBox dayCheckBox = specificTimeViewHolder.chEnable;
        ReplyRule replyRule = this.rule;
        String endTime = null;
        if (replyRule != null) {
            Boolean[] days = replyRule.getDays();
            dayEnabled = days != null ? days[position] : null;
        } else {
            dayEnabled = null;
        }
        dayCheckBox.setChecked(dayEnabled.booleanValue());
        AppCompatTextView startTimeView = specificTimeViewHolder.tvStartTime;
        ReplyRule startRule = this.rule;
        String startTime = null;
        if (startRule != null) {
            ArrayList<String> dayStartTimes = startRule.getDayStartTimes();
            if (dayStartTimes != null) {
                startTime = dayStartTimes.get(position);
            }
        }
        // A null entry, from a missing rule, list or value, leaves the field blank, and so does an
        // empty one.
        startTimeView.setText(startTime);
        AppCompatTextView endTimeView = specificTimeViewHolder.tvEndTime;
        ReplyRule endRule = this.rule;
        if (endRule != null) {
            ArrayList<String> dayEndTimes = endRule.getDayEndTimes();
            if (dayEndTimes != null) {
                endTime = dayEndTimes.get(position);
            }
        }
        endTimeView.setText(endTime);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_specific_times, parent, false);
        return new SpecificTimeViewHolder(view);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        Object hourText;
        Object minuteText;
        try {
            StringBuilder sb = new StringBuilder();
            // Hours and minutes below 10 are zero-padded, so 9:05 becomes "09:05" and 14:30 stays
            // "14:30". This is the same "HH:mm" form that showTimePicker splits on ":".
            if (hourOfDay < 10) {
                hourText = "0" + hourOfDay;
            } else {
                hourText = Integer.valueOf(hourOfDay);
            }
            sb.append(hourText);
            sb.append(':');
            if (minute < 10) {
                minuteText = "0" + minute;
            } else {
                minuteText = Integer.valueOf(minute);
            }
            sb.append(minuteText);
            String time = sb.toString();
            if (this.isStartTime) {
                ReplyRule replyRule = this.rule;
                if (replyRule != null) {
                    ArrayList<String> dayStartTimes = replyRule.getDayStartTimes();
                    if (dayStartTimes != null) {
                        // Writes into the rule's own list, so the rule object itself now holds the
                        // new time.
                        dayStartTimes.set(this.timeIndex, time);
                    }
                }
            } else {
                ReplyRule replyRule = this.rule;
                if (replyRule != null) {
                    ArrayList<String> dayEndTimes = replyRule.getDayEndTimes();
                    if (dayEndTimes != null) {
                        dayEndTimes.set(this.timeIndex, time);
                    }
                }
            }
            // Rebinds only the edited day's row so its text shows the new time. Any exception,
            // such as an index past the end of the list, is swallowed, and the rule and the row
            // stay unchanged.
            notifyItemChanged(this.timeIndex);
        } catch (Exception unused) {
        }
    }
}
