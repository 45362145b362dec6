/*
 * Stores the context, id and sig passed in by its creator.
 */
package com.dornenia.sfctoken.rn.bridge;

import android.content.Context;
import android.util.Log;

public class IMModule {

    /**
     * Because this field is static, each new instance overwrites the context seen by every
     * instance.
     */
    public static Context context;
    private String id;
    private String sig;
    private static final String TAG = "b";


    public IMModule(Context context, String id, String sig) {
        Log.v("liuyi","===init im module=====");
        this.context = context;
        this.id = id;
        this.sig = sig;
    }

}
