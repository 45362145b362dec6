/*
 * Holds the detail of one purchasable material item: purchase flags, price, sales count, images
 * and the attached teacher. It is Serializable, so the whole object can be written out in one
 * piece. Price and count stay strings as received. getPriceD and getShortImageList give callers
 * fallback values instead of failing on missing data.
 */
package com.dornenia.sfctoken.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialDetailBean implements Serializable{

    /**
     * canBuy : true
     * coverUrl :
     * hasBuy : true
     * id : 1
     * introduction : 不知道
     * media : true
     * price : 2
     * shortImageList : [""]
     * soldCount : 100
     * teacher : {"id":1,"nickName":"","pictureUrl":""}
     * title : 考研资料
     */

    private boolean canBuy;
    private String coverUrl;
    private boolean hasBuy;
    private String id;
    private String introduction;
    private boolean media;
    private String price;
    private List<String> shortImageList;
    private String soldCount;
    /**
     * Java serialization of this bean also serializes the teacher object. TeacherBean therefore
     * has to be Serializable, or writing a non-null teacher throws NotSerializableException.
     */
    private TeacherBean teacher;
    private String title;

    public boolean isCanBuy() {
        return canBuy;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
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

    public boolean isMedia() {
        return media;
    }

    public void setMedia(boolean media) {
        this.media = media;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Parses the price string into a number and returns 0 whenever parsing fails. For example, "2"
     * gives 2.0, while null, an empty string or "abc" all give 0, because both the
     * NullPointerException and the NumberFormatException are caught.
     */
    public double getPriceD() {
        try {
            return Double.parseDouble(price);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getShortImageList() {
        // A null list yields a new empty list that is not stored, so items added to that result
        // are lost. Call setShortImageList to keep changes.
        return shortImageList == null ? new ArrayList<>() : shortImageList;
    }

    public void setShortImageList(List<String> shortImageList) {
        this.shortImageList = shortImageList;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(String soldCount) {
        this.soldCount = soldCount;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
