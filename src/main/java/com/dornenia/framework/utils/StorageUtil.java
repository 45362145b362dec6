package com.dornenia.framework.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /**
     * These paths are fixed when the class loads, from the external storage directory, which does
     * not depend on whether storage is mounted at that moment.
     */
    public static final String rootDir = storageRootPath() + "/dornenia";

    public static final String voiceDir = storageRootPath() + "/dornenia/voice";

    public static final String imageDir = storageRootPath() + "/dornenia/image";

    public static final String avatarDir = storageRootPath() + "/dornenia/avatar";

    public static final String fileDir = storageRootPath() + "/dornenia/file";

    static String storageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 创建文件存储目录
     */
    public static void createDirs() {
        // The root is created first because mkdir creates only the last path element, so the
        // subdirectories depend on it.
        File root = new File(rootDir);
        if(!root.exists()){
            root.mkdir();
        }
        File voice = new File(voiceDir);
        if(!voice.exists()){
            voice.mkdir();
        }
        File image = new File(imageDir);
        if(!image.exists()){
            image.mkdir();
        }
        File file = new File(fileDir);
        if(!file.exists()){
            file.mkdir();
        }
        File avatar = new File(avatarDir);
        if(!avatar.exists()){
            avatar.mkdir();
        }
    }

    /**
     * Returns the image directory, creating any missing parents, or null after a toast when
     * storage is not mounted or the directory cannot be made.
     */
    public static File getImageFile() {
        if(!isSdCardMounted()){
            ToastUtil.showQuick("SD卡不存在");
            return null;
        }
        File mediaStorageDir = new File(imageDir);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            ToastUtil.showQuick("Path to file could not be created");
            return null;
        }
        return mediaStorageDir;
    }

    /**
     * Get the sdcard root directory, or null if no sdcard is mounted
     */
    public static String getExternalStoragePath() {
        // Returns null when external storage is not mounted.
        if(isSdCardMounted()){
            return  Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }


    /**
     * Detects whether a SDcard is mounted
     *
     * @return boolean
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
