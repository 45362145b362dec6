package com.dornenia.sfctoken.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dornenia.framework.utils.DisplayUtil;

/**
 * Stands in for the download progress view of the upgrade dialog (Ys_Upgrade): a rounded
 * horizontal bar filled to the current percentage, with the percentage written on it.
 */
public class Csb_UpgradeProgress extends View {

    private static final int TRACK_COLOR = Color.parseColor("#EEF2F6");
    private static final int FILL_COLOR = Color.parseColor("#2A97FF");

    /** 0 to 100. */
    private int progress = 0;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public Csb_UpgradeProgress(Context context) {
        this(context, null);
    }

    public Csb_UpgradeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(TRACK_COLOR);
        fillPaint.setColor(FILL_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dpToPx(12));
    }

    /**
     * Values outside 0..100 are clamped, so 130 shows a full bar and -5 an empty one.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps to a 16dp high bar unless the layout gives an exact height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(DisplayUtil.dpToPx(16), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0) {
            rect.set(left, top, left + (right - left) * progress / 100f, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        // Text is centred vertically on the bar's middle line.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        textPaint.setColor(progress >= 50 ? Color.WHITE : FILL_COLOR);
        canvas.drawText(progress + "%", (left + right) / 2f, baseline, textPaint);
    }
}
