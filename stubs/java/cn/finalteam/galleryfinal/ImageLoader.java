// Stand-in for cn.finalteam.galleryfinal.ImageLoader (GalleryFinal library, not served by any
// registry): how the gallery screens load a local image file into a view.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable,
                      int width, int height);

    void clearMemoryCache();
}
