/*
 * Groups the data for a teaching page into course, material and student lists for the teacher side
 * and course and material lists for the user side, plus a teacherFlag boolean. It only stores what
 * it is given. None of the getters replaces a null list, so any list may be null when absent.
 */
package com.dornenia.sfctoken.beans;

import java.io.Serializable;
import java.util.List;

public class TeachingPageBean implements Serializable {
    /**
     * teacherCourseList : [{"id":"1","pageUrl":"","title":"123"}]
     * teacherFlag : true
     * teacherMaterialList : [{"coverUrl":"","id":"1","introduction":"123","submit":true,"teacher":{"nickName":""},"title":"123"}]
     * teacherStudentList : [{"coverUrl":"","id":"1","materialTitle":"123","point":"123","reply":true,"replyContent":"123","submit":true,"time":"","title":"p"}]
     * userCourseList : [{"id":"1","pageUrl":"","title":"123"}]
     * userMaterialList : [{"coverUrl":"","id":"1","introduction":"123","submit":true,"teacher":{"nickName":""},"title":"123"}]
     */

    private List<CourseBean> teacherCourseList;
    /**
     * A primitive boolean, so it reads false when the value is absent rather than null.
     */
    private boolean teacherFlag;
    private List<MaterialBean> teacherMaterialList;
    /**
     * The only list typed with TeaStudentBean. The two course lists share CourseBean and the two
     * material lists share MaterialBean, so code that renders either side can work with the same
     * element types.
     */
    private List<TeaStudentBean> teacherStudentList;
    private List<CourseBean> userCourseList;
    private List<MaterialBean> userMaterialList;

    public List<CourseBean> getTeacherCourseList() {
        return teacherCourseList;
    }

    public void setTeacherCourseList(List<CourseBean> teacherCourseList) {
        this.teacherCourseList = teacherCourseList;
    }

    public boolean isTeacherFlag() {
        return teacherFlag;
    }

    public void setTeacherFlag(boolean teacherFlag) {
        this.teacherFlag = teacherFlag;
    }

    public List<MaterialBean> getTeacherMaterialList() {
        return teacherMaterialList;
    }

    public void setTeacherMaterialList(List<MaterialBean> teacherMaterialList) {
        this.teacherMaterialList = teacherMaterialList;
    }

    public List<TeaStudentBean> getTeacherStudentList() {
        return teacherStudentList;
    }

    public void setTeacherStudentList(List<TeaStudentBean> teacherStudentList) {
        this.teacherStudentList = teacherStudentList;
    }

    public List<CourseBean> getUserCourseList() {
        return userCourseList;
    }

    public void setUserCourseList(List<CourseBean> userCourseList) {
        this.userCourseList = userCourseList;
    }

    public List<MaterialBean> getUserMaterialList() {
        return userMaterialList;
    }

    public void setUserMaterialList(List<MaterialBean> userMaterialList) {
        this.userMaterialList = userMaterialList;
    }

}
