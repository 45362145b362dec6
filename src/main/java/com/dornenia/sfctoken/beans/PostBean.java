package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for one postal address of the user. Serializable because it is passed as the "detail"
 * extra.
 */
public class PostBean implements Serializable {

    private String id;
    private String postName;
    private String postPhone;
    private String postAddr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostPhone() {
        return postPhone;
    }

    public void setPostPhone(String postPhone) {
        this.postPhone = postPhone;
    }

    public String getPostAddr() {
        return postAddr;
    }

    public void setPostAddr(String postAddr) {
        this.postAddr = postAddr;
    }
}
