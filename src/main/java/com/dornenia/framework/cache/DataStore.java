package com.dornenia.framework.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small persistent key-value store: each key is one file under the app's files dir, holding a
 * serialized object (strings included), so values outlive the process.
 */
public class DataStore {

    private static DataStore instance;

    private final File dir;

    private DataStore(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "datastore");
        dir.mkdirs();
    }

    public static synchronized DataStore getInstance(Context context) {
        if (instance == null || !instance.dir.exists()) {
            instance = new DataStore(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        File file = new File(dir, key);
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            file.delete();
        }
    }

    /**
     * The stored value, or null when the key is absent or its file can't be read back.
     */
    public Object getObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public String getString(String key) {
        Object value = getObject(key);
        return value instanceof String ? (String) value : null;
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
