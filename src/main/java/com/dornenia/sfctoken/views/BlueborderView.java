/*
 * A compound view that shows a text label with an optional delete icon, inflated from
 * view_blueborder into itself on construction; callers then configure it in one setData call.
 */
package com.dornenia.sfctoken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenia.sfctoken.R;

public class BlueborderView extends LinearLayout {
    TextView textView;
    ImageView deleteButton;

    /**
     * Each constructor chains to the three-argument one, so the layout is inflated exactly once
     * per instance.
     */
    public BlueborderView(Context context) {
        this(context, null);
    }

    public BlueborderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlueborderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.view_blueborder, this);
        textView = (TextView) rootView.findViewById(R.id.viewBlueborder_txt);
        deleteButton = (ImageView) rootView.findViewById(R.id.viewBlueborder_del);
    }

    public void setData(String content,int textSize,LayoutParams layoutParams,boolean showDeleteButton,OnClickListener onClickListener) {
        this.setLayoutParams(layoutParams);
        textView.setText(content);
        // The size is read in scaled pixels, so 14 means 14sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        deleteButton.setVisibility(showDeleteButton?VISIBLE:GONE);
        // A null listener leaves any listener set by an earlier call in place.
        if (onClickListener != null) {
            deleteButton.setOnClickListener(onClickListener);
        }
    }
}
