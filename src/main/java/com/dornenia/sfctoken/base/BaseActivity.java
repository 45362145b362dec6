/*
 * Gives activities lifecycle logging and a shared click path. Every lifecycle callback logs under
 * "lifecycle " plus the concrete class name, and onCreate stores the activity as context and
 * fetches the application instance. onClick drops clicks within a second of the last accepted one,
 * then calls normalOnClick. Only when the network is available does it call checkNetWorkOnClick;
 * otherwise it shows a toast. Subclasses override those two hooks rather than onClick.
 */
package com.dornenia.sfctoken.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.utils.NetworkUtils;

import java.util.Calendar;

//请继承该类
public abstract class BaseActivity extends QSTBaseActivity implements View.OnClickListener {

    /**
     * getClass runs on the concrete subclass, so a MainActivity logs as "lifecycle MainActivity".
     */
    public final String tag = getClass().getSimpleName();
    public final String logPrefix = "lifecycle ";
    public String getLifecycleTag(){
        return logPrefix + tag;
    }

    protected Context context;
    private SFCApplication app;


    // 防止重复点击
    private long lastClickTime = 0L;
    private static final long DELAY_TIME = 1000L;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.debugTag(getLifecycleTag(), "onNewIntent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debugTag(getLifecycleTag(), "onCreate");
        // context is null until super.onCreate has returned.
        context = this;
        app = SFCApplication.getInstance();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debugTag(getLifecycleTag(), "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debugTag(getLifecycleTag(), "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debugTag(getLifecycleTag(), "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debugTag(getLifecycleTag(), "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debugTag(getLifecycleTag(), "onStop");
    }

    @Override
    public void onDestroy() {
        LogUtil.debugTag(getLifecycleTag(), "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.debugTag(getLifecycleTag(), "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.debugTag(getLifecycleTag(), "onRestoreInstanceState");
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The check is strictly greater: with the last accepted click at 10,000 ms, clicks at
        // 10,800 and 11,000 are dropped without moving lastClickTime, and one at 11,001 passes.
        // The first click always passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > DELAY_TIME) {
            lastClickTime = currentTime;
            // Runs before the network check, so it fires even when offline.
            normalOnClick(v);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.网络失败请检查网络设置), Toast.LENGTH_SHORT).show();
            } else {
                checkNetWorkOnClick(v);
            }
        }
    }

    protected void checkNetWorkOnClick(View v) {

    }

    protected void normalOnClick (View v) {

    }

}
