// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu library, not served by
// any registry). A FrameLayout that, attached to an Activity, takes over its content view and keeps
// a menu view behind it. A horizontal swipe anywhere (TOUCHMODE_FULLSCREEN) slides the content to
// the right to show the menu (left mode), leaving the behind offset of content visible; swiping
// back or tapping that visible content closes it. The menu fades in by the fade degree and the
// shadow drawable is drawn along the content's left edge.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** The menu is on the left, the only mode of this stand-in. */
    public static final int LEFT = 0;
    /** Swipes anywhere on the content open and close the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** attachToActivity wraps the activity's content view (below the action bar). */
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final int touchSlop;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset = 0;
    private int shadowWidth = 0;
    private Drawable shadowDrawable;
    private float fadeDegree = 0f;

    private float offset = 0f;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging = false;
    private ValueAnimator animator;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("only SlidingMenu.LEFT is supported");
        }
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** How much of the content stays visible when the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
        params.rightMargin = behindOffset;
        menuFrame.setLayoutParams(params);
    }

    /** 0 keeps the menu fully opaque while sliding; 1 fades it from fully transparent. */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
        applyOffset(offset);
    }

    /**
     * Replaces the activity's content view with this view and moves the old content above the menu.
     * Only SLIDING_CONTENT is offered, so slideStyle is not consulted.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("SlidingMenu is already attached");
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            contentFrame.addView(child);
        }
        // An opaque content keeps the menu hidden until the content slides away.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        if (background != 0) {
            contentFrame.setBackgroundResource(background);
        }
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        menuFrame.removeAllViews();
        menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private float maxOffset() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private boolean isMenuOpen() {
        return offset > 0;
    }

    private void applyOffset(float value) {
        offset = value;
        contentFrame.setTranslationX(value);
        menuFrame.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        float max = maxOffset();
        float fraction = max > 0 ? value / max : 0;
        menuFrame.setAlpha(1f - fadeDegree * (1f - fraction));
        invalidate();
    }

    private void settleTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchModeAbove != TOUCHMODE_FULLSCREEN && !isMenuOpen()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                if (animator != null) {
                    animator.cancel();
                }
                // With the menu open, touches on the visible strip of content belong to this view.
                return isMenuOpen() && downX >= offset;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && ((dx > 0 && downOffset < maxOffset()) || (dx < 0 && downOffset > 0))) {
                    dragging = true;
                    downX = event.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return isMenuOpen() || touchModeAbove == TOUCHMODE_FULLSCREEN;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    downX = event.getX();
                }
                if (dragging) {
                    float value = downOffset + event.getX() - downX;
                    applyOffset(Math.max(0, Math.min(maxOffset(), value)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settleTo(offset > maxOffset() / 2 ? maxOffset() : 0);
                } else if (isMenuOpen()) {
                    // A tap on the visible content closes the menu.
                    settleTo(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isMenuOpen()) {
            applyOffset(maxOffset());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0 && offset > 0) {
            int edge = Math.round(offset);
            shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
