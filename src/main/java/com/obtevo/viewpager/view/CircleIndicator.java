package com.obtevo.viewpager.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dornenia.framework.utils.DisplayUtil;
import com.obtevo.viewpager.adapter.ViewPagerAdapter;
import com.obtevo.viewpager.bean.IndicatorConfig;

/**
 * Stands in for the dot indicator of IndicatorViewPager: one dot per image in a row, the dot of
 * the current image drawn in the config's default colour and the others in its unfocus colour.
 * Page changes are also passed on to the listener given by setOnPageChangeListener.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final IndicatorConfig mConfig;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public CircleIndicator(Context context, IndicatorConfig config) {
        super(context);
        this.mConfig = config;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        createIndicators();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the dots from the pager's images, e.g. after the images changed.
     */
    public void createIndicators() {
        removeAllViews();
        int count = getImageCount();
        // One page needs no indicator.
        if (count <= 1) {
            return;
        }
        int size = mConfig != null && mConfig.getIndicatorWidthAndHeight() > 0
                ? mConfig.getIndicatorWidthAndHeight() : DisplayUtil.dpToPx(6);
        int gap = mConfig != null && mConfig.getIndicator_offTB() > 0
                ? mConfig.getIndicator_offTB() : size / 2;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(gap / 2, gap, gap / 2, gap);
            addView(dot, params);
        }
        updateDots(mViewPager.getCurrentItem());
    }

    /**
     * The number of real images: an endless adapter counts Integer.MAX_VALUE pages for them.
     */
    private int getImageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof ViewPagerAdapter && ((ViewPagerAdapter) adapter).images != null) {
            return ((ViewPagerAdapter) adapter).images.size();
        }
        return adapter.getCount();
    }

    private void updateDots(int position) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int selected = position % count;
        int focusColor = mConfig != null ? mConfig.getDefaultColor() : 0xFFFFFFFF;
        // The unfocused dots are drawn half transparent when both colours are the same.
        int unfocusColor = mConfig != null ? mConfig.getUnfocusColor() : 0x80FFFFFF;
        if (unfocusColor == focusColor) {
            unfocusColor = (focusColor & 0x00FFFFFF) | 0x80000000;
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? focusColor : unfocusColor);
            getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
