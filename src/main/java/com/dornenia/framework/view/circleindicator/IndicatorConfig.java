/*
 * Holds the display settings for a circle indicator as plain fields with a getter and setter each.
 * Nothing here validates or links the values; whatever reads this object decides what they mean.
 * Defaults apply until a setter runs: white for both colours, position "bottom", animation on,
 * image mode off, both image fields at -1, and size and offset at 0.
 */
package com.dornenia.framework.view.circleindicator;

import android.graphics.Color;

public class IndicatorConfig {

    /**
     * Used as a single value for both the width and the height of an indicator. It stays 0 until
     * it is set.
     */
    private int indicatorWidthAndHeight;

    private boolean isIndicatorHide;

    /**
     * Offset value, 0 unless set; no unit is applied here.
     */
    private int indicator_off;

    private int defaultColor = Color.WHITE;

    private int unfocusColor = Color.WHITE;

    /**
     * Free-form text; any string is stored as is, and nothing here checks it against a fixed set.
     */
    private String indicator_pos = "bottom";

    private boolean withOutAnimation = false;

    /**
     * Flag that sits beside the image fields below; the colour fields keep their own values
     * whichever way it is set.
     */
    private boolean isSelectImage =false;

    /**
     * Both image fields start at -1, and the setters accept any int without checks.
     */
    private int defaultImage=-1;
    private int unfocusImage = -1;

    public int getUnfocusImage() {
        return unfocusImage;
    }

    public void setUnfocusImage(int unfocusImage) {
        this.unfocusImage = unfocusImage;
    }

    public boolean isSelectImage() {
        return isSelectImage;
    }

    public void setSelectImage(boolean selectImage) {
        isSelectImage = selectImage;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }


    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }


    public int getUnfocusColor() {
        return unfocusColor;
    }

    public void setUnfocusColor(int unfocusColor) {
        this.unfocusColor = unfocusColor;
    }

    public int getIndicatorWidthAndHeight() {
        return indicatorWidthAndHeight;
    }

    public void setIndicatorWidthAndHeight(int indicatorWidthAndHeight) {
        this.indicatorWidthAndHeight = indicatorWidthAndHeight;
    }

    public boolean isIndicatorHide() {
        return isIndicatorHide;
    }

    public void setIndicatorHide(boolean indicatorHide) {
        isIndicatorHide = indicatorHide;
    }

    public int getIndicator_off() {
        return indicator_off;
    }

    public void setIndicator_off(int indicator_off) {
        this.indicator_off = indicator_off;
    }

    public String getIndicator_pos() {
        return indicator_pos;
    }

    public void setIndicator_pos(String indicator_pos) {
        this.indicator_pos = indicator_pos;
    }

    public boolean isWithOutAnimation() {
        return withOutAnimation;
    }

    public void setWithOutAnimation(boolean withOutAnimation) {
        this.withOutAnimation = withOutAnimation;
    }
}
