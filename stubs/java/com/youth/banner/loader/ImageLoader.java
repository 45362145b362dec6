// Stand-in for com.youth.banner.loader.ImageLoader (Banner library, not served by any registry).
// A Banner asks its loader for one view per image and then to fill it with that image.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads the image described by path (whatever was passed to Banner.setImages) into imageView. */
    public abstract void displayImage(Context context, Object path, View imageView);

    /** The view one banner page shows; by default a plain ImageView. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
