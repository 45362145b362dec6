package com.obtevo.viewpager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dornenia.framework.R;
import com.dornenia.framework.utils.ScreenUtils;
import com.obtevo.viewpager.bean.RotationData;
import com.squareup.picasso.Picasso;

/**
 * Stands in for the page adapter of QSTViewPager: one image page per url of the RotationData,
 * reused in a loop when the type makes the pager endless. A tap on an image goes to the splash
 * listener with the image index; type 4 (guide pages) puts a start button on the last page.
 */
public class RotationAdapter extends ViewPagerAdapter {

    private OnSplashClickListener mOnSplashClickListener;
    private OnStartBtnOnclickListener mOnStartBtnOnclickListener;

    public RotationAdapter(RotationData rotationData) {
        super(rotationData);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        // Positions beyond the images (type 1 counts Integer.MAX_VALUE pages) wrap around; -1
        // marks the single placeholder page of an empty list.
        final int index = images.isEmpty() ? -1 : position % images.size();

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (index < 0) {
            if (defaultImage != 0) {
                imageView.setImageResource(defaultImage);
            }
        } else if (defaultImage != 0) {
            Picasso.with(context).load(images.get(index)).placeholder(defaultImage).error(defaultImage).into(imageView);
        } else {
            Picasso.with(context).load(images.get(index)).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSplashClickListener != null) {
                    mOnSplashClickListener.onSplashClick(index, v);
                }
            }
        });

        RelativeLayout page = new RelativeLayout(context);
        page.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.addView(imageView);
        if (type == 4 && index == images.size() - 1) {
            // Centred at the bottom, 45dp up, as on the framework's splash pages.
            ImageButton startButton = new ImageButton(context);
            startButton.setBackgroundResource(R.drawable.qst_enter_btn);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(0, 0, 0, ScreenUtils.Dp2Px(45));
            startButton.setLayoutParams(params);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnStartBtnOnclickListener != null) {
                        mOnStartBtnOnclickListener.onStartBtnOnclick();
                    }
                }
            });
            page.addView(startButton);
        }
        container.addView(page);
        return page;
    }

    public void setmOnSplashClickListener(OnSplashClickListener onSplashClickListener) {
        this.mOnSplashClickListener = onSplashClickListener;
    }

    public void setOnStartBtnOnclickListener(OnStartBtnOnclickListener onStartBtnOnclickListener) {
        this.mOnStartBtnOnclickListener = onStartBtnOnclickListener;
    }

    /** A tap on the image at index position (-1 for the placeholder page). */
    public interface OnSplashClickListener {
        void onSplashClick(int position, View v);
    }

    /** A tap on the start button of the last guide page. */
    public interface OnStartBtnOnclickListener {
        void onStartBtnOnclick();
    }
}
