package com.obtevo.viewpager.bean;

import java.util.ArrayList;

/**
 * Stands in for the data of a rotating image pager (QSTViewPager, ViewPagerAdapter): the image
 * urls, the pager type and its timing.
 * Types as QSTViewPager reads them: 1 endless loop with auto scroll, 2 static, 3 auto scroll
 * without loop, 4 guide pages with a start button on the last one, 5 static opening at startImage.
 */
public class RotationData {

    private int type = 1;
    private ArrayList<String> images = new ArrayList<>();
    /** Drawable shown when there is no image and while an image loads; 0 for none. */
    private int defaultImage;
    /** Index of the first page shown by type 5. */
    private int startImage;
    /** Milliseconds between two automatic page changes. */
    private long interval = 3000;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public int getStartImage() {
        return startImage;
    }

    public void setStartImage(int startImage) {
        this.startImage = startImage;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
