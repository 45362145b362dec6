/*
 * Holds one list of MaterialBean items, read and replaced whole through its getter and setter.
 */
package com.dornenia.sfctoken.beans;

import java.util.List;

/**
 * Stands in for the materials-of-a-course reply.
 */
public class CourseMaterialBean {

    private List<MaterialBean> materialList;

    public List<MaterialBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialBean> materialList) {
        this.materialList = materialList;
    }
}
