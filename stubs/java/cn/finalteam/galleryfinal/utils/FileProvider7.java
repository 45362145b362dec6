// Stand-in for cn.finalteam.galleryfinal.utils.FileProvider7 (GalleryFinal library, not served by
// any registry): puts a file into an Intent as data, through the app's FileProvider
// (authority <package>.fileprovider) on Android 7 and later and as a file:// Uri before.
package cn.finalteam.galleryfinal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProvider7 {

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file,
                                            boolean writeAble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
