/*
 * Holds a context, the id and sig given by its creator, and a message list.
 */
package com.dornenia.sfctoken.rn.bridge;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationModule {
    Context context;
    private String id;
    private String sig;
    /**
     * synchronizedList locks each single call; iterating the list still needs a synchronized block
     * on it.
     */
    private List messages = Collections.synchronizedList(new ArrayList());

    public ConversationModule(Context context, String id, String sig) {
        Log.v("liuyi","===init im ConversationModule=====");
        this.context = context;
        this.id = id;
        this.sig = sig;
    }
}
