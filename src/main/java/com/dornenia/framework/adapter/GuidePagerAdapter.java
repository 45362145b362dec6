/*
 * Supplies the pages of the guide pager: one full-screen, center-cropped image per resource id,
 * and on the last page an image plus an enter button. Pages are built in instantiateItem, added to
 * the container and returned as their own keys; isViewFromObject compares keys by identity and
 * destroyItem removes them. The button's click goes to the EnterListener set by the owning
 * activity. Button placement and drawable come from the QSTApplication when it provides them.
 */
package com.dornenia.framework.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dornenia.framework.R;
import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.utils.DisplayUtil;

public class GuidePagerAdapter extends PagerAdapter {

    /**
     * The default is one launcher-icon page; setImages replaces it, and getCount follows the array
     * length.
     */
    private int[] images = new int[]{R.mipmap.ic_launcher};

    private EnterListener enterListener;

    private QSTApplication app = null;

    public GuidePagerAdapter(QSTApplication app) {
        this.app = app;
    }

    public void setImages(int[] images) {
        this.images = images;
    }

    public void setEnterListener(EnterListener listener) {
        this.enterListener = listener;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        //如果是最后一张,添加按钮
        if (position == images.length - 1) {
            RelativeLayout layout = new RelativeLayout(container.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = layout;

            ImageView img = new ImageView(container.getContext());
            img.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageResource(images[position]);

            RelativeLayout.LayoutParams navbarLayoutParams = null;
            int navbarRes = 0;
            // A null application leaves both values at their fallbacks.
            if (app != null) {
                navbarLayoutParams = app.getNavbarLayoutParams();
                navbarRes = app.getNavbarHeight();
            }
            // Default placement is wrapped size, bottom-center, 45 dp above the bottom edge.
            if (navbarLayoutParams == null) {
                navbarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                navbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                navbarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                navbarLayoutParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(45.0F));
            }

            // The value from getNavbarHeight is used as a drawable resource id; 0 selects
            // qst_enter_btn.
            if (navbarRes == 0) {
                navbarRes = R.drawable.qst_enter_btn;
            }
            ImageButton button = new ImageButton(container.getContext());
            button.setBackgroundResource(navbarRes);
            button.setLayoutParams(navbarLayoutParams);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setEnterListener is called are ignored.
                    if (enterListener != null) {
                        enterListener.onEnterClick();
                    }
                }
            });
            // The image is added first so the button is drawn above it.
            layout.addView(img);
            layout.addView(button);
        } else {
            ImageView img = new ImageView(container.getContext());
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = img;
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //设置背景
            img.setImageResource(images[position]);
        }
        //添加到容器中
        container.addView(view);
        // The view itself is the key object, which isViewFromObject matches by reference.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    public static interface EnterListener {
        /**
         * 开始按钮点击事件回调
         */
        public void onEnterClick();
    }

}
