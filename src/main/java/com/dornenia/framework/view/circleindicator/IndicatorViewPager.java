/*
 * Lays a ViewPager inside a RelativeLayout and puts a horizontal row of plain Views over it, one
 * per adapter page, each painted as an oval GradientDrawable. setViewPager builds the row once
 * from the adapter's count. A page-change listener then repaints every dot, so the current page's
 * dot takes the selected colour.
 */
package com.dornenia.framework.view.circleindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The guide's pager with a row of dots over it, one dot a page, the current one in the selected
 * colour, as IndicatorConfig2 sets them.
 */
public class IndicatorViewPager extends RelativeLayout {

    private final IndicatorConfig2 config;

    private final LinearLayout dots;

    public IndicatorViewPager(Context context, IndicatorConfig2 config) {
        super(context);
        this.config = config;
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With the indicator off, or with no adapter yet, only the pager is added: there are no
        // dots and no listener.
        if (!config.isShowIndicator() || viewPager.getAdapter() == null) {
            return;
        }
        // The count is read once, so pages the adapter gains later get no dot.
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(config.getIndicatorSize(), config.getIndicatorSize());
            // Spacing goes only between dots. For example, 3 dots of size 10 with spacing 5 make a
            // row 40 pixels wide.
            params.leftMargin = i == 0 ? 0 : config.getIndicatorSpacing();
            dots.addView(dot, params);
        }
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(CENTER_HORIZONTAL);
        // Any position other than "top", including null, puts the row at the bottom.
        dotsParams.addRule("top".equals(config.getPosition()) ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        // The gap from the edge is three dot sizes: 10-pixel dots sit 30 pixels from the top or
        // bottom.
        dotsParams.topMargin = dotsParams.bottomMargin = config.getIndicatorSize() * 3;
        addView(dots, dotsParams);
        // Paints the starting page's dot before any page change can be reported.
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? config.getSelectedColor() : config.getNormalColor());
            dots.getChildAt(i).setBackground(circle);
        }
    }
}
