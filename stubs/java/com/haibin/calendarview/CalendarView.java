// Stand-in for com.haibin.calendarview.CalendarView (CalendarView library, not served by any
// registry). A month grid: a row of weekday names (Sunday first) and six rows of seven day cells
// for the shown month. Tapping a day selects it and reports it; scrollToPre/scrollToNext move one
// month and report the new month. Days given to setSchemeDate are drawn in their scheme colour.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws one month as a header row of weekday names, starting on Sunday, over a fixed grid of six
 * rows by seven TextViews. updateCells refills the grid each time the shown month, the selection
 * or the scheme marks change. Each cell's tag holds its day number; the blank cells before and
 * after the month have a null tag and take no clicks. The shown month changes only through
 * scrollToPre and scrollToNext, because this stub has no swipe paging, unlike the library's
 * pager-based view. The AttributeSet is only passed to LinearLayout, so none of the library's
 * colour, size or week-start attributes are read.
 */
public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF2A97FF;
    private static final int TEXT_COLOR = 0xFF333333;

    private final TextView[] cells = new TextView[42];
    private final Calendar today = new Calendar();
    /** The day last selected; the same object is returned until another day is chosen. */
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private final Map<Calendar, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnDateSelectedListener dateSelectedListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = copyOf(today);
        shownYear = today.getYear();
        shownMonth = today.getMonth();

        LinearLayout header = newRow(context);
        for (String name : WEEK_DAYS) {
            header.addView(newCell(context, name), cellParams());
        }
        for (int row = 0; row < 6; row++) {
            LinearLayout line = newRow(context);
            for (int col = 0; col < 7; col++) {
                final TextView cell = newCell(context, "");
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object day = v.getTag();
                        if (day instanceof Integer) {
                            selectDay((Integer) day);
                        }
                    }
                });
                cells[row * 7 + col] = cell;
                line.addView(cell, cellParams());
            }
        }
        updateCells();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    /** Marks each given day with its scheme colour, replacing the previous marks. */
    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar calendar : schemeDates) {
                schemes.put(calendar, calendar);
            }
        }
        updateCells();
    }

    public void scrollToPre() {
        if (--shownMonth < 1) {
            shownMonth = 12;
            shownYear--;
        }
        onMonthMoved();
    }

    public void scrollToNext() {
        if (++shownMonth > 12) {
            shownMonth = 1;
            shownYear++;
        }
        onMonthMoved();
    }

    private void onMonthMoved() {
        updateCells();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
    }

    /** A tap on a day of the shown month. Tapping the selected day again reports the same object. */
    private void selectDay(int day) {
        Calendar tapped = new Calendar();
        tapped.setYear(shownYear);
        tapped.setMonth(shownMonth);
        tapped.setDay(day);
        if (!tapped.equals(selected)) {
            Calendar scheme = schemes.get(tapped);
            if (scheme != null) {
                tapped.setSchemeColor(scheme.getSchemeColor());
                tapped.setScheme(scheme.getScheme());
            }
            selected = tapped;
            updateCells();
        }
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(selected, true);
        }
    }

    private void updateCells() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        Calendar key = new Calendar();
        key.setYear(shownYear);
        key.setMonth(shownMonth);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                cell.setClickable(false);
                continue;
            }
            key.setDay(day);
            cell.setText(String.valueOf(day));
            cell.setTag(day);
            cell.setClickable(true);
            cell.setTypeface(null, key.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
            Calendar scheme = schemes.get(key);
            if (key.equals(selected)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                cell.setBackground(circle);
                cell.setTextColor(0xFFFFFFFF);
            } else {
                cell.setBackground(null);
                cell.setTextColor(scheme != null ? scheme.getSchemeColor() : TEXT_COLOR);
            }
        }
    }

    private LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(TEXT_COLOR);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }

    private static LayoutParams cellParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    private static Calendar copyOf(Calendar source) {
        Calendar copy = new Calendar();
        copy.setYear(source.getYear());
        copy.setMonth(source.getMonth());
        copy.setDay(source.getDay());
        return copy;
    }
}
