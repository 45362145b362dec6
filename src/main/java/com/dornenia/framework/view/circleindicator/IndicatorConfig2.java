package com.dornenia.framework.view.circleindicator;

/**
 * Settings of the guide's dot indicator: whether it shows, the dot size and spacing in pixels,
 * where it sits ("bottom" or "top") and the colours of the normal and the selected dot.
 */
public class IndicatorConfig2 {

    private boolean showIndicator = true;

    private int indicatorSize;

    private int indicatorSpacing;

    private String position = "bottom";

    private int normalColor;

    private int selectedColor;

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
    }

    public int getIndicatorSpacing() {
        return indicatorSpacing;
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        this.indicatorSpacing = indicatorSpacing;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
