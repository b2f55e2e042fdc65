/*
 * Stand-in for the liangmutian "mypicker" module's DatePickerDialog, which no registry here serves: a
 * bottom dialog with year, month and day wheels (and hour and minute with setShowHour) that returns
 * the chosen values, never later than the max date set. Months are 1-12. The setSelect* values are
 * one below the date shown first, as the callers pass them (year - 1, Calendar's 0-based month,
 * day - 1); without them the dialog starts on today (or the max date, if earlier).
 */
package com.example.liangmutian.mypicker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePickerDialog extends PickerDialog {
    private static final int MIN_YEAR = 1900;

    public interface OnDateSelectedListener {
        /** [year, month, day] or, with setShowHour(true), [year, month, day, hour, minute]. */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private final Builder builder;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    private DatePickerDialog(Builder b) {
        super(b.context, "取消");
        builder = b;
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH) + 1;
        int d = now.get(Calendar.DAY_OF_MONTH);
        if (b.selectYear != null) {
            y = b.selectYear + 1;
        }
        if (b.selectMonth != null) {
            m = b.selectMonth + 1;
        }
        if (b.selectDay != null) {
            d = b.selectDay + 1;
        }
        year = addWheel(MIN_YEAR, b.maxYear > 0 ? b.maxYear : y + 100, y);
        month = addWheel(1, 12, m);
        day = addWheel(1, 31, d);
        year.setWrapSelectorWheel(false);
        NumberPicker.OnValueChangeListener limit = (picker, oldVal, newVal) -> applyLimits();
        year.setOnValueChangedListener(limit);
        month.setOnValueChangedListener(limit);
        applyLimits();
        if (b.showHour) {
            hour = addWheel(0, 23, now.get(Calendar.HOUR_OF_DAY));
            minute = addWheel(0, 59, now.get(Calendar.MINUTE));
        }
    }

    /** Months after the max month of the max year, and days past the month's end or the max day, are not offered. */
    private void applyLimits() {
        boolean maxYear = builder.maxYear > 0 && year.getValue() == builder.maxYear;
        month.setMaxValue(maxYear && builder.maxMonth > 0 ? builder.maxMonth : 12);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (maxYear && month.getValue() == builder.maxMonth && builder.maxDay > 0) {
            days = Math.min(days, builder.maxDay);
        }
        day.setMaxValue(days);
    }

    @Override
    void onConfirm() {
        if (builder.listener == null) {
            return;
        }
        if (builder.showHour) {
            builder.listener.onDateSelected(new int[]{year.getValue(), month.getValue(), day.getValue(),
                    hour.getValue(), minute.getValue()});
        } else {
            builder.listener.onDateSelected(new int[]{year.getValue(), month.getValue(), day.getValue()});
        }
    }

    @Override
    void onCancelled() {
        if (builder.listener != null) {
            builder.listener.onCancel();
        }
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private Integer selectYear;
        private Integer selectMonth;
        private Integer selectDay;
        private int maxYear;
        private int maxMonth;
        private int maxDay;
        private boolean showHour;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int year) {
            selectYear = year;
            return this;
        }

        public Builder setSelectMonth(int month) {
            selectMonth = month;
            return this;
        }

        public Builder setSelectDay(int day) {
            selectDay = day;
            return this;
        }

        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        public Builder setMaxMonth(int month) {
            maxMonth = month;
            return this;
        }

        public Builder setMaxDay(int day) {
            maxDay = day;
            return this;
        }

        public Builder setShowHour(boolean showHour) {
            this.showHour = showHour;
            return this;
        }

        public DatePickerDialog create() {
            return new DatePickerDialog(this);
        }
    }
}
