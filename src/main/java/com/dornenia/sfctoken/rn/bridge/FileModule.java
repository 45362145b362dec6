/*
 * Holds a context and a public BOOKMARK name string.
 */
package com.dornenia.sfctoken.rn.bridge;

import android.content.Context;

public class FileModule {

    public static String BOOKMARK = "bookmark";
    Context context;
    public FileModule(Context context) {
        this.context = context;
    }

}
