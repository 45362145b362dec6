/*
 * Draws the image inside a rounded-corner clip path that is rebuilt on every draw from the view's
 * current size, so a resize needs no extra step. The path and rectangle are reused fields, so
 * onDraw allocates nothing.
 */
package com.dornenia.sfctoken.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dornenia.framework.utils.DisplayUtil;

/**
 * Stands in for the news cover image: an ImageView whose picture is drawn clipped to a rectangle
 * with rounded corners (4dp).
 */
public class RoundImageView extends AppCompatImageView {

    private final float radius = DisplayUtil.dpToPx(4);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving and restoring to this count confines the clip to the image, so drawing after
        // super.onDraw is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
