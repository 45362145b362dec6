/*
 * Declares typed put and get operations on a key-value store for boolean, double, int, long and
 * String values, plus removeKey. Each put returns a boolean, and each type has two getters: one
 * takes only the key, the other also the value to fall back on.
 */
package com.dornenia.framework.engine;

// Stand-in for the framework's IPropertyEngine: the typed preference operations QSTPropertyEngine
// implements.

public interface IPropertyEngine {

    boolean putBoolean(String key, boolean value);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    boolean putDouble(String key, double value);

    double getDouble(String key);

    double getDouble(String key, double defaultValue);

    boolean putInt(String key, int value);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    boolean putLong(String key, long value);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    boolean putString(String key, String value);

    String getString(String key);

    String getString(String key, String defaultValue);

    void removeKey(String key);
}
