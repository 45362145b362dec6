/*
 * Wraps a QSTViewPager in a RelativeLayout and attaches either a dot indicator or a page-number
 * text indicator, chosen by IndicatorConfig.isPageNumber. Nothing is built until setViewPager,
 * which stores the pager and runs init. init detaches the pager and indicator from any earlier
 * parent, adds the pager at index 0 so the indicator is drawn above it, and places the indicator
 * with setLayoutparams from the config's position string. The listener for the dot indicator must
 * be set with setOnPageChangeListener before setViewPager, because init hands it over only then.
 * In dot mode the pager is narrowed and given a scaling page transformer, so neighbouring pages
 * show at the sides.
 */
package com.obtevo.viewpager.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtevo.viewpager.bean.IndicatorConfig;
import com.dornenia.framework.utils.DisplayUtil;

public class IndicatorViewPager extends RelativeLayout {

    public final static String TAG = "IndicatorViewPager";

    private QSTViewPager     viewPager;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Created on the first dot-mode init and reused on later calls.
     */
    private CircleIndicator  indicator;
    /**
     * Recreated on each text-mode init.
     */
    private TextViewIndicator textView;
    private Context context;
    /**
     * Set only by the two-argument constructor. init calls mConfig.isPageNumber() directly, so
     * setViewPager needs an instance built with an IndicatorConfig.
     */
    private IndicatorConfig  mConfig;

    public IndicatorViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public IndicatorViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public IndicatorViewPager(Context context, IndicatorConfig mConfig) {
        super(context);
        this.context = context;
        this.mConfig = mConfig;
    }

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 初始化试图
     */
    private void init() {
        // 全局layout
        LinearLayout.LayoutParams mMasterLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                                LinearLayout.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(mMasterLayout);
        // 判断是否要加圆点
        boolean isAddIndicator = mConfig.isPageNumber();
        if (isAddIndicator) {
            // 加圆点
            if (indicator == null) {
                indicator = new CircleIndicator(context, mConfig);
            }
            // 如果圆点指示器的父元素不为空则从父元素中移除
            ViewParent parent = indicator.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(indicator);
            }
            // init runs only from setViewPager, so a null here means null was passed in.
            if (viewPager == null) {
                throw new RuntimeException("ViewPager is null,you should transfer your own viewpager,we only add " +
                                                   "CircleIndicator for you!!");
            }
            // 如果ViewPager的父元素不为空则从父元素中移除
            ViewParent viewpagerParent = viewPager.getParent();
            if (viewpagerParent != null && viewpagerParent instanceof ViewGroup) {
                ((ViewGroup) viewpagerParent).removeView(viewPager);
            }
            // The indicator is bound to the pager and receives whatever listener
            // setOnPageChangeListener stored at this moment; a listener set later does not reach
            // it.
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(mOnPageChangeListener);
            // 不错误，就开始添加试图
            this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                               LinearLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams mContentLayout = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                          LinearLayout.LayoutParams.MATCH_PARENT);
            // 删除内容视图剪切校正
            this.setClipChildren(false);
            // 转入宽度校正
            mContentLayout.width = (int) (0.8 * DisplayUtil.getScreenWidth());
            // The pager takes 80% of the screen width, centred. For example, on a 1080 px wide
            // screen it is 864 px, which leaves 108 px on each side where neighbouring pages stay
            // visible, because clipping is off on both this layout and the pager.
            mContentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            // 重新设置并加入viewpager
            // 显示部分宽度
            viewPager.setLayoutParams(mContentLayout);
            viewPager.setClipChildren(false);
            // There is a 15 dp gap between pages. An offscreen limit of 5 keeps five pages on each
            // side attached, so the side pages showing through the unclipped area are already laid
            // out.
            viewPager.setPageMargin(DisplayUtil.dpToPx(15.0F));
            viewPager.setPageTransformer(false, new BannerPageTransformer());
            viewPager.setOffscreenPageLimit(5);
            // Index 0 puts the pager beneath the indicator, which is added at index 1.
            addView(viewPager, 0, mContentLayout);

            // 设置圆点位置
            mContentLayout = new LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                                              android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            mContentLayout.bottomMargin = 10;
            indicator.setLayoutParams(mContentLayout);
            // 调整对齐位置
            int height = 50;
            if (null != mConfig) {
                // Indicator box height, e.g. a size of 10 and offTB of 2 give 10 + 2*8 = 26; a
                // result of zero or below falls back to 50.
                height = mConfig.getIndicatorWidthAndHeight() + mConfig.getIndicator_offTB() * 8;
                if (0 >= height)
                    height = 50;
            }
            // Width wraps content and height is the value just computed; setLayoutparams then adds
            // the position rules.
            RelativeLayout.LayoutParams mLayout = setLayoutparams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
            // 类型设置
            if (null == mConfig)
                addView(indicator, 1, mLayout);
            else {
                // With isIndicatorHide true, the indicator is still bound to the pager but is
                // never added to this layout.
                if (!mConfig.isIndicatorHide())
                //外框指示器不隐藏
                    addView(indicator, 1, mLayout);
            }
        } else {
            // 加入文字
            if (textView != null && textView.getParent() instanceof ViewGroup) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            // A fresh text indicator is built each time; the previous one, if any, was detached
            // just above.
            textView = new TextViewIndicator(context, mConfig);
            if (viewPager == null) {
                throw new RuntimeException("ViewPager is null,you should transfer your own viewpager,we only add " +
                                                   "CircleIndicator for you!!");
            }
            // 如果ViewPager的父元素不为空则从父元素中移除
            ViewParent viewpagerParent = viewPager.getParent();
            if (viewpagerParent != null && viewpagerParent instanceof ViewGroup) {
                ((ViewGroup) viewpagerParent).removeView(viewPager);
            }
            // 添加至viewpager
            textView.setViewPager(viewPager);
            // 不错误，就开始添加试图
            RelativeLayout.LayoutParams mContentLayout = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                          LinearLayout.LayoutParams.MATCH_PARENT);
            // Here the pager fills the whole layout, without the narrowing, margin or transformer
            // used in dot mode.
            addView(viewPager, 0, mContentLayout);
            // 默认高度-2表示WRAP_CONTENT
            int defaultHeigh = -2;
            RelativeLayout.LayoutParams mLayout = setLayoutparams(defaultHeigh, defaultHeigh);
            // 添加文字边距
            textView.setPadding(mConfig.getTextViewPaddLeft(),
                                mConfig.getTextViewPaddTop(),
                                mConfig.getTextViewPaddRight(),
                                mConfig.getTextViewPaddBottom());
            textView.setLayoutParams(mLayout);
            // Added last, so it is drawn above the pager; its position comes from the rules set in
            // setLayoutparams.
            addView(textView);
        }
    }

    private class BannerPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            Log.d(TAG, "transformPage: position=" + position);
            float MIN_SCALE = 0.9f;
            float MIN_ALPHA = 0.8f;
            //前一个小部分是居左的，之前设置pagerMargin的时候，会影响前一个界面左侧,所以这里需要把这一部分转移出去
            //scale值越来越小，但scale值的变化是动态改变的，原则是中间的view要比两边的大，和动画效果有关

            float scaleFactor = MIN_SCALE;
            // position is the page's offset from the centred page: 0 for that page, -1 for the one
            // on its left, 1 for the one on its right. Both branches reduce to 1 - 0.1*|position|,
            // so 0 gives scale 1, ±1 gives 0.9 and ±2 gives 0.8.
            float finalScale = position < 0 ? 1 + (1 - scaleFactor) * position : 1 - (1 - scaleFactor) * position;

            float alphaFactor = MIN_ALPHA;
            // Alpha follows the same shape with a step of 0.2, so ±1 gives 0.8. From |position| 5
            // the raw value is zero or below; e.g. 6 gives -0.2, which Math.abs below turns into
            // 0.2.
            float alpha = position < 0 ? 1 + (1 - alphaFactor) * position : 1 - (1 - alphaFactor) * position;

            // Left-hand pages scale about their right edge and right-hand pages about their left
            // edge. Each page therefore shrinks toward the side facing the centre page, and the
            // gap to that page stays fixed.
            if (position < 0) {
                ViewCompat.setPivotX(page, page.getWidth());
                ViewCompat.setPivotY(page, page.getHeight() / 2);
            } else {
                ViewCompat.setPivotX(page, 0);
                ViewCompat.setPivotY(page, page.getHeight() / 2);
            }

            Log.d(TAG, "transformPage: scale=" + finalScale);

            ViewCompat.setScaleX(page, finalScale);
            ViewCompat.setScaleY(page, finalScale);
            ViewCompat.setAlpha(page, Math.abs(alpha));
        }
    }

    /**
     * 圆点在外
     */
    private android.widget.RelativeLayout.LayoutParams setLayoutparams(int defaultHeigh, int defaultWdith) {
        // The first argument becomes the width and the second the height of the new params. The
        // config's position string picks two parent-alignment rules: top or bottom, combined with
        // centre, left or right. A null config, a null string or any other value adds no rule.
        RelativeLayout.LayoutParams layout = new LayoutParams(defaultHeigh, defaultWdith);
        if (null != mConfig && null != mConfig.getCircleVariable() && mConfig.getCircleVariable().equals("top")) {
            //文字或圆点位于上
            layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            if (null != mConfig && null != mConfig.getCircleVariable() && mConfig.getCircleVariable().equals(
                    "topLeft")) {
                //文字或圆点位于上左
                layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else {
                if (null != mConfig && null != mConfig.getCircleVariable() && mConfig.getCircleVariable().equals(
                        "topRight")) {
                    //文字或圆点位于上右
                    layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                } else {
                    if (null != mConfig && null != mConfig.getCircleVariable() && mConfig.getCircleVariable().equals(
                            "bottom")) {
                        //文字或圆点位于下
                        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    } else {
                        if (null != mConfig && null != mConfig.getCircleVariable() && mConfig.getCircleVariable()
                                .equals("bottomLeft")) {
                            //文字或圆点位于下左
                            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        } else {
                            if (null != mConfig && null != mConfig.getCircleVariable() && mConfig.getCircleVariable()
                                    .equals("bottomRight")
                                    ) {
                                //文字或圆点位于下右
                                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            }
                        }
                    }
                }
            }
        }
        return layout;
    }

    /**
     * 设置的viewpager
     *
     * @param viewpager QSTViewPager
     */
    public void setViewPager(QSTViewPager viewpager) {
        this.viewPager = viewpager;
        // init runs on every call, detaching and re-adding the views. Call setOnPageChangeListener
        // first if the dot indicator needs the listener.
        init();
    }

    /**
     * 设置viewpager的监听器
     *
     * @param l 监听器
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        mOnPageChangeListener = l;
    }

    /**
     * 重新刷新指示器
     */
    public void refreshIndicator() {
        // Works only after setViewPager has run in dot mode; in text mode indicator is never
        // created.
        indicator.createIndicators();
    }

}
