/*
 * Shows a column of images from URL strings, one ImageView per item built in code, with load-more
 * turned off in the constructor. Picasso loads each URL into its view as 16-bit bitmaps, with the
 * same loading drawable shown while loading and on error.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;
import com.squareup.picasso.Picasso;

/**
 * 加载图片的列表
 */
public class ImageAdapter extends BaseListAdapter<String> {
    public ImageAdapter() {
        super();
        this.setLoadMoreEnabled(false);
    }

    @Override
    public View createItemView(Context context, int viewType) {
        ImageView img = new ImageView(context);
        img.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Together with the wrap-content height, this lets each image's height follow its bitmap's
        // aspect ratio at full width.
        img.setAdjustViewBounds(true);
        // The light background fills the row while its image is still loading.
        img.setBackgroundColor(context.getResources().getColor(R.color.colorF3F8FE));
        return img;
    }

    @Override
    public void bindItemView(LoadMoreViewHolder holder, int position) {
        ImageView img = (ImageView) holder.view;
        // RGB_565 keeps two bytes per pixel instead of four and has no alpha channel, which halves
        // the memory of decoded images.
        Picasso.with(holder.view.getContext()).load(items.get(position))
                .placeholder(R.drawable.default_imgloading)
                .error(R.drawable.default_imgloading)
                .config(Bitmap.Config.RGB_565)
                .into(img);
    }
}
