/*
 * Holds seven text fields of one news item, filled and read through getters and setters with no
 * checks or conversion. It is neither Serializable nor Parcelable, so only its separate fields can
 * go into an intent extra, not the object itself.
 */
package com.dornenia.sfctoken.beans;

/**
 * Stands in for one news or system notice item and its detail.
 */
public class NewsBean {

    private String id;
    private String title;
    private String abstracts;
    private String content;
    private String cover;
    /**
     * createDate and createTime are separate text fields. Nothing here parses them or checks that
     * they agree.
     */
    private String createDate;
    private String createTime;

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

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
