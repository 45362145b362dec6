/*
 * LinearLayout that shows the current page as "n/total" text and updates it as the pager's
 * page-change listener. The text view is built in initView only from an IndicatorConfig, so only
 * the two-argument constructor can produce one. setViewPager registers this as the pager's
 * page-change listener.
 */
package com.obtevo.viewpager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevo.viewpager.bean.IndicatorConfig;

public class TextViewIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private QSTViewPager mViewpager;
    private TextView     textView;
    private IndicatorConfig mConfig;
    public TextViewIndicator(Context context) {
        super(context, null);
        initView(context);
    }

    public TextViewIndicator(Context context,IndicatorConfig mConfig) {
        super(context, null);
        // mConfig must be assigned before initView, which reads it.
        this.mConfig = mConfig;
        initView(context);
    }
    public TextViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextViewIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        // No config, or a -1 in any of these four values, skips the TextView, and onPageSelected
        // then leaves the text alone.
        if (mConfig != null && -1!= mConfig.getTextViewBefore()&&-1!=mConfig.getTextViewTotal()
                &&-1!=mConfig.getTextViewColor()
                &&-1!=mConfig.getTextViewSize()){
            textView = new TextView(context);
            // Initial text, e.g. before 1 and total 5 give "1/5". getTextViewColor is used as a
            // color resource id.
            textView.setText(mConfig.getTextViewBefore() + "/" + mConfig.getTextViewTotal());
            textView.setTextColor(context.getResources().getColor(mConfig.getTextViewColor()));
            textView.setTextSize(mConfig.getTextViewSize());
            addView(textView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (textView != null) {
            // Pages are 0-based, so position 2 with a total of 5 shows "3/5". The total always
            // comes from the config, not from the adapter.
            textView.setText(position + 1 + "/" + mConfig.getTextViewTotal());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setViewPager(QSTViewPager viewPager) {
        mViewpager = viewPager;
        // Replaces any listener set earlier through setOnPageChangeListener, such as the empty one
        // from QSTViewPager.setAdapterListener.
        mViewpager.setOnPageChangeListener(this);
    }
}
