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

/**
 * Shows one row per weekday and edits the rule's days, dayStartTimes and dayEndTimes in place. One
 * picker result is written to the day at timeIndex, as a start or an end time according to
 * isStartTime. Both fields must be set before showTimePicker runs.
 */
public final class SpecificTimesAdapter extends RecyclerView.Adapter implements TimePickerDialog.OnTimeSetListener {
    public boolean isStartTime = true;
    public long lastClickTime;
    public ReplyRule rule;
    public int timeIndex;

    public final class SpecificTimeViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox chEnable;
        public AppCompatTextView tvDay;
        public AppCompatTextView tvEndTime;
        public AppCompatTextView tvStartTime;
        public final SpecificTimesAdapter adapter = SpecificTimesAdapter.this;

        public SpecificTimeViewHolder(View view) {
            super(view);
            this.tvDay = (AppCompatTextView) view.findViewById(R.id.tvDay);
            this.tvStartTime = (AppCompatTextView) view.findViewById(R.id.tvStartTime);
            this.tvEndTime = (AppCompatTextView) view.findViewById(R.id.tvEndTime);
            AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(R.id.chEnable);
            this.chEnable = appCompatCheckBox;
            appCompatCheckBox.setOnCheckedChangeListener(new DayToggleListener(this));
            this.tvStartTime.setOnClickListener(new TimePickerClickListener(0, this));
            this.tvEndTime.setOnClickListener(new TimePickerClickListener(1, this));
        }
    }

    public SpecificTimesAdapter(ReplyRule replyRule) {
        this.rule = replyRule;
    }

    public final void showTimePicker(AppCompatTextView appCompatTextView) {
        Boolean bool;
        AppCompatTextView appCompatTextView2 = appCompatTextView;
        // Ignore clicks within one second of the previous one.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            // Defaults: 10:00 for a start time and 19:00 for an end time. They are used when the
            // stored value is null, empty or unreadable.
            int i = 19;
            if (this.isStartTime) {
                i = 10;
            }
            int i2 = 0;
            // Stored values have the form onTimeSet writes, such as "07:05". Any failure in this
            // block, including timeIndex out of range or a non-numeric part, falls back to the
            // defaults.
            try {
                String str = null;
                if (this.isStartTime) {
                    ReplyRule replyRule = this.rule;
                    if (replyRule != null) {
                        ArrayList<String> dayStartTimes = replyRule.getDayStartTimes();
                        if (dayStartTimes != null) {
                            str = dayStartTimes.get(this.timeIndex);
                        }
                    }
                } else {
                    ReplyRule replyRule2 = this.rule;
                    if (replyRule2 != null) {
                        ArrayList<String> dayEndTimes = replyRule2.getDayEndTimes();
                        if (dayEndTimes != null) {
                            str = dayEndTimes.get(this.timeIndex);
                        }
                    }
                }
                if (str != null) {
                    if (str.length() > 0) {
                        bool = Boolean.TRUE;
                    } else {
                        bool = Boolean.FALSE;
                    }
                    if (bool.booleanValue()) {
                        List x = StringsKt.split(str, new String[]{":"}, false, 0);
                        i = Integer.parseInt((String) x.get(0));
                        i2 = Integer.parseInt((String) x.get(1));
                    }
                }
            } catch (Exception unused) {
                i = this.isStartTime ? 10 : 19;
                i2 = 0;
            }
            try {
                // The picker uses the 24-hour view, matching the stored format. A failure to show
                // it is ignored.
                new TimePickerDialog(appCompatTextView2.getContext(), this, i, i2, true).show();
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // There are always seven rows. days, dayStartTimes and dayEndTimes therefore each need at
        // least seven entries, or binding throws.
        return 7;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder d0Var, int i) {
        Boolean bool;
        RecyclerView.ViewHolder d0Var2 = d0Var;
        SpecificTimeViewHolder specificTimeViewHolder = (SpecificTimeViewHolder) d0Var2;
        AppCompatCheckBox appCompatCheckBox = specificTimeViewHolder.chEnable;
        appCompatCheckBox.setTag(Integer.valueOf(i));
        AppCompatTextView appCompatTextView = specificTimeViewHolder.tvDay;
        AppCompatTextView appCompatTextView2 = specificTimeViewHolder.tvDay;
        String str = "";
        // Position 0 is Sunday through 6, Saturday; the stored lists use the same indices.
        switch (i) {
            case 0:
                String string = appCompatTextView2.getContext().getString(R.string.sunday);
                str = string;
                break;
            case 1:
                String string2 = appCompatTextView2.getContext().getString(R.string.monday);
                str = string2;
                break;
            case 2:
                String string3 = appCompatTextView2.getContext().getString(R.string.tuesday);
                str = string3;
                break;
            case 3:
                String string4 = appCompatTextView2.getContext().getString(R.string.wednesday);
                str = string4;
                break;
            case 4:
                String string5 = appCompatTextView2.getContext().getString(R.string.thursday);
                str = string5;
                break;
            case 5:
                String string6 = appCompatTextView2.getContext().getString(R.string.friday);
                str = string6;
                break;
            case 6:
                String string7 = appCompatTextView2.getContext().getString(R.string.saturday);
                str = string7;
                break;
        }
        appCompatTextView.setText(str);
        AppCompatCheckBox appCompatCheckBox2 = specificTimeViewHolder.chEnable;
        ReplyRule replyRule = this.rule;
        String endTime = null;
        if (replyRule != null) {
            Boolean[] days = replyRule.getDays();
            bool = days != null ? days[i] : null;
        } else {
            bool = null;
        }
        // Unboxing requires a non-null rule, a non-null days array and a non-null entry for this
        // day.
        appCompatCheckBox2.setChecked(bool.booleanValue());
        AppCompatTextView appCompatTextView3 = specificTimeViewHolder.tvStartTime;
        ReplyRule replyRule2 = this.rule;
        String startTime = null;
        if (replyRule2 != null) {
            ArrayList<String> dayStartTimes = replyRule2.getDayStartTimes();
            if (dayStartTimes != null) {
                startTime = dayStartTimes.get(i);
            }
        }
        // A null time shows as empty text.
        appCompatTextView3.setText(startTime);
        AppCompatTextView appCompatTextView4 = specificTimeViewHolder.tvEndTime;
        ReplyRule replyRule3 = this.rule;
        if (replyRule3 != null) {
            ArrayList<String> dayEndTimes = replyRule3.getDayEndTimes();
            if (dayEndTimes != null) {
                endTime = dayEndTimes.get(i);
            }
        }
        appCompatTextView4.setText(endTime);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_specific_times, viewGroup, false);
        return new SpecificTimeViewHolder(inflate);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i2) {
        Object str;
        Object str2;
        try {
            StringBuilder sb = new StringBuilder();
            if (i < 10) {
                str = "0" + i;
            } else {
                str = Integer.valueOf(i);
            }
            sb.append(str);
            sb.append(':');
            if (i2 < 10) {
                str2 = "0" + i2;
            } else {
                str2 = Integer.valueOf(i2);
            }
            sb.append(str2);
            String sb2 = sb.toString();
            // The new time overwrites the existing slot, so the list must already hold an entry at
            // timeIndex.
            if (this.isStartTime) {
                ReplyRule replyRule = this.rule;
                if (replyRule != null) {
                    ArrayList<String> dayStartTimes = replyRule.getDayStartTimes();
                    if (dayStartTimes != null) {
                        dayStartTimes.set(this.timeIndex, sb2);
                    }
                }
            } else {
                ReplyRule replyRule2 = this.rule;
                if (replyRule2 != null) {
                    ArrayList<String> dayEndTimes = replyRule2.getDayEndTimes();
                    if (dayEndTimes != null) {
                        dayEndTimes.set(this.timeIndex, sb2);
                    }
                }
            }
            // Only the edited day's row is redrawn.
            notifyItemChanged(this.timeIndex);
        } catch (Exception unused) {
        }
    }
}
