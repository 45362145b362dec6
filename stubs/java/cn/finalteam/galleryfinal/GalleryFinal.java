// Stand-in for cn.finalteam.galleryfinal.GalleryFinal (GalleryFinal library, not served by any
// registry). The camera and the photo gallery are device features, so each session here produces
// the image itself: a solid-colour PNG written to <cache dir>/galleryfinal/ (64x64, or the crop
// size when the FunctionConfig crops), handed back at once through the callback. The Context
// comes from the callback when it is one (an Activity), else from an earlier session.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static final int DEFAULT_SIZE = 64;
    private static Context appContext;

    /** Deletes the images earlier sessions left in the cache folder. */
    public static void cleanCacheFile() {
        if (appContext == null) {
            return;
        }
        File[] files = cacheDir(appContext).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** A "photo taken" session: the callback receives one new image file. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliverImage(requestCode, config, callback, "camera", Color.DKGRAY);
    }

    /** A single-pick gallery session: the callback receives one new image file. */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliverImage(requestCode, config, callback, "gallery", Color.LTGRAY);
    }

    private static void deliverImage(int requestCode, FunctionConfig config, OnHanlderResultCallback callback,
                                     String prefix, int color) {
        if (callback == null) {
            return;
        }
        if (callback instanceof Context) {
            appContext = ((Context) callback).getApplicationContext();
        }
        if (appContext == null) {
            callback.onHanlderFailure(requestCode, "no Context to write the image");
            return;
        }
        int width = config != null && config.outputWidth() > 0 ? config.outputWidth() : DEFAULT_SIZE;
        int height = config != null && config.outputHeight() > 0 ? config.outputHeight() : DEFAULT_SIZE;
        File dir = cacheDir(appContext);
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        OutputStream out = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG encoding failed");
            }
        } catch (IOException e) {
            callback.onHanlderFailure(requestCode, e.getMessage());
            return;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath(file.getAbsolutePath());
        List<PhotoInfo> result = new ArrayList<>();
        result.add(photoInfo);
        callback.onHanlderSuccess(requestCode, result);
    }

    private static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "galleryfinal");
    }
}
