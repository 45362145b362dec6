/*
 * Routes app start to a guide, login or home activity. getLayoutId caches destination classes,
 * guide images, indicator settings, a StartupHandler and the app key from the QSTApplication.
 * handleContentView then calls createSlidingMenu, or leaves that to onActivityResult when a
 * PermissionHelper is set. createSlidingMenu posts message 1001, 1002 or 1003 based on the
 * first-run flag and the network type, and onNetworkMessage maps each code to a destination and
 * finishes this activity. For code 1003 a StartupHandler chooses the destination through a
 * NavigationCallback; without one, the code falls back to 1002 after another 1.5 s.
 */
package com.dornenia.framework.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.dornenia.framework.R;
import com.dornenia.framework.activities.premission.PermissionHelper;
import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.locale.LocaleUtil;
import com.dornenia.framework.view.circleindicator.IndicatorConfig2;

public class QSTStartActivity extends QSTBaseActivity {

    /**
     * When this is non-null at handleContentView, routing waits until onActivityResult receives
     * RESULT_OK.
     */
    public PermissionHelper permissionHelper;

    private QSTApplication app = null;

    private int[] images; //引导页Images

    /**
     * Holds the application's main activity class; message 1002 and onNavigate treat it as the
     * login page.
     */
    private Class loginClass = null;//登录页

    /**
     * Holds the application's start activity class, used as the home page, for example when
     * isLogEnabled is true.
     */
    private Class homeClass = null;//主页

    private IndicatorConfig2 indicatorConfig;  //引导页Indicator配置

    private StartupHandler startupHandler; //动态启动页回调

    private String startupMessage;

    @Override
    public void updateNetworkType() {
        super.updateNetworkType();

        // Applies fullscreen on top of whatever the base class does when the network type is
        // updated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        // The fields filled here are read by handleContentView and onNetworkMessage; if the
        // application is not a QSTApplication they all stay null.
        Application application = getApplication();
        if (application instanceof QSTApplication) {
            app = (QSTApplication) application;
            loginClass = app.getMainActivityClass();
            homeClass = app.getStartActivityClass();
            images = app.getSplashImages();
            indicatorConfig = app.getIndicatorConfig();
            startupHandler = app.getStartConfig();
            startupMessage = app.getAppKey();
        }

        // A missing application and a layout id of 0 both fall back to the built-in
        // qst_start_activity layout.
        int layoutId = app != null ? app.getLayoutResId() : 0;
        if (layoutId == 0) {
            LogUtil.debug("this app is user default startActivityLayout");
            layoutId = R.layout.qst_start_activity;
        }
        return layoutId;
    }

    @Override
    public void handleContentView(View view) {
        //隐藏虚拟键
        hideNavigateBar();

        if (app != null) {
            app.onActivityAttached(this);
        }

        if (permissionHelper == null) {
            createSlidingMenu();
        }
    }

    /**
     * 根据首次运行和网络状态发送启动消息
     */
    private void createSlidingMenu() {
        // The flag defaults to true when it was never stored, so a fresh install posts 1001 after
        // 1.5 s. A "disconnect" network type posts 1002 after 1.5 s, and any other type posts 1003
        // at once.
        if (PrefsUtil.getBoolean(QSTStartActivity.this, "isFirstRun", true)) {
            handler.sendEmptyMessageDelayed(1001, 1500);
        } else if (AppManager.networkType.equals("disconnect") || AppManager.networkType.equals("disconnect")) {
            handler.sendEmptyMessageDelayed(1002, 1500);
        } else {
            handler.sendEmptyMessage(1003);
        }
    }

    public void showToast(String message) {
        // Forwards the string to LocaleUtil.setLanguage; onNetworkMessage calls this with the
        // cached app key before routing.
        LocaleUtil.setLanguage(this, message);
    }

    @Override
    public void onNetworkMessage(Message msg) {
        // Runs for every message, including codes other than 1001 to 1003, which route nowhere.
        showToast(startupMessage);
        if (msg != null && msg.what == 1001) {//首次加载
            if (app == null) {
                throw new IllegalArgumentException("you must set a login Activity or home Activity in you Application.");
            }
            // The guide opens only when both images and an indicator config exist, and
            // QSTSplashActivity then clears isFirstRun itself. The direct routes below clear the
            // flag after starting their target.
            if (images != null && indicatorConfig != null) {
                startActivity(new Intent(this, QSTSplashActivity.class));
                finish();
            } else {
                // With isLogEnabled false and a login class set, login opens; otherwise the home
                // class is required, and having neither throws.
                if (loginClass != null && !app.isLogEnabled()) {//设置了登录页
                    startActivity(new Intent(this, loginClass));
                    finish();
                    PrefsUtil.putBoolean(QSTStartActivity.this, "isFirstRun", false);
                } else {
                    if (homeClass != null) {
                        startActivity(new Intent(this, homeClass));
                        finish();
                        PrefsUtil.putBoolean(QSTStartActivity.this, "isFirstRun", false);
                    } else {
                        throw new IllegalArgumentException("you must set a login Activity or home Activity in you Application.");
                    }
                }
            }
        } else if (msg != null && msg.what == 1002) {
            //无网络或没有设置StartupHandler的情况下
            if (loginClass != null) {
                // When isLogEnabled is true and homeClass is set, the login page is skipped and homeClass opens.
                if (app.isLogEnabled() && homeClass != null) {//判断自动登录
                    startActivity(new Intent(this, homeClass));
                    finish();
                } else {
                    startActivity(new Intent(this, loginClass));
                    finish();
                }
            } else {//没有设置loginClass
                // Without a login class, home is the only target; having neither throws
                // IllegalArgumentException.
                if (homeClass != null) {
                    startActivity(new Intent(this, homeClass));
                    finish();
                } else {
                    throw new IllegalArgumentException("you must set a login Activity or home Activity in you Application.");
                }
            }
        } else if (msg != null && msg.what == 1003) {
            //开机时，联网的情况下
            if (startupHandler != null) {
                // The handler decides when and which callback to invoke; both callbacks start an
                // activity and finish this one.
                startupHandler.handle(new NavigationCallback() {
                    @Override
                    public void onNavigate() {
                        //跳到登录介面
                        if (loginClass == null) {
                            throw new IllegalArgumentException("you must set a login Activity or home Activity in you Application.");
                        }
                        //判断自动登录
                        if (app.isLogEnabled() && homeClass != null) {
                            // Same choice as message 1002: auto login enabled with a home class
                            // set skips the login page.
                            startActivity(new Intent(QSTStartActivity.this, homeClass));
                            finish();
                        } else {
                            startActivity(new Intent(QSTStartActivity.this, loginClass));
                            finish();
                        }
                    }

                    @Override
                    public void onAutoLogin() {
                        //跳到主页介面
                        if (homeClass == null) {
                            throw new IllegalArgumentException("you must set a login Activity or home Activity in you Application.");
                        }
                        Intent homeIntent = new Intent(QSTStartActivity.this, homeClass);
                        // Marks the home intent so the target can tell this start came from
                        // automatic login; onNavigate adds no such extra.
                        homeIntent.putExtra("AutoLogin", "First_auto_login");
                        startActivity(homeIntent);
                        finish();
                    }
                });
            } else {//没有设置StartupHandler
                // Falls back to the no-network route after a further 1.5 s delay.
                handler.sendEmptyMessageDelayed(1002, 1500);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK leaves createSlidingMenu uncalled, so no routing message is
        // posted.
        if (resultCode != RESULT_OK)
            return;

        PermissionHelper permissionHelper = this.permissionHelper;
        if (permissionHelper != null) {
            permissionHelper.handleActivityResult(requestCode, resultCode, data);
            // Routing starts only after the helper has seen the result; this is the step
            // handleContentView skipped while a helper was set.
            createSlidingMenu();
        }
    }

    /**
     * Given by QSTStartActivity to a StartupHandler; its two methods are the only ways this
     * activity navigates on code 1003.
     */
    public static interface NavigationCallback {
        /**
         * 跳转到登录页或者主页
         */
        public void onNavigate();

        /**
         * 携带自动登录标记跳转到主页
         */
        public void onAutoLogin();
    }

    /**
     * Supplied by the application through getStartConfig; handle receives the callback and must
     * call one of its methods for navigation to happen.
     */
    public static interface StartupHandler {
        public void handle(NavigationCallback callback);
    }
}
