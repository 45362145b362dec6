package com.dornenia.sfctoken.beans;

/**
 * Stands in for one recorded lesson of a course: its name and start time text.
 */
public class CourseVideoBean {

    private String name;
    private String startTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
