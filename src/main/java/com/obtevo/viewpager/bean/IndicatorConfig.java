package com.obtevo.viewpager.bean;

/**
 * Stands in for the settings of IndicatorViewPager: either dots (pageNumber true, drawn by
 * CircleIndicator) or a "current/total" text (TextViewIndicator). Dot size, hiding and colours come
 * from the framework's own IndicatorConfig, which this extends.
 */
public class IndicatorConfig extends com.dornenia.framework.view.circleindicator.IndicatorConfig {

    /** true shows dots, false the page text. */
    private boolean pageNumber = true;
    /**
     * Where the dots or the text sit: "top", "topLeft", "topRight", "bottom", "bottomLeft" or
     * "bottomRight".
     */
    private String circleVariable = "bottom";
    /** Vertical offset of the dots, in px; also the gap between two dots. */
    private int indicator_offTB;

    /** The text starts as "before/total"; -1 in any text value leaves the text out. */
    private int textViewBefore = -1;
    private int textViewTotal = -1;
    /** A colour resource id. */
    private int textViewColor = -1;
    /** In sp. */
    private int textViewSize = -1;
    private int textViewPaddLeft;
    private int textViewPaddTop;
    private int textViewPaddRight;
    private int textViewPaddBottom;

    public boolean isPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(boolean pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getCircleVariable() {
        return circleVariable;
    }

    public void setCircleVariable(String circleVariable) {
        this.circleVariable = circleVariable;
    }

    public int getIndicator_offTB() {
        return indicator_offTB;
    }

    public void setIndicator_offTB(int indicator_offTB) {
        this.indicator_offTB = indicator_offTB;
    }

    public int getTextViewBefore() {
        return textViewBefore;
    }

    public void setTextViewBefore(int textViewBefore) {
        this.textViewBefore = textViewBefore;
    }

    public int getTextViewTotal() {
        return textViewTotal;
    }

    public void setTextViewTotal(int textViewTotal) {
        this.textViewTotal = textViewTotal;
    }

    public int getTextViewColor() {
        return textViewColor;
    }

    public void setTextViewColor(int textViewColor) {
        this.textViewColor = textViewColor;
    }

    public int getTextViewSize() {
        return textViewSize;
    }

    public void setTextViewSize(int textViewSize) {
        this.textViewSize = textViewSize;
    }

    public int getTextViewPaddLeft() {
        return textViewPaddLeft;
    }

    public void setTextViewPaddLeft(int textViewPaddLeft) {
        this.textViewPaddLeft = textViewPaddLeft;
    }

    public int getTextViewPaddTop() {
        return textViewPaddTop;
    }

    public void setTextViewPaddTop(int textViewPaddTop) {
        this.textViewPaddTop = textViewPaddTop;
    }

    public int getTextViewPaddRight() {
        return textViewPaddRight;
    }

    public void setTextViewPaddRight(int textViewPaddRight) {
        this.textViewPaddRight = textViewPaddRight;
    }

    public int getTextViewPaddBottom() {
        return textViewPaddBottom;
    }

    public void setTextViewPaddBottom(int textViewPaddBottom) {
        this.textViewPaddBottom = textViewPaddBottom;
    }
}
