/*
 * Holds a teacher's profile detail: degrees and schools, introduction, display name and picture,
 * two scores, and the teacher's course and material lists. It is Serializable and does no work of
 * its own, so every getter returns exactly what was set or deserialized, null included. Java
 * serialization also walks the two nested lists, so CourseBean and MaterialBean elements must be
 * Serializable for the whole object to be written.
 */
package com.dornenia.sfctoken.beans;

import java.io.Serializable;
import java.util.List;

public class TeacherDetailBean implements Serializable{

    /**
     * bachelorMajor : 国际经济与贸易
     * bachelorSchool : 中南大学
     * courseDTOList : [{"id":1,"name":"国贸高考英语"}]
     * id : 1
     * introduction :
     * masterMajor : 国际金融
     * masterSchool : 中国人民大学
     * materialDTOList : [{"coverUrl":"","id":"9","introduction":"","price":"1","title":"专业经济学基础"}]
     * nickName :
     * pictureUrl :
     * recommendedPostgraduate : 湖南人民出版社
     * reScore : 0
     * score : 650
     */

    private String bachelorMajor;
    private String bachelorSchool;
    /**
     * Returned as stored with no null fallback, unlike the list getter in MaterialDetailBean, so
     * callers that iterate it should check for null first.
     */
    private List<CourseBean> courseDTOList;
    private String id;
    private String introduction;
    private String masterMajor;
    private String masterSchool;
    /**
     * Holds the teacher's material items as MaterialBean, the same element type TeachingPageBean
     * uses for its material lists.
     */
    private List<MaterialBean> materialDTOList;
    private String nickName;
    private String pictureUrl;
    private String recommendedPostgraduate;
    /**
     * Both scores are strings, so numeric use such as comparing score with reScore means parsing
     * first. Compared as text, "650" sorts before "70".
     */
    private String reScore;
    private String score;

    public String getBachelorMajor() {
        return bachelorMajor;
    }

    public void setBachelorMajor(String bachelorMajor) {
        this.bachelorMajor = bachelorMajor;
    }

    public String getBachelorSchool() {
        return bachelorSchool;
    }

    public void setBachelorSchool(String bachelorSchool) {
        this.bachelorSchool = bachelorSchool;
    }

    public List<CourseBean> getCourseDTOList() {
        return courseDTOList;
    }

    public void setCourseDTOList(List<CourseBean> courseDTOList) {
        this.courseDTOList = courseDTOList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getMasterMajor() {
        return masterMajor;
    }

    public void setMasterMajor(String masterMajor) {
        this.masterMajor = masterMajor;
    }

    public String getMasterSchool() {
        return masterSchool;
    }

    public void setMasterSchool(String masterSchool) {
        this.masterSchool = masterSchool;
    }

    public List<MaterialBean> getMaterialDTOList() {
        return materialDTOList;
    }

    public void setMaterialDTOList(List<MaterialBean> materialDTOList) {
        this.materialDTOList = materialDTOList;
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

    public String getRecommendedPostgraduate() {
        return recommendedPostgraduate;
    }

    public void setRecommendedPostgraduate(String recommendedPostgraduate) {
        this.recommendedPostgraduate = recommendedPostgraduate;
    }

    public String getReScore() {
        return reScore;
    }

    public void setReScore(String reScore) {
        this.reScore = reScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
