/*
 * Thin wrappers over android.util.Log that each return without logging when the static enabled
 * flag is false. The debug and warn methods use one fixed tag, while info, debugTag and debugClass
 * take the tag from the caller or from the class's simple name.
 */
package com.dornenia.framework.utils;

import android.util.Log;

public class LogUtil {
    private static boolean enabled = true;

    public static void debug(String msg) {
        if (!enabled) {
            return;
        }
        Log.d("DORNENIA TAG", msg);
    }

    public static void warn(String msg) {
        if (!enabled) {
            return;
        }
        Log.w("DORNENIA TAG", msg);
    }

    public static void info(String name, String msg) {
        if (!enabled) {
            return;
        }
        Log.i(name, msg);
    }

    public static void debugTag(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void debugClass(Class<?> clazz, String msg) {
        if (!enabled) {
            return;
        }
        Log.d(clazz.getSimpleName(), msg);
    }
}
