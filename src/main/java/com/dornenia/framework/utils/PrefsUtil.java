/*
 * Reads and writes typed values in the single private preferences file named app_prefs, reopening
 * it through the given context on every call. Writers return the result of a synchronous commit,
 * so true means the value reached storage, and readers return the caller's default when the key is
 * absent.
 */
package com.dornenia.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    /**
     * commit blocks until the write is stored, so calling this on the main thread holds that
     * thread for the duration of the disk write.
     */
    public static boolean putString(final Context context, final String key, final String value) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(final Context context, final String key) {
        // Passing null as the default means a missing key yields null, so callers must check the
        // result before using it.
        return getStringOrDefault(context, key, null);
    }

    public static String getStringOrDefault(final Context context, final String key, final String defaultValue) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void remove(final Context context, final String key) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Unlike the put methods, this returns nothing, so the outcome of commit is not passed
        // back.
        prefs.edit().remove(key).commit();
    }

    public static boolean putBoolean(final Context context, final String key, final boolean value) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(final Context context, final String key, final boolean defaultValue) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // If the key holds a value of another type, for example one written with putString,
        // SharedPreferences throws ClassCastException rather than returning the default; the same
        // holds for the other typed getters.
        return prefs.getBoolean(key,defaultValue);
    }

    public static boolean putInt(final Context context, final String key, final int value) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(final Context context, final String key, final int defaultValue) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static boolean putLong(final Context context, final String key, final long value) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(final Context context, final String key, final long defaultValue) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Longs and ints are stored as distinct types, so a key written with putInt cannot be read
        // back through getLong.
        return prefs.getLong(key, defaultValue);
    }

    public static boolean putFloat(final Context context, final String key, final float value) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(final Context context, final String key, final float defaultValue) {
        final SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return prefs.getFloat(key, defaultValue);
    }
}
