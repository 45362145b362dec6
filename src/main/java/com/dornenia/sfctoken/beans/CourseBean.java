package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for a course in course lists (teacher detail, teaching page, teacher courses).
 * Serializable because it sits inside the Serializable TeacherDetailBean and TeachingPageBean.
 */
public class CourseBean implements Serializable {

    private String id;
    private String title;
    private String durationMin;
    private String durationMax;
    private String price;
    private String userCount;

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

    public String getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(String durationMin) {
        this.durationMin = durationMin;
    }

    public String getDurationMax() {
        return durationMax;
    }

    public void setDurationMax(String durationMax) {
        this.durationMax = durationMax;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
