package com.obtevo.viewpager.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Stands in for the scroller QSTViewPager puts into ViewPager: every scroll lasts its usual
 * duration times scrollDurationFactor (1.0 keeps it, 2.0 makes it twice as long).
 */
public class CustomDurationScroller extends Scroller {

    private double scrollDurationFactor = 1.0;

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollDurationFactor) {
        this.scrollDurationFactor = scrollDurationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
    }
}
