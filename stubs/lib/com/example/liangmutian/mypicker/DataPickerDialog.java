/*
 * Stand-in for the liangmutian "mypicker" module's DataPickerDialog, which no registry here serves: a
 * bottom dialog with one wheel over the given strings, starting at the given selection, that returns
 * the chosen string and its index. The title labels the cancel side of the dialog's bar.
 */
package com.example.liangmutian.mypicker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class DataPickerDialog extends PickerDialog {
    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }

    private final List<String> data;
    private final OnDataSelectedListener listener;
    private final NumberPicker wheel;

    private DataPickerDialog(Builder b) {
        super(b.context, b.title);
        data = b.data;
        listener = b.listener;
        wheel = addWheel(0, Math.max(0, data.size() - 1), b.selection);
        if (!data.isEmpty()) {
            wheel.setDisplayedValues(data.toArray(new String[0]));
        }
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    void onConfirm() {
        if (listener != null && !data.isEmpty()) {
            listener.onDataSelected(data.get(wheel.getValue()), wheel.getValue());
        }
    }

    @Override
    void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static class Builder {
        private final Context context;
        private List<String> data = new ArrayList<>();
        private int selection;
        private String title = "取消";
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            this.data = data == null ? new ArrayList<>() : data;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPickerDialog create() {
            return new DataPickerDialog(this);
        }
    }
}
