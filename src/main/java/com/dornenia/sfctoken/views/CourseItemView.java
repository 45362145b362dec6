/*
 * A row for editing one course session: a name, a start and an end time each moved in half-hour
 * steps, and an action label whose click handler the owner supplies. bindCourseItem fills the row
 * from a map, sets both calendars to the chosen day and appends the row to a container. The time
 * buttons change the calendars and their labels; validate checks the labels and getCourseItem
 * reads the calendars back into a new map. Calling getCourseItem before bindCourseItem gives the
 * current time, since both calendars start as now.
 */
package com.dornenia.sfctoken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.sfctoken.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CourseItemView extends LinearLayout implements View.OnClickListener {

    private TextView startDeleteView;
    private TextView startTimeView;
    private TextView startAddView;
    private TextView endDeleteView;
    private TextView endTimeView;
    private TextView endAddView;
    private TextView actionView;
    private TextView nameView;

    public CourseItemView(Context context) {
        this(context, null);
    }

    public CourseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Stays -1 until bindCourseItem runs, which sets it to the parsed id or 0.
     */
    private int courseId = -1;
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.view_item_addcourse, this);
        startDeleteView = (TextView) rootView.findViewById(R.id.viewAddCourse_timeStartDel);
        startTimeView = (TextView) rootView.findViewById(R.id.viewAddCourse_timeStar);
        startAddView = (TextView) rootView.findViewById(R.id.viewAddCourse_timeStartAdd);
        endDeleteView = (TextView) rootView.findViewById(R.id.viewAddCourse_timeEndDel);
        endTimeView = (TextView) rootView.findViewById(R.id.viewAddCourse_timeEnd);
        endAddView = (TextView) rootView.findViewById(R.id.viewAddCourse_timeEndAdd);
        actionView = (TextView) rootView.findViewById(R.id.viewAddCourse_oprate);
        nameView = (TextView) rootView.findViewById(R.id.viewAddCourse_name);

        startAddView.setOnClickListener(this);
        startDeleteView.setOnClickListener(this);
        endAddView.setOnClickListener(this);
        endDeleteView.setOnClickListener(this);
    }

    /**
     * Only the action label gets this listener; the row itself and the four time buttons keep
     * theirs.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        actionView.setOnClickListener(onClickListener);
    }

    public void bindCourseItem(final Map<String, Object> data, LinearLayout containerView, com.haibin.calendarview.Calendar calendar) {
        // Both calendars start at 14:30 on the chosen day, matching the "14:30" default labels.
        // Seconds are zeroed so times stay on the half hour. The chosen day's month is 1-based,
        // Calendar's 0-based.
        startCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 14, 30, 0);
        endCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 14, 30, 0);
        // The id is parsed from its text, so 12 or "12" both give 12 and a missing or empty id
        // gives 0; text that is not an integer makes parseInt throw.
        courseId = Integer.parseInt(isNotEmpty(data.get("id")) ? data.get("id") + "" : "0");
        // This branch needs startHour, startMinute, endHour and endMinute to be Integers in the
        // map; a missing one fails when unboxed.
        if (isNotEmpty(data.get("name")) || isNotEmpty(data.get("id"))) {
            nameView.setText(data.get("name") + "");
            // A stored row keeps its times: getCourseItem reads the calendars. The labels join
            // the parts unpadded, so 9 and 5 show as "9:5".
            startCalendar.set(Calendar.HOUR_OF_DAY, (Integer) data.get("startHour"));
            startCalendar.set(Calendar.MINUTE, (Integer) data.get("startMinute"));
            endCalendar.set(Calendar.HOUR_OF_DAY, (Integer) data.get("endHour"));
            endCalendar.set(Calendar.MINUTE, (Integer) data.get("endMinute"));
            startTimeView.setText(data.get("startHour") + ":" + data.get("startMinute"));
            endTimeView.setText(data.get("endHour") + ":" + data.get("endMinute"));
        } else {
            nameView.setText("");
            startTimeView.setText("14:30");
            endTimeView.setText("14:30");
        }
        // The row adds itself to the container, so each instance can be bound only once; Android
        // rejects adding a view that already has a parent.
        containerView.addView(CourseItemView.this);
        // The label depends on the name alone, so a row with an id but no name shows its stored
        // times with the add label.
        actionView.setText(isNotEmpty(data.get("name")) ? "删除" : "添加");
    }

    /**
     * The row map holds Strings and Integers: a value counts when it is set and its text is not
     * empty.
     */
    private static boolean isNotEmpty(Object value) {
        return value != null && StringUtils.isNotEmpty(value.toString());
    }

    /**
     * Checks the label texts, not the calendars, and stops at the first failure after showing its
     * toast.
     */
    public boolean validate() {
        if (!StringUtils.hasContent(endTimeView.getText() + "") || !StringUtils.hasContent(startTimeView.getText() + "")) {
            ToastUtil.showQuick("上课时间不能为空");
            return false;
        }
        if (!StringUtils.hasContent(nameView.getText() + "")) {
            ToastUtil.showQuick("请输入课时名称");
            return false;
        }
        return true;
    }

    public Map<String, Object> getCourseItem() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Map<String, Object> data = new HashMap<>();
        try {
            // Both times use the "yyyy-MM-dd HH:mm" pattern; an end pushed past midnight shows the
            // next day here, while year, month and day come from the start calendar.
            data.put("start", sdf.format(startCalendar.getTime()) + "");
            data.put("end", sdf.format(endCalendar.getTime()) + "");
            data.put("name", nameView.getText() + "");
            data.put("id", courseId);
            data.put("year", startCalendar.get(Calendar.YEAR));
            // Calendar months are 0-based, so a chosen month of 3 is stored as 2.
            data.put("month", startCalendar.get(Calendar.MONTH));
            data.put("day", startCalendar.get(Calendar.DAY_OF_MONTH));
            data.put("startHour", startCalendar.get(Calendar.HOUR_OF_DAY));
            data.put("startMinute", startCalendar.get(Calendar.MINUTE));
            data.put("endHour", endCalendar.get(Calendar.HOUR_OF_DAY));
            data.put("endMinute", endCalendar.get(Calendar.MINUTE));
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewAddCourse_timeStartAdd:
                adjustTime(true, true);
                break;
            case R.id.viewAddCourse_timeStartDel:
                adjustTime(true, false);
                break;
            case R.id.viewAddCourse_timeEndAdd:
                adjustTime(false, true);
                break;
            case R.id.viewAddCourse_timeEndDel:
                adjustTime(false, false);
                break;
        }
    }

    /**
     * Moves one time by 30 minutes (1,800,000 ms): 14:30 goes to 15:00 or 14:00, and 23:30 plus
     * one step becomes 00:00 of the next day. The new label is zero-padded HH:mm, unlike the
     * unpadded labels from bindCourseItem. Start and end move independently, with no ordering kept
     * between them.
     */
    private void adjustTime(boolean isStart, boolean isAdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        TextView targetView = isStart ? startTimeView : endTimeView;
        // When the chosen label is empty nothing moves; both labels are filled from the start
        // calendar instead.
        if (!StringUtils.hasContent(targetView.getText() + "")) {
            startTimeView.setText(sdf.format(startCalendar.getTime()));
            endTimeView.setText(sdf.format(startCalendar.getTime()));
        } else {
            Calendar targetCalendar = isStart ? startCalendar : endCalendar;
            targetCalendar.setTime(new Date(targetCalendar.getTimeInMillis() + 60 * 1000 * 30 * (isAdd ? 1 : -1)));
            targetView.setText(sdf.format(targetCalendar.getTime()));
        }
    }
}
