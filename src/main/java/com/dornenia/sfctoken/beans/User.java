/*
 * Holds the user's education profile as thirteen text fields and two TempBean objects, with a
 * getter and setter for each and no logic. Flags and numbers stay text, so every reader parses or
 * compares the strings itself. Any field not yet set is null.
 */
package com.dornenia.sfctoken.beans;

/**
 * Stands in for the education profile of the user (personal information page). teacher and hide
 * are the texts "true"/"false"; male is "0" for 男, "1" for 女.
 */
public class User {

    private String name;
    private String nickName;
    private String realName;
    /**
     * "true".equals(teacher) treats null as false. Boolean.parseBoolean(teacher) gives the same
     * result for null but also accepts "TRUE".
     */
    private String teacher;
    /**
     * Text, not an int, so it must be compared as a string. Null or any value other than "0" and
     * "1" matches neither.
     */
    private String male;
    private String phone;
    private String mail;
    private String hide;
    /**
     * bachelorMajorName and bachelorMajor are independent fields, and their setters do not keep
     * them in step.
     */
    private String bachelorSchoolName;
    private String bachelorMajorName;
    /**
     * The setters store the given TempBean reference itself, so a later setSelected on that same
     * object shows through here.
     */
    private TempBean masterSchool;
    private TempBean bachelorMajor;
    /**
     * preScore and reScore are text. Parse them before any arithmetic, and expect null or empty
     * when they are not filled in.
     */
    private String preScore;
    private String reScore;
    private String pictureUrl;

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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public String getBachelorSchoolName() {
        return bachelorSchoolName;
    }

    public void setBachelorSchoolName(String bachelorSchoolName) {
        this.bachelorSchoolName = bachelorSchoolName;
    }

    public String getBachelorMajorName() {
        return bachelorMajorName;
    }

    public void setBachelorMajorName(String bachelorMajorName) {
        this.bachelorMajorName = bachelorMajorName;
    }

    public TempBean getMasterSchool() {
        return masterSchool;
    }

    public void setMasterSchool(TempBean masterSchool) {
        this.masterSchool = masterSchool;
    }

    public TempBean getBachelorMajor() {
        return bachelorMajor;
    }

    public void setBachelorMajor(TempBean bachelorMajor) {
        this.bachelorMajor = bachelorMajor;
    }

    public String getPreScore() {
        return preScore;
    }

    public void setPreScore(String preScore) {
        this.preScore = preScore;
    }

    public String getReScore() {
        return reScore;
    }

    public void setReScore(String reScore) {
        this.reScore = reScore;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
