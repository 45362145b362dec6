/*
 * Holds six text fields describing one material, with plain getters and setters and no logic. Java
 * serialization writes all six because none is transient. No serialVersionUID is declared, so the
 * stream version id is computed from the declared members, and adding or renaming a field changes
 * it.
 */
package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for a study material in lists. Serializable because it sits inside the Serializable
 * TeacherDetailBean, TeachingPageBean and CourseEditBean.
 */
public class MaterialBean implements Serializable {

    /**
     * The id is text, so compare ids with equals and not with ==.
     */
    private String id;
    private String title;
    private String coverUrl;
    private String buyDate;
    private String createTime;
    private String date;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
