// Stand-in for com.github.ihsg.patternlocker.PatternLockerView (PatternLocker library, not served
// by any registry). A square 3x3 grid of circles; cell index = row * 3 + column. Dragging a finger
// hits each cell whose circle the path passes through, once, and joins hit cells with lines. One
// second after the finger is lifted the pattern is cleared.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {

    /**
     * Colours and the clear delay are fixed here, and the constructors hand attrs only to View, so
     * no XML attribute changes them. The library's view takes such settings from its own styled
     * attributes.
     */
    private static final int NORMAL_COLOR = 0xFFCCCCCC;
    private static final int HIT_COLOR = 0xFF2A97FF;
    private static final int ERROR_COLOR = 0xFFF44336;
    private static final long CLEAR_DELAY_MILLIS = 1000;

    private final List<Integer> hitList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;
    private boolean isError = false;
    private boolean touching = false;
    private float lastX;
    private float lastY;

    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearHitState();
        }
    };

    public PatternLockerView(Context context) {
        super(context);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatternLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Draws the hit cells in the error colour when isError is true, else in the normal hit colour. */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    /** Forgets the drawn pattern and reports onClear. */
    public void clearHitState() {
        removeCallbacks(clearTask);
        hitList.clear();
        isError = false;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            width = height = Math.round(300 * getResources().getDisplayMetrics().density);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = height;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = width;
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            width = height = Math.min(width, height);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(width, height);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, height);
        }
        setMeasuredDimension(width, height);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float radius() {
        return cellSize() * 0.3f;
    }

    private float centerX(int index) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                removeCallbacks(clearTask);
                hitList.clear();
                isError = false;
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onStart(this);
                }
                hitAlong(lastX, lastY, lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX(), event.getY());
                touching = false;
                if (hitList.isEmpty()) {
                    invalidate();
                } else {
                    if (listener != null) {
                        listener.onComplete(this, new ArrayList<>(hitList));
                    }
                    postDelayed(clearTask, CLEAR_DELAY_MILLIS);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                clearHitState();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(float x, float y) {
        hitAlong(lastX, lastY, x, y);
        lastX = x;
        lastY = y;
        invalidate();
    }

    /**
     * Hits, in the order the finger reached them, the cells not hit yet whose circle the segment
     * from (x0, y0) to (x1, y1) passes within.
     */
    private void hitAlong(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float lengthSquared = dx * dx + dy * dy;
        float radius = radius();
        if (radius <= 0) {
            return;
        }
        List<Integer> found = new ArrayList<>();
        List<Float> positions = new ArrayList<>();
        for (int index = 0; index < 9; index++) {
            if (hitList.contains(index)) {
                continue;
            }
            float cx = centerX(index);
            float cy = centerY(index);
            // Parameter of the point on the segment closest to the centre.
            float t = lengthSquared == 0 ? 0 : ((cx - x0) * dx + (cy - y0) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            float px = x0 + t * dx - cx;
            float py = y0 + t * dy - cy;
            if (px * px + py * py <= radius * radius) {
                int at = 0;
                while (at < positions.size() && positions.get(at) <= t) {
                    at++;
                }
                found.add(at, index);
                positions.add(at, t);
            }
        }
        for (Integer index : found) {
            hitList.add(index);
            if (listener != null) {
                listener.onChange(this, new ArrayList<>(hitList));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        int hitColor = isError ? ERROR_COLOR : HIT_COLOR;
        paint.setStrokeWidth(Math.max(2f, radius / 8));
        paint.setColor(hitColor);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i < hitList.size(); i++) {
            canvas.drawLine(centerX(hitList.get(i - 1)), centerY(hitList.get(i - 1)),
                    centerX(hitList.get(i)), centerY(hitList.get(i)), paint);
        }
        if (touching && !hitList.isEmpty()) {
            int last = hitList.get(hitList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), lastX, lastY, paint);
        }
        for (int index = 0; index < 9; index++) {
            boolean hit = hitList.contains(index);
            paint.setColor(hit ? hitColor : NORMAL_COLOR);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(index), centerY(index), radius, paint);
            if (hit) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(index), centerY(index), radius / 3, paint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearTask);
        super.onDetachedFromWindow();
    }
}
