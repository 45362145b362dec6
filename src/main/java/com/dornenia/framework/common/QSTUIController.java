/*
 * Builds an activity's whole screen from a shell layout, an optional navigation bar and a content
 * view, all chosen by subclass hooks, then offers helpers for that bar and the soft keyboard. init
 * drives the order: beforeInit, inflating the drawer or plain shell according to the drawer flag,
 * adding the bar when its hook gives a layout other than -1, adding the content view,
 * setContentView, and then afterSetContentView, handleContentState and handleContentView. Every
 * bar helper acts only if a bar was inflated, and the text and button ones only when that view
 * implements INavigate.
 */
package com.dornenia.framework.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dornenia.framework.R;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.view.INavigate;
import com.dornenia.framework.view.QSTNavigateBar;

/**
 *
 * Ui控制器基类
 *
 */
public abstract class QSTUIController {

    /** 引用Activity对象 **/
    private Activity mActivity;
    /** 默认的内容View **/
    public View mContentLayout;
    /** 抽屉布局的内容 **/
    private FrameLayout mDrawerContentView;
    /** Layout布局加载器 **/
    private LayoutInflater mLayoutInflater;
    /** 导航条布局View **/
    private View mNavigateBarView;
    /** 内容View **/
    private View mContentView;
    /** 抽屉布局有效 **/
    private boolean isDrawerLayoutEnable;
    /** 根FrameLayout **/
    private FrameLayout mRootFrameLayout;


    protected abstract void beforeInit();

    protected abstract void afterSetContentView();

    public abstract int setNavigateBarLayout();

    protected abstract int setContentLayoutId();

    protected abstract View setContentLayoutView();

    protected abstract void handleContentView(View contentView);

    protected abstract void handleContentState(Bundle savedInstanceState);

    /**
     * Must run once, after setDrawerLayoutEnable if a drawer is wanted; every getter and the
     * keyboard helpers rely on the fields it fills.
     */
    public void init(Activity activity, Bundle savedInstanceState) {

        //初始化通知
        beforeInit();
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        // 自身内容布局xml
        int mContentLayoutId = setContentLayoutId();
        //如果是抽屉布局
        if(isDrawerLayoutEnable){
            // The drawer shell also exposes a FrameLayout for drawer content; in the plain shell
            // mDrawerContentView stays null.
            mContentLayout = mLayoutInflater.inflate(R.layout.qst_draweractivity, null);
            mDrawerContentView = (FrameLayout) mContentLayout.findViewById(R.id.drawerContent_View);
        }else{
            mContentLayout = mLayoutInflater.inflate(R.layout.qst_activity, null);
        }
        // Both shells must contain these ids, since the bar and content are stacked inside the
        // LinearLayout.
        LinearLayout mRootView = (LinearLayout) mContentLayout.findViewById(R.id.qst_root_view);
        mRootFrameLayout = (FrameLayout)mContentLayout.findViewById(R.id.qst_content_fl);

        // -1 表示没有对应布局
        if (setNavigateBarLayout() != -1) {
            // The hook is called a second time here, so it should return the same id on each call.
            mNavigateBarView = mLayoutInflater.inflate(setNavigateBarLayout(), null);
            mRootView.addView(mNavigateBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 添加自身内容布局View
        mContentView = setContentLayoutView();
        // A view from setContentLayoutView wins; the layout id is inflated only when that hook
        // returns null and the id is not -1.
        if (mContentView == null && mContentLayoutId != -1) {
            mContentView = mLayoutInflater.inflate(mContentLayoutId, null);
        }
        // The content fills the remaining space below the bar, which was added first and so sits
        // on top.
        mRootView.addView(mContentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mActivity.setContentView(mContentLayout);
        // These callbacks run only after setContentView, so the shell is attached when subclasses
        // touch it; saved state is handled before the shell view is handed over.
        afterSetContentView();
        handleContentState(savedInstanceState);
        handleContentView(mContentLayout);
    }


    /**
     * 设置是否是抽屉布局
     * @param isEnable
     */
    public void setDrawerLayoutEnable(Boolean isEnable){
        // Read only inside init, so changing it afterwards has no effect on the inflated shell.
        this.isDrawerLayoutEnable = isEnable;
    }

    /**
     * 隐藏导航条
     */
    public final void hideNavigateBar() {
        LogUtil.debugClass(QSTUIController.class, "hideNavigateBar hasTitle :" + (mNavigateBarView != null));
        if (mNavigateBarView != null) {
            mNavigateBarView.setVisibility(View.GONE);
        }
    }


    /**
     * 显示导航条
     */
    public final void showNavigateBar() {
        LogUtil.debugClass(QSTUIController.class, "showTitleView hasTitle :" + (mNavigateBarView != null));
        if (mNavigateBarView != null) {
            mNavigateBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示导航条,是则返回true,否则返回false
     */
    public final boolean isNavigateBarShowing() {
        LogUtil.debugClass(QSTUIController.class, "isTitleShowing hasTitle :" + (mNavigateBarView != null));
        boolean isTitleShowing = false;
        if (mNavigateBarView != null) {
            // Only VISIBLE counts as showing; INVISIBLE and GONE both give false, as does having
            // no bar.
            isTitleShowing = (mNavigateBarView.getVisibility() == View.VISIBLE);
        }
        return isTitleShowing;
    }

    /**
     * 获取的导航条高度
     */
    public final int getNavigateBarHeight() {
        int height = 0;
        if (mNavigateBarView != null) {
            // View height is 0 until the bar has been laid out, so calling this during init gives
            // 0.
            height = mNavigateBarView.getHeight();
        }
        return height;
    }

    /**
     * 显示或隐藏键盘
     */
    public void toggleSoftInput() {
        // Acts only when some view in the activity has focus and is attached to a window;
        // otherwise nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View localView = mActivity.getCurrentFocus();
            if (localView != null && localView.getWindowToken() != null) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard(View view) {
        // Hides the keyboard for the window holding the given view; a null view or a detached one
        // (no window token) is ignored.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                final IBinder localIBinder = view.getWindowToken();
                if (localIBinder != null) {
                    inputMethodManager.hideSoftInputFromWindow(localIBinder, 0);
                }
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        // Same as the overload above, but uses the activity's currently focused view instead of a
        // caller-supplied one.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View localView = mActivity.getCurrentFocus();
            if (localView != null && localView.getWindowToken() != null) {
                IBinder windowToken = localView.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }


    public View getContentView(){
        return mContentView;
    }

    public View getContentLayout(){
        return mContentLayout;
    }

    public View getNavigateBar(){
        return  mNavigateBarView;
    }

    public FrameLayout getDrawerContentView(){
        return mDrawerContentView;
    }


    /**
     * Any value other than VISIBLE hides the bar with GONE, so passing INVISIBLE removes its space
     * as well.
     */
    public void setNavigateBarVisible(int visible){
        if(mNavigateBarView != null){
            if(visible == View.VISIBLE){
                showNavigateBar();
            }else{
                hideNavigateBar();
            }
        }
    }




    //设置导航条Title文本
    public void setNavigateTitle(String navigateTitle,int textcolor,int textSize){
        // With no bar, or a bar that does not implement INavigate, this and every following
        // navigation setter does nothing.
        if(mNavigateBarView instanceof INavigate){
            ((INavigate)mNavigateBarView).setNavigateTitle(navigateTitle,textcolor,textSize);
        }
    }

    //设置导航条Title文本
    public void setNavigateTitle(int navigateTitleRes){
        if(mNavigateBarView instanceof INavigate){
            ((INavigate)mNavigateBarView).setNavigateTitle(navigateTitleRes);
        }
    }


    public void setNavLeftBtnDrawable(int resId){
        if(mNavigateBarView instanceof INavigate){
            ((INavigate)mNavigateBarView).setNavLeftBtnDrawable(resId);
        }
    }

    public void setNavLeftBtn(String text,int textcolor,int textSize){
        if(mNavigateBarView instanceof INavigate){
            ((INavigate)mNavigateBarView).setNavLeftBtn(text,textcolor,textSize);
        }
    }


    public void setNavRightBtnDrawable(int resId){
        if(mNavigateBarView instanceof INavigate){
            ((INavigate)mNavigateBarView).setNavRightBtnDrawable(resId);
        }
    }


    public void setNavRightBtn(String text,int textcolor,int textSize){
        if(mNavigateBarView instanceof INavigate){
            ((INavigate)mNavigateBarView).setNavRightBtn(text,textcolor,textSize);
        }
    }


    public void setNavigateBarClickListener(QSTNavigateBar.NavigateBarListener mClickListener){
        if(mNavigateBarView instanceof INavigate){
            ((INavigate)mNavigateBarView).setNavigateBarClickListener(mClickListener);
        }
    }


    /**
     * Package-private; returns null when there is no INavigate bar.
     */
    String getNavigateTitle(){
        String navigateTitle = null;
        if(mNavigateBarView instanceof INavigate){
            navigateTitle = ((INavigate)mNavigateBarView).getNavigateTitle();
        }
        return navigateTitle;
    }

    public void setNavigateStyle(QSTNavigateBar.NavigateBarStyle style){
        if(mNavigateBarView instanceof INavigate){
            ((INavigate)mNavigateBarView).setNavigateStyle(style);
        }
    }
}
