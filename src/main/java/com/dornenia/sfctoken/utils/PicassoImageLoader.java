/*
 * Adapts Picasso to GalleryFinal's ImageLoader so the gallery can load local image files, using
 * RGB_565 bitmaps by default.
 */
package com.dornenia.sfctoken.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public  class PicassoImageLoader implements ImageLoader {

	private Bitmap.Config config;

	public PicassoImageLoader() {
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		this(Bitmap.Config.RGB_565);
	}

	public PicassoImageLoader(Bitmap.Config config) {
		this.config = config;
	}

	@Override
	public void displayImage(Activity activity, String path, GFImageView imageView,
							 Drawable defaultDrawable, int width, int height) {
		// The placeholder also serves as the error image. Each image is scaled to fit inside
		// width×height and bypasses the memory cache for both reading and storing.
		Picasso.with(activity)
				.load(new File(path))
				.placeholder(defaultDrawable)
				.error(defaultDrawable)
				.config(config)
				.resize(width, height)
				.centerInside()
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(imageView);
	}

	/**
	 * There is nothing to clear, since loads neither read from nor store into Picasso's memory
	 * cache.
	 */
	@Override
	public void clearMemoryCache() {
		//ignore
	}
}
