package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for the generic id/name pair the education service uses for districts, schools,
 * institutes and majors. select is the pickers' own selection mark. Serializable because it sits
 * inside WishBean and CourseEditBean.
 */
public class TempBean implements Serializable {

    private String id;
    private String name;
    private boolean select;

    public TempBean() {
    }

    public TempBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public boolean getSelect() {
        return select;
    }

    public void setSelected(boolean select) {
        this.select = select;
    }
}
