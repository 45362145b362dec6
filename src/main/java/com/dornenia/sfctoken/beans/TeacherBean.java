/*
 * Holds eight text fields describing one teacher, set and read through getters and setters with no
 * logic. It is Serializable so it can travel inside other Serializable beans. Every field is a
 * String, so default serialization needs nothing more. A field of a type that is not serializable
 * would make writing the enclosing bean throw NotSerializableException.
 */
package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for a teacher in teacher lists and as the teacher of a course or material.
 * recommendedPostgraduate is "1" for 保研. Serializable because it sits inside Serializable beans.
 */
public class TeacherBean implements Serializable {

    private String id;
    private String name;
    private String nickName;
    private String pictureUrl;
    private String masterSchool;
    private String masterMajor;
    /**
     * Kept as text, so a check must compare with equals("1") rather than test a boolean. A null
     * value matches nothing.
     */
    private String recommendedPostgraduate;
    /**
     * The score is text, not a number, so readers parse it and must handle null or empty values.
     */
    private String score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getMasterSchool() {
        return masterSchool;
    }

    public void setMasterSchool(String masterSchool) {
        this.masterSchool = masterSchool;
    }

    public String getMasterMajor() {
        return masterMajor;
    }

    public void setMasterMajor(String masterMajor) {
        this.masterMajor = masterMajor;
    }

    public String getRecommendedPostgraduate() {
        return recommendedPostgraduate;
    }

    public void setRecommendedPostgraduate(String recommendedPostgraduate) {
        this.recommendedPostgraduate = recommendedPostgraduate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
