/*
 * Runs initialize on the IntentService worker thread only for intents whose action is
 * "initApplication"; other or null intents do nothing, and any exception is printed and dropped.
 */
package com.dornenia.sfctoken.application.myService;

import android.app.IntentService;
import android.content.Intent;

/**
 *
 * 初始化app，目前没有具体实现
 *
 */

public class InitializeService extends IntentService {


    public InitializeService() {
        // The name labels the worker thread.
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("initApplication".equals(action)) {
                try {
                    initialize();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void initialize() {

    }

}
