/*
 * Supplies banner images through Picasso. displayImage casts the view to an ImageView. loadImage
 * loads the path as a URL string, falls back to the banner drawable on error and stretches the
 * image to fill the view.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dornenia.sfctoken.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, ((ImageView) imageView));
    }

    public void loadImage(Context context ,Object path ,ImageView imageView){
        Picasso.with(context).load((String) path).error(R.drawable.banner).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
