// Stand-in for Android-PickerView 3.x TimePickerView: a dialog with the year/month/day columns setType
// selects, within the range; "确定" (or returnData()) gives the listener the picked Date.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Builder mBuilder;
    private final Calendar mDate = Calendar.getInstance();
    private final NumberPicker[] mPickers = new NumberPicker[3];
    private Dialog mDialog;
    private View mConfirm;
    private OnDismissListener mOnDismissListener;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        if (builder.date != null) mDate.setTimeInMillis(builder.date.getTimeInMillis());
    }

    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void show() {
        Context context = mBuilder.context;
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        mConfirm = ok;
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        LinearLayout columns = new LinearLayout(context);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        int[][] ranges = {{mBuilder.start.get(Calendar.YEAR), mBuilder.end.get(Calendar.YEAR)}, {1, 12}, {1, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)}};
        // Only the first three setType flags are read, as year, month and day columns; the
        // library's fourth to sixth flags (hour, minute, second) get no column in this stub.
        for (int i = 0; i < 3; i++) {
            mPickers[i] = null;
            if (!mBuilder.type[i]) continue;
            NumberPicker p = new NumberPicker(context);
            p.setMinValue(ranges[i][0]);
            p.setMaxValue(ranges[i][1]);
            p.setValue(mDate.get(fields[i]) + (i == 1 ? 1 : 0));
            p.setOnValueChangedListener((picker, o, n) -> updateDays());
            mPickers[i] = p;
            columns.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
            TextView label = new TextView(context);
            label.setText(mBuilder.labels[i]);
            label.setTextSize(mBuilder.contentSize);
            columns.addView(label);
        }
        root.addView(columns);
        mDialog.setContentView(root, new ViewGroup.LayoutParams(-1, -2));
        mDialog.setOnDismissListener(d -> {
            if (mOnDismissListener != null) mOnDismissListener.onDismiss(this);
        });
        mDialog.show();
    }

    private Calendar picked() {
        Calendar c = (Calendar) mDate.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (mPickers[0] != null) c.set(Calendar.YEAR, mPickers[0].getValue());
        if (mPickers[1] != null) c.set(Calendar.MONTH, mPickers[1].getValue() - 1);
        int day = mPickers[2] != null ? mPickers[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private void updateDays() {
        if (mPickers[2] != null) mPickers[2].setMaxValue(picked().getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Gives the listener the picked date, kept within the range. */
    public void returnData() {
        Calendar c = picked();
        if (c.before(mBuilder.start)) c = mBuilder.start;
        if (c.after(mBuilder.end)) c = mBuilder.end;
        mDate.setTimeInMillis(c.getTimeInMillis());
        mBuilder.listener.onTimeSelect(mDate.getTime(), mConfirm);
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private String[] labels;
        private Calendar start, end, date;
        private int contentSize;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String... labels) {
            this.labels = labels;
            return this;
        }

        /**
         * Ignored in this stub; the library uses it to show labels only beside the selected item.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /**
         * Ignored here, while the library colours the wheel dividers with it.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Ignored here; the library places the picker inside this view, whereas this stub always
         * opens a Dialog.
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
