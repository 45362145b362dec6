/*
 * ViewPager that builds its own RotationAdapter from RotationData and can advance pages on a
 * timer. Reflection swaps the pager's private scroller for a CustomDurationScroller, whose
 * duration factor is switched to autoScrollFactor for each timed step and back to
 * swipeScrollFactor afterwards. The timer is a Handler that holds the pager weakly:
 * startAutoScroll posts the first delayed message, each handled message calls scrollOnce and posts
 * the next, and stopAutoScroll removes any queued message. dispatchTouchEvent pauses the timer
 * while a finger is down and applies the border modes at the first and last page.
 */
package com.obtevo.viewpager.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.obtevo.viewpager.adapter.RotationAdapter;
import com.obtevo.viewpager.bean.RotationData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class QSTViewPager extends ViewPager {

    /**
     * Handler message code for one timed page step.
     */
    public static final  int    SCROLL_WHAT             = 0;
    /**
     * 不循环、不跳出外层
     */
    public static final  int    SLIDE_BORDER_MODE_NONE  = 0;
    /**
     * 循环、不跳出外层、最后一个跳到第一个，设置cycle=true
     */
    public static final  int    SLIDE_BORDER_MODE_CYCLE = 1;
    /**
     * 不循环、跳出外层
     */
    public static final  int    SLIDE_BORDER_MODE_TO_PARENT = 2;
    /**
     * 运动方向：向左或向右
     */
    public static final  int    LEFT                        = 0;
    public static final  int    RIGHT                       = 1;
    /**
     * Duration factors given to the custom scroller: autoScrollFactor during timed steps,
     * swipeScrollFactor otherwise. Both start at 1.0.
     */
    private              double autoScrollFactor          = 1.0;
    private              double swipeScrollFactor         = 1.0;
    private              Handler handler;
    private              boolean isAutoScroll            = false;
    private              int     direction               = RIGHT;
    private              boolean isCycle                 = true;
    private              boolean isBorderAnimation       = true;
    private              boolean stopScrollWhenTouch     = true;
    /**
     * Set only when a touch stopped the timer, so that only this case restarts it on ACTION_UP.
     */
    private              boolean isStopByTouch           = false;
    /**
     * Defaults to NONE, which skips the border handling in dispatchTouchEvent.
     */
    private int             slideBorderMode = SLIDE_BORDER_MODE_NONE;
    /**
     * touchX is the latest event x and downX the x at ACTION_DOWN; comparing them gives the drag
     * direction.
     */
    private float           touchX          = 0;
    private float           downX           = 0;
    private RotationData         rotationData;
    private RotationAdapter      adapter;
    private RotationAdapter.OnStartBtnOnclickListener mOnStartBtnOnclickListener;
    private RotationAdapter.OnSplashClickListener     mOnSplashClickListener;
    private CustomDurationScroller scroller  = null;

    public QSTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QSTViewPager(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor stores RotationData, and init then builds the adapter at once.
     * setQSTAdapter and startAutoScroll both read rotationData.
     */
    public QSTViewPager(Context context, RotationData options) {
        super(context);
        this.rotationData = options;
        init();
    }

    /**
     * Requires rotationData. A type not handled below keeps the pager's default position. With no
     * images it shows position 0, stops the timer and skips the listener wiring.
     */
    public void setQSTAdapter() {

        adapter = new RotationAdapter(rotationData);
        this.setAdapter(adapter);

        if (rotationData.getImages().size() == 0) {
            setCurrentItem(0);
            stopAutoScroll();
        } else {
            if (rotationData.getType() == 1) {
                // Start on a multiple of the image count near the middle of the Integer.MAX_VALUE
                // range, leaving room in both directions. For example, with 4 images: 1073741823 -
                // 1073741823 % 4 = 1073741820.
                setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % rotationData
                        .getImages().size());
                // The timer starts only when there is more than one image.
                if (rotationData.getImages() != null && rotationData.getImages().size() > 1) {
                    startAutoScroll();
                }
            } else if (rotationData.getType() == 2) {
                setCurrentItem(0);
                stopAutoScroll();
            } else if (rotationData.getType() == 3) {
                setCurrentItem(0);
                if (rotationData.getImages() != null && rotationData.getImages().size() > 1) {
                    startAutoScroll();
                }
            } else if (rotationData.getType() == 4) {
                setCurrentItem(0);
                stopAutoScroll();
            } else if (rotationData.getType() == 5) {
                // Type 5 opens at the configured start image, with no auto-scroll.
                setCurrentItem(rotationData.getStartImage());
                stopAutoScroll();
            }
            setAdapterListener(adapter);
        }
    }

    private void setAdapterListener(RotationAdapter adapter) {

        // 设置中间界面Image监听事件
        adapter.setmOnSplashClickListener(new RotationAdapter.OnSplashClickListener() {
            @Override
            public void onSplashClick(int position, View v) {

                if (mOnSplashClickListener != null)
                    mOnSplashClickListener.onSplashClick(position, v);
            }
        });

        // Button点击事件
        adapter.setOnStartBtnOnclickListener(new RotationAdapter.OnStartBtnOnclickListener() {
            @Override
            public void onStartBtnOnclick() {

                if (mOnStartBtnOnclickListener != null)
                    mOnStartBtnOnclickListener.onStartBtnOnclick();
            }
        });

        // setOnPageChangeListener keeps a single listener, so this empty one is replaced by any
        // later call, such as the one in TextViewIndicator.setViewPager.
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    private void init() {
        // The handler and scroller are created before setQSTAdapter, because it may call
        // startAutoScroll, which uses both.
        handler = new MyHandler(this);
        setViewPagerScroller();
        //设置广告
        if (rotationData != null) {
            setQSTAdapter();
        }
    }

    /**
     * Stop auto scroll
     */
    public void stopAutoScroll() {

        isAutoScroll = false;
        // Removing the queued message ends the loop, since only a handled message posts the next
        // one.
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * Start auto scroll
     */
    public void startAutoScroll() {
        isAutoScroll = true;

        // The first delay is the interval plus the scroll duration scaled by the swipe/auto ratio.
        // With both factors at 1.0, an interval of 3000 and a duration of 600 give 3600 ms.
        double autoScrollDurationFactor = (((double) scroller.getDuration()) / autoScrollFactor) * swipeScrollFactor;
        double autoScrollTime = rotationData.getInterval() + autoScrollDurationFactor;
        sendScrollMessage((long) (autoScrollTime));
    }

    /**
     * Scroll one page in the current direction
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem;
        int totalCount;
        // Nothing moves without an adapter, or with one page or fewer.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        currentItem = getCurrentItem();

        if (direction == LEFT) {
            currentItem--;
        } else {
            currentItem++;
        }
        // Past either end, only type 1 with isCycle wraps, to the last or the first page; other
        // types stay put. For example, with 5 pages, item 4 and direction RIGHT, the next index is
        // 5 == count, so there is no move.
        if (currentItem < 0) {

            if (rotationData.getType() == 1 && isCycle) {
                // Adapter 类型支持循环模式，且用户设置支持循环跳转
                setCurrentItem(totalCount - 1, isBorderAnimation);
            }
        } else if (currentItem == totalCount) {
            if (rotationData.getType() == 1 && isCycle) {
                // Adapter 类型支持循环模式，且用户设置支持循环跳转
                setCurrentItem(0, isBorderAnimation);
            }
        } else {
            setCurrentItem(currentItem, true);
        }
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Clearing first keeps at most one step queued, so repeated starts do not shorten the
        // interval.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    private void setViewPagerScroller() {
        try {
            // Replaces ViewPager's private mScroller and reuses its static sInterpolator, hence
            // get(null). If either field is missing, the exception is printed, the stock scroller
            // stays in place and scroller stays null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            //mScroller是ViewPager的属性，所以要获取的class类型为ViewPager
            scrollerField.setAccessible(true);
            //mScroller这个属性是私有的，我们要访问它，必须把它的accessible改成true.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new CustomDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            //根据上面分析,自定义mScroller

            scrollerField.set(this, scroller);
            //然后通过set方法，把原来的mScroller替换为自定义的scroller.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When stop cycling while user's touching, return true,
     * otherwise false.
     */
    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);

        // A touch-down during auto-scroll stops the timer and marks isStopByTouch, and the
        // matching ACTION_UP restarts it. A timer stopped by code is therefore not restarted by
        // touch.
        if (stopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }

        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT ||
                slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            touchX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = touchX;
            }

            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();
            /**
             * current index is first one and slide to right or current index is last one and slide
             * to left.<br/>
             * If slide border mode is to parent, then requestDisallowInterceptTouchEvent false.<br/>
             * Else scroll to last one when current item is first one, scroll to first one when
             * current item is last one.
             */
            if ((currentItem == 0 && downX < touchX) || (currentItem == pageCount - 1 && downX > touchX)) {
                // This case covers dragging right on the first page or left on the last. TO_PARENT
                // lets the parent intercept the gesture. CYCLE jumps to the mirrored index
                // pageCount - currentItem - 1 and keeps the gesture; e.g. with 5 pages, 0 goes to
                // 4 and 4 goes to 0.
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (pageCount > 1) {
                        setCurrentItem(pageCount - currentItem - 1, isBorderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Everywhere else the pager keeps the gesture from its parents.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置开始按钮的监听事件
     */
    public void setOnStartBtnOnclickListener(RotationAdapter.OnStartBtnOnclickListener onStartBtnOnclickListener) {
        this.mOnStartBtnOnclickListener = onStartBtnOnclickListener;
    }

    /**
     * 设置中间Image图像的监听事件
     */
    public void setmOnSplashClickListener(RotationAdapter.OnSplashClickListener onSplashClickListener) {
        this.mOnSplashClickListener = onSplashClickListener;
    }

    private static class MyHandler extends Handler {

        /**
         * Held weakly, so queued messages do not keep the pager alive; once the pager is
         * collected, a message does nothing and the loop ends.
         */
        private final WeakReference<QSTViewPager> autoScrollViewPager;

        public MyHandler(QSTViewPager autoScrollViewPager) {
            this.autoScrollViewPager = new WeakReference<>(autoScrollViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    QSTViewPager pager = this.autoScrollViewPager.get();
                    if (pager != null) {
                        // Timed steps use autoScrollFactor, and the swipe factor is restored right
                        // after so a user swipe keeps its own speed. The next delay is the
                        // interval plus the scroller's current duration.
                        pager.scroller.setScrollDurationFactor(pager.autoScrollFactor);
                        pager.scrollOnce();
                        pager.scroller.setScrollDurationFactor(pager.swipeScrollFactor);
                        pager.sendScrollMessage(
                                pager.rotationData.getInterval() + pager.scroller.getDuration());
                    }
                default:
                    break;
            }
        }
    }

}
