package com.dornenia.sfctoken.beans;

import java.util.List;

/**
 * Stands in for the list reply shared by the teacher course, teacher material and teacher list
 * requests; each request fills its own list.
 */
public class CourseListBean {

    private List<CourseBean> courseDTOList;
    private List<MaterialBean> materialDTOList;
    private List<TeacherBean> teacherList;

    public List<CourseBean> getCourseDTOList() {
        return courseDTOList;
    }

    public void setCourseDTOList(List<CourseBean> courseDTOList) {
        this.courseDTOList = courseDTOList;
    }

    public List<MaterialBean> getMaterialDTOList() {
        return materialDTOList;
    }

    public void setMaterialDTOList(List<MaterialBean> materialDTOList) {
        this.materialDTOList = materialDTOList;
    }

    public List<TeacherBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherBean> teacherList) {
        this.teacherList = teacherList;
    }
}
