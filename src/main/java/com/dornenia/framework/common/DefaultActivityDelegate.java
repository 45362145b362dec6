/*
 * Routes every ActivityDelegate hook to the matching method of the QSTBaseActivity it was built
 * with. Activities customise layout and lifecycle by overriding those methods.
 */
package com.dornenia.framework.common;

import android.os.Bundle;
import android.view.View;

/**
 * Activity行为默认实现.
 * 
 */
public class DefaultActivityDelegate extends ActivityDelegate {

    private QSTBaseActivity activity;
    
    /**
     * Built in a field initializer of QSTBaseActivity, before onCreate. The activity is only
     * called back once attach runs.
     */
    public DefaultActivityDelegate(QSTBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSetupActivity() {
        activity.setupSlidingMenu();
    }

    @Override
    public int getNavbarLayoutId() {
        return activity.getNavbarLayoutId();
    }

    @Override
    protected void updateNetworkType() {
        activity.updateNetworkType();
    }

    @Override
    protected int getLayoutId() {
        return activity.getLayoutId();
    }

    @Override
    protected View getCustomView() {
        return activity.getCustomView();
    }

    @Override
    protected void onContentViewReady(View contentView) {
        activity.handleContentView(contentView);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        activity.onInitData(savedInstanceState);
    }

}
