/*
 * Reads the stored id and sig from the private "user" preferences and hands them to a new
 * ConversationModule and IMModule. The static instance field keeps the most recently constructed
 * module.
 */
package com.dornenia.sfctoken.rn.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ChatModule {
    private String id;
    private String sig;
    private static final String TAG = "ChatModule";
    Context context;
    IMModule imModule;
    ConversationModule conversationModule;

    static ChatModule instance;

    /**
     * Both values are read again whenever either is still null; absent keys leave them null, and
     * they are passed on as they are.
     */
    void loadCredentials(){
        if(id == null || sig == null) {
            id = preferences.getString("id", null);
            sig = preferences.getString("sig", null);
        }
    }

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public ChatModule(Context context) {
        Log.v("liuyi","====init chat module===");
        this.context = context;
        // preferences must be assigned before loadCredentials runs, because that method reads it.
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();

        loadCredentials();

        conversationModule = new ConversationModule(context, id, sig);
        imModule = new IMModule(context, id, sig);
        instance = this;
    }
}
