package com.dornenia.sfctoken.beans;

/**
 * Stands in for the latest app version reply: dotted version number, "1" when the update is
 * forced, and the apk download url.
 */
public class VersionBean {

    private String number;
    private String forcestatus;
    private String url;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getForcestatus() {
        return forcestatus;
    }

    public void setForcestatus(String forcestatus) {
        this.forcestatus = forcestatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
