/*
 * Stand-in for the liangmutian "mypicker" module's TimePickerDialog, which no registry here serves: a
 * bottom dialog with hour and minute wheels, starting at the current time, that returns the chosen
 * [hour, minute].
 */
package com.example.liangmutian.mypicker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

public class TimePickerDialog extends PickerDialog {
    public interface OnTimeSelectedListener {
        /** [hour (0-23), minute]. */
        void onTimeSelected(int[] times);
    }

    private final OnTimeSelectedListener listener;
    private final NumberPicker hour;
    private final NumberPicker minute;

    private TimePickerDialog(Context context, OnTimeSelectedListener listener) {
        super(context, "取消");
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        hour = addWheel(0, 23, now.get(Calendar.HOUR_OF_DAY));
        minute = addWheel(0, 59, now.get(Calendar.MINUTE));
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onTimeSelected(new int[]{hour.getValue(), minute.getValue()});
        }
    }

    @Override
    void onCancelled() {
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public TimePickerDialog create() {
            return new TimePickerDialog(context, listener);
        }
    }
}
