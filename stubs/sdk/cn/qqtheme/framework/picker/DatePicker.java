// Stand-in for AndroidPicker 1.x's DatePicker (cn.qqtheme.framework, not served here): the members this app calls.
// A dialog with the platform's date picker between a cancel and a submit button; the wheels report to the
// OnWheelListener, the submit button to the OnYearMonthDayPickListener (year, month, day as "yyyy", "MM", "dd").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final TextView titleView;
    private final Button cancelButton;
    private final Button submitButton;
    private final android.widget.DatePicker wheels;
    private final LinearLayout header;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private int year, month, day;
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private boolean resetWhileWheel = true;
    private boolean built;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        dialog = new Dialog(activity);
        header = new LinearLayout(activity);
        cancelButton = new Button(activity);
        cancelButton.setText("取消");
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        submitButton = new Button(activity);
        submitButton.setText("确定");
        wheels = new android.widget.DatePicker(activity);
        cancelButton.setOnClickListener(v -> dismiss());
        submitButton.setOnClickListener(v -> {
            dismiss();
            if (onDatePickListener != null) {
                onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            }
        });
    }

    public void setTopLineColor(int color) {
        header.setBackgroundColor(color & 0x33FFFFFF);
    }

    public void setLabelTextColor(int color) {
        titleView.setHintTextColor(color);
    }

    public void setDividerColor(int color) {
        wheels.setBackgroundColor(color & 0x11FFFFFF);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubmitTextColor(int color) {
        submitButton.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    /** Month and day wheels follow the year (always so with the platform's picker). */
    public void setCanLinkage(boolean canLinkage) {
    }

    /** The three wheels share the width evenly (always so with the platform's picker). */
    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int px) {
        header.setPadding(header.getPaddingLeft(), px, header.getPaddingRight(), header.getPaddingBottom());
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        if (built) {
            wheels.updateDate(year, month - 1, day);
        }
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** Whether turning the year wheel resets month and day to the first of the range. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return String.format(Locale.US, "%02d", month);
    }

    public String getSelectedDay() {
        return String.format(Locale.US, "%02d", day);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        if (!built) {
            build();
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void build() {
        built = true;
        Calendar min = Calendar.getInstance();
        min.set(startYear, startMonth - 1, startDay, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(endYear, endMonth - 1, endDay, 23, 59, 59);
        wheels.setMinDate(min.getTimeInMillis());
        wheels.setMaxDate(max.getTimeInMillis());
        // the whole selected date comes into the range, as the real wheels only offer the range's dates
        int selected = year * 10000 + month * 100 + day;
        if (selected < startYear * 10000 + startMonth * 100 + startDay) {
            year = startYear;
            month = startMonth;
            day = startDay;
        } else if (selected > endYear * 10000 + endMonth * 100 + endDay) {
            year = endYear;
            month = endMonth;
            day = endDay;
        }
        wheels.init(year, month - 1, day, (view, y, m, d) -> {
            boolean yearChanged = y != year, monthChanged = m + 1 != month, dayChanged = d != day;
            year = y;
            if (yearChanged && resetWhileWheel) {
                month = 1;
                day = 1;
                view.updateDate(year, 0, 1);
            } else {
                month = m + 1;
                day = d;
            }
            if (onWheelListener == null) {
                return;
            }
            if (yearChanged) {
                onWheelListener.onYearWheeled(year - startYear, getSelectedYear());
            } else if (monthChanged) {
                onWheelListener.onMonthWheeled(month - 1, getSelectedMonth());
            } else if (dayChanged) {
                onWheelListener.onDayWheeled(day - 1, getSelectedDay());
            }
        });
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.addView(cancelButton);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(submitButton);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(wheels);
        dialog.setContentView(root);
    }
}
