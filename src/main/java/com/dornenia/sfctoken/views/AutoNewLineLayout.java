/*
 * Lays children out in rows that wrap. onMeasure and onLayout visit the children in the same order
 * with the same wrap test, so the rows counted when measuring match the positions set when laying
 * out. GONE children are skipped in both passes. The last four overrides make every child carry
 * MarginLayoutParams, which both passes cast to.
 */
package com.dornenia.sfctoken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dornenia.framework.utils.DisplayUtil;

/**
 * Stands in for the chip container of the wish form: children are laid left to right in rows, a
 * child that does not fit in what is left of the row starts the next row. Children keep their
 * margins, and neighbours are kept 8dp apart both ways.
 */
public class AutoNewLineLayout extends ViewGroup {

    /**
     * Converted once at construction and used both as the gap between neighbours in a row and as
     * the gap between rows.
     */
    private final int spacing = DisplayUtil.dpToPx(8);

    public AutoNewLineLayout(Context context) {
        super(context);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the content width is effectively unbounded, so all children fall
        // into one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;       // width used in the current row
        int rowHeight = 0;      // tallest child of the current row
        int usedHeight = 0;     // height of the finished rows, spacing included
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Zero width used means each child may take the whole width, less padding and its own
            // margins, whatever the row already holds.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child of a row gets no spacing before it; for example, with 100 px used, 8
            // px spacing and a 50 px child, needed is 158.
            int needed = rowWidth == 0 ? childWidth : rowWidth + spacing + childWidth;
            // The rowWidth > 0 test puts a child wider than the content width alone in a fresh
            // row, so no row is ever left empty.
            if (rowWidth > 0 && needed > contentWidth) {
                usedHeight += rowHeight + spacing;
                widest = Math.max(widest, rowWidth);
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }
        // The last row is never closed inside the loop, so it is added here with no spacing after
        // it; with no visible children the size stays at the padding alone.
        widest = Math.max(widest, rowWidth);
        usedHeight += rowHeight;

        // resolveSize keeps the spec size under EXACTLY and caps the wanted size under AT_MOST.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured in this view's own coordinates, since l and r are positions in the parent.
        int contentRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrapping rule as onMeasure: the first child of a row is never moved down.
            if (x > getPaddingLeft() && x + childWidth > contentRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // x already includes the spacing after each child, so the wrap test x + childWidth
            // matches onMeasure's rowWidth + spacing + childWidth.
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // A false result makes ViewGroup convert the params through generateLayoutParams, so the
        // casts in both passes always succeed.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads layout_margin and the other margin attributes from XML.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            // Copies the margins as well; other params keep only their width and height.
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
