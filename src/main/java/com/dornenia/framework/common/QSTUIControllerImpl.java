package com.dornenia.framework.common;

import android.os.Bundle;
import android.view.View;

/**
 * Forwards every hook to the given QSTBaseActivity, so the activity supplies the layouts and
 * receives the callbacks in the order init calls them. The hooks map onto the same activity
 * members DefaultActivityDelegate uses: getNavbarLayoutId, getLayoutId, getCustomView,
 * updateNetworkType, setupSlidingMenu, onInitData and handleContentView.
 */
public class QSTUIControllerImpl extends QSTUIController{

    private QSTBaseActivity mActivity;


    public QSTUIControllerImpl(QSTBaseActivity activity){
        this.mActivity = activity;
    }

    /**
     * 设置内容View之后调用
     */
    @Override
    protected void afterSetContentView() {
        mActivity.setupSlidingMenu();
    }

    @Override
    public int setNavigateBarLayout() {
        return mActivity.getNavbarLayoutId();
    }

    @Override
    protected void beforeInit() {
        // Called before init stores the activity, inflater or layouts, so the activity must not
        // use this controller's views here.
        mActivity.updateNetworkType();
    }

    @Override
    protected int setContentLayoutId() {
        return mActivity.getLayoutId();
    }

    @Override
    protected View setContentLayoutView() {
        return mActivity.getCustomView();
    }

    @Override
    protected void handleContentView(View contentView) {
        mActivity.handleContentView(contentView);
    }

    @Override
    protected void handleContentState(Bundle savedInstanceState) {
        mActivity.onInitData(savedInstanceState);
    }
}
