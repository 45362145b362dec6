/*
 * Supplies the pages of an image splash pager, with one full-screen, center-cropped image per
 * drawable id in splash_drawables, so the page count equals that array's length. Every page except
 * the last is a bare ImageView. The last page wraps its image in a RelativeLayout together with an
 * ImageButton whose placement and background may come from the QSTApplication given to the
 * constructor, with a bottom-centred default otherwise. Button clicks are forwarded to the
 * listener registered through setOnStartBtnOnclickListener. Each page is added to the container
 * when instantiated and removed in destroyItem, and the page view itself serves as the page key.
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
import com.dornenia.framework.utils.ScreenUtils;

public class QSTSplashAdapter extends PagerAdapter {

    private int[] splash_drawables = { R.mipmap.ic_launcher };

    private QSTApplication qstapp = null;

    private OnStartBtnOnclickListener mOnStartBtnOnclickListener;

    public QSTSplashAdapter(QSTApplication app){
        this.qstapp = app;
    }

    /**
     * An empty array yields no pages and so no button, while a single entry makes that one page
     * the last page, which carries the button.
     */
    public void setSplash_drawables(int[] models){
        this.splash_drawables = models;
    }

    public void setOnStartBtnOnclickListener(OnStartBtnOnclickListener onStartBtnOnclickListener){
        mOnStartBtnOnclickListener = onStartBtnOnclickListener;
    }

    @Override
    public int getCount(){
        return splash_drawables.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){

        // The last page also carries the enter button
        if(position == splash_drawables.length - 1){
            RelativeLayout viewHolder = new RelativeLayout(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            viewHolder.setLayoutParams(params);

            ImageView iv = new ImageView(container.getContext());
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(relativeParams);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(splash_drawables[position]);

            RelativeLayout.LayoutParams btnParams = null;
            int btnRes = 0;
            // A null application leaves btnParams null and btnRes 0, so both defaults below apply.
            if(qstapp != null){
                btnParams = qstapp.getNavbarLayoutParams();
                btnRes = qstapp.getNavbarHeight();
            }

            if(btnParams == null) {
                btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                // Lifts the default button 45 dp, converted to pixels, above the bottom edge.
                btnParams.setMargins(0, 0, 0, ScreenUtils.Dp2Px(45));
            }
            // Zero means the application supplied nothing, so the framework's enter-button
            // drawable is used.
            if(btnRes == 0)
                btnRes = R.drawable.qst_enter_btn;
            ImageButton imageButton = new ImageButton(container.getContext());
            imageButton.setBackgroundResource(btnRes);
            imageButton.setLayoutParams(btnParams);
            imageButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the page was built
                    // still receives clicks, and a click while it is null is ignored.
                    if(mOnStartBtnOnclickListener != null){
                        mOnStartBtnOnclickListener.onStartBtnOnclick();
                    }
                }
            });

            viewHolder.addView(iv);
            viewHolder.addView(imageButton);
            container.addView(viewHolder);
            return viewHolder;
        }

        else {
            ImageView viewHolder = new ImageView(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            viewHolder.setLayoutParams(params);
            viewHolder.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.setImageResource(splash_drawables[position]);
            container.addView(viewHolder);
            return viewHolder;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // Relies on object being the same View that instantiateItem added and returned.
        container.removeView((View)object);
    }

    public interface OnStartBtnOnclickListener{
        void onStartBtnOnclick();
    }
}
