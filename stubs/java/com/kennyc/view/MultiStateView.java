// Stand-in for com.kennyc.view.MultiStateView (MultiStateView library, not served by any registry).
// A FrameLayout that shows one of four states: the content (its child from the layout, if any) or
// a plain centred TextView it creates for the error, empty and loading states.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private static final String[] STATE_TEXTS = {null, "加载失败", "暂无数据", "加载中…"};

    /** Views created for the error, empty and loading states, indexed by state; [0] stays null. */
    private final View[] stateViews = new View[4];
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the view of the given state and hides the others. Unknown states are ignored. */
    public void setViewState(int state) {
        if (state < VIEW_STATE_CONTENT || state > VIEW_STATE_LOADING) {
            return;
        }
        viewState = state;
        View shown = getView(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    /**
     * The view for a state: for VIEW_STATE_CONTENT the first child that is not a state view (null
     * when the layout gave none), otherwise the state's TextView, created on first use.
     */
    public View getView(int state) {
        if (state == VIEW_STATE_CONTENT) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isStateView(child)) {
                    return child;
                }
            }
            return null;
        }
        if (state < VIEW_STATE_ERROR || state > VIEW_STATE_LOADING) {
            return null;
        }
        if (stateViews[state] == null) {
            TextView textView = new TextView(getContext());
            textView.setText(STATE_TEXTS[state]);
            textView.setGravity(Gravity.CENTER);
            textView.setVisibility(viewState == state ? VISIBLE : GONE);
            stateViews[state] = textView;
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return stateViews[state];
    }

    private boolean isStateView(View view) {
        for (View stateView : stateViews) {
            if (stateView == view) {
                return true;
            }
        }
        return false;
    }
}
