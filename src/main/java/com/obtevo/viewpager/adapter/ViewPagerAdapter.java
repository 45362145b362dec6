/*
 * Abstract PagerAdapter base that copies the rotation type, image list and default image out of
 * RotationData once, in the constructor, and derives the page count from them. Subclasses create
 * each page in instantiateItem, and the base removes it again in destroyItem.
 */
package com.obtevo.viewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obtevo.viewpager.bean.RotationData;

import java.util.ArrayList;

/**
 * 重写PagerAdapter
 *
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
    public RotationData rotationData;
    public int type;
    public ArrayList<String> images;
    public int defaultImage;

    /**
     * 构造函数
     *
     * @param rotationData 数据
     */
    public ViewPagerAdapter(RotationData rotationData) {
        this.rotationData = rotationData;
        type = rotationData.getType();
        images = rotationData.getImages();
        defaultImage = rotationData.getDefaultImage();
    }

    /**
     * 获取当前窗体界面数
     *
     * @return 数量
     */
    @Override
    public int getCount() {
        // An empty list still yields one page. Type 1 reports Integer.MAX_VALUE so the pager can
        // scroll almost without end. Every other type has one page per image, e.g. 4 images give 4
        // pages.
        if (images.size() == 0) {
            return 1;
        } else {
            if (type == 1) {
                return Integer.MAX_VALUE;
            } else if (type == 3) {
                return images.size() > 0 ? images.size() : 1;
            } else {
                return images.size() > 0 ? images.size() : 1;
            }
        }
    }

    /**
     * 判断是否由对象生成界面
     *
     * @return 是否相同
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This is an identity check, so instantiateItem must return the page View itself;
        // destroyItem casts the same object back to View.
        return arg0 == arg1;
    }

    /**
     * 初始化position位置的界面
     */
    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * 销毁position位置上的界面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
