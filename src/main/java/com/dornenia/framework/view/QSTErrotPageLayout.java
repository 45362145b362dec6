/*
 * A LinearLayout that fills itself from the qst_errorpage_layout resource. Each of the three
 * constructors ends in initViews, so the child views exist whether the view is created from code
 * or from XML.
 */
package com.dornenia.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenia.framework.R;

public class QSTErrotPageLayout extends LinearLayout {

    private ImageView errorImage;
    private TextView titleView;
    private TextView subTitleView;
    private Button errorButton;

    public QSTErrotPageLayout(Context context) {
        super(context);
        initViews();
    }

    public QSTErrotPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QSTErrotPageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout's views under this one, which must
        // happen before the lookups below can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.qst_errorpage_layout, this, true);
        errorImage = (ImageView) findViewById(R.id.errorTipImage);
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.subTitle);
        errorButton = (Button) findViewById(R.id.errorBtn);
    }
}
