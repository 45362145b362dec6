/*
 * Holds one wish entry: district, school, institute and major, each a TempBean, plus a science
 * flag and an aspiration count. It is Serializable. The four TempBean getters never return null;
 * they fall back to a new TempBean.
 */
package com.dornenia.sfctoken.beans;

import java.io.Serializable;

public class WishBean implements Serializable {
    /**
     * district : {"id":"1","name":"北京市朝阳区"}
     * id : 1
     * institute : {"id":"1","name":"信息工程大学"}
     * major : {"id":"1","name":"计算机"}
     * school : {"id":"1","name":"北京大学"}
     * science : true
     */

    private TempBean district;
    private String id;
    private TempBean institute;
    private TempBean major;
    private TempBean school;
    private boolean science;
    /**
     * As an int it reads 0 when unset, so a 0 cannot tell an absent count from a real zero.
     */
    private int aspirationCount;

    public TempBean getDistrict() {
        // The fallback is created on each call and not stored. When the field is unset,
        // getDistrict() != getDistrict(), and changes made to the returned object are lost; use
        // setDistrict to keep a value.
        return district == null ? new TempBean() : district;
    }

    public void setDistrict(TempBean district) {
        this.district = district;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TempBean getInstitute() {
        return institute == null ? new TempBean() : institute;
    }

    public void setInstitute(TempBean institute) {
        this.institute = institute;
    }

    public TempBean getMajor() {
        return major == null ? new TempBean() : major;
    }

    public void setMajor(TempBean major) {
        this.major = major;
    }

    public TempBean getSchool() {
        return school == null ? new TempBean() : school;
    }

    public void setSchool(TempBean school) {
        this.school = school;
    }

    public boolean isScience() {
        return science;
    }

    public void setScience(boolean science) {
        this.science = science;
    }

    public int getAspirationCount() {
        return aspirationCount;
    }

    public void setAspirationCount(int aspirationCount) {
        this.aspirationCount = aspirationCount;
    }
}
