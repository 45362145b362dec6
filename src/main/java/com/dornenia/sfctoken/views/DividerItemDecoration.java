/*
 * Draws fixed-thickness divider strips between the items of a RecyclerView laid out vertically or
 * horizontally. The constructor fixes the orientation and loads the theme's list divider drawable,
 * and the four-argument form adds a solid-colour paint and a custom thickness. getItemOffsets
 * reserves dividerHeight pixels after each item, and onDraw fills that gap for every attached
 * child with the drawable, the paint, or both.
 */
package com.dornenia.sfctoken.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-entry attribute array, so the constructor reads the theme value at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    // 实现Android系统的分隔线能力
    private Drawable divider;

    /**
     * Set only by the four-argument constructor; while it is null, only the theme drawable is
     * drawn.
     */
    private Paint dividerPaint;

    // RecyclerView的方向
    private int orientation;

    // 分割线高度
    private int dividerHeight = 2;


    public DividerItemDecoration(Context context, int orientation) {
        // Both getItemOffsets and onDraw treat every value other than VERTICAL as horizontal, so
        // only the two LinearLayoutManager constants are accepted.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // 获取Android系统定义的分隔绘制
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        // This is null when the theme defines no list divider, and drawDivider then skips it.
        divider = ta.getDrawable(0);
        // The TypedArray must be recycled once read; the drawable taken from it stays usable.
        ta.recycle();

    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Delegating keeps the orientation check and the theme drawable, so with a theme divider
        // both are drawn, the coloured rectangle last and on top.
        this(context, orientation);

        // 设置分割线
        this.dividerHeight = dividerHeight;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    // 为RecyclerView Item设置偏移量，也就是绘制分割线的宽度
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Space for the divider is reserved below each item when vertical, to its right when horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists get a bottom inset, which is the space drawHorizontalDivider later
            // paints below each child.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Stacked items need horizontal strips between them, and side-by-side items need vertical
        // ones.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDivider(c, parent);
        } else {
            drawVerticalDivider(c, parent);
        }

    }

    private void drawVerticalDivider(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child right edge of 300, a right margin of 4 and dividerHeight 2 give a
            // strip from x 304 to x 306.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            drawDivider(c, left, top, right, bottom);
        }
    }

    private void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Each strip spans the parent's width inside its left and right padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // Example: a child bottom of 100 and a bottom margin of 8 put the strip's top at y
            // 108.
            final int top = childAt.getBottom() + layoutParams.bottomMargin;
            // With dividerHeight 2 the strip is two pixels tall.
            final int bottom = top + dividerHeight;
            drawDivider(c, left, top, right, bottom);
        }
    }

    /**
     * The two checks are independent, so one, both or neither of the drawable and the paint fill
     * the same rectangle.
     */
    private void drawDivider(Canvas c, int left, int top, int right, int bottom) {
        if (divider != null) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        if (dividerPaint != null) {
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

}
