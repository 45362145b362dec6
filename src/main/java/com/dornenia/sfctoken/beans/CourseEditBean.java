package com.dornenia.sfctoken.beans;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the course detail / course edit reply. price and the durations are whole numbers
 * (the edit form parses them back with Integer.parseInt). courseType is "LARGECLASS" or
 * "ADVISORY". Serializable because the detail screen passes it on as the "detail" extra.
 */
public class CourseEditBean implements Serializable {

    private String id;
    private String title;
    private String introduction;
    private TeacherBean teacher;
    private String userCount;
    private int durationMin;
    private int durationMax;
    private int price;
    private boolean hasBuy;
    private boolean available;
    private String courseType;
    private List<TempBean> majorList;
    private List<MaterialBean> materialList;
    private List<TimeBean> selectedTimeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(int durationMin) {
        this.durationMin = durationMin;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public List<TempBean> getMajorList() {
        return majorList;
    }

    public void setMajorList(List<TempBean> majorList) {
        this.majorList = majorList;
    }

    public List<MaterialBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialBean> materialList) {
        this.materialList = materialList;
    }

    public List<TimeBean> getSelectedTimeList() {
        return selectedTimeList;
    }

    public void setSelectedTimeList(List<TimeBean> selectedTimeList) {
        this.selectedTimeList = selectedTimeList;
    }

    /**
     * One scheduled lesson of a large class. start and end are "yyyy-MM-dd HH:mm".
     */
    public static class TimeBean implements Serializable {

        private int id;
        private String name;
        private String start;
        private String end;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        /**
         * The lesson as the row map the course form edits and submits (the shape of
         * CourseItemView.getCourseItem()): start, end, name, id, year, month (Calendar.MONTH,
         * zero-based), day, startHour, startMinute, endHour, endMinute. The date and time parts
         * are left out when start or end does not parse.
         */
        public Map<String, Object> toJson() {
            Map<String, Object> data = new HashMap<>();
            data.put("start", start);
            data.put("end", end);
            data.put("name", name);
            data.put("id", id);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(sdf.parse(start));
                data.put("year", startCalendar.get(Calendar.YEAR));
                data.put("month", startCalendar.get(Calendar.MONTH));
                data.put("day", startCalendar.get(Calendar.DAY_OF_MONTH));
                data.put("startHour", startCalendar.get(Calendar.HOUR_OF_DAY));
                data.put("startMinute", startCalendar.get(Calendar.MINUTE));
            } catch (Exception e) {
                // start missing or not in the expected format
            }
            try {
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(sdf.parse(end));
                data.put("endHour", endCalendar.get(Calendar.HOUR_OF_DAY));
                data.put("endMinute", endCalendar.get(Calendar.MINUTE));
            } catch (Exception e) {
                // end missing or not in the expected format
            }
            return data;
        }
    }
}
