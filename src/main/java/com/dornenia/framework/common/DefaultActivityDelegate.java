package com.dornenia.framework.common;

import android.os.Bundle;
import android.view.View;

/**
 * Activity行为默认实现.
 * 
 */
public class DefaultActivityDelegate extends ActivityDelegate {

    /**
     * Assigned from the activity's field initializer, before its onCreate runs, so calls through
     * it belong only inside attach and later.
     */
    private QSTBaseActivity activity2;
    
    public DefaultActivityDelegate(QSTBaseActivity newactivity) {
        this.activity2 = newactivity;
    }

    /**
     * Each hook forwards to the owning activity, so subclasses customise by overriding the
     * activity methods, not this class.
     */
    @Override
    protected void onSetupActivity() {
        activity2.setupSlidingMenu();
    }

    @Override
    public int getNavbarLayoutId() {
        return activity2.getNavbarLayoutId();
    }

    @Override
    protected void updateNetworkType() {
        activity2.updateNetworkType();
    }

    @Override
    protected int getLayoutId() {
        return activity2.getLayoutId();
    }

    @Override
    protected View getCustomView() {
        return activity2.getCustomView();
    }

    @Override
    protected void onContentViewReady(View contentView) {
        activity2.handleContentView(contentView);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        activity2.onInitData(savedInstanceState);
    }

}
