/*
 * Static helpers for the signed-in user and for switching screens. The user bean is stored under
 * the key "user" both in AppManager.sharedData and in DataStore. findUserCertificate reads memory
 * first and DataStore second. When neither holds a user, it cancels queued OkHttp calls and
 * returns an empty UserBean instead of null. isUserLogin and getToken both rely on that lookup.
 * loginout finishes every activity, starts LoginActivity and only then wipes the stored
 * credentials.
 */
package com.dornenia.sfctoken.engins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.cache.DataStore;
import com.dornenia.framework.utils.NetworkUtils;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.okHttp.OkHttpUtils;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.beans.UserBean;

import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class AppEngine {

    /**
     * Returns false while the application instance is not yet set, so it can be called very early
     * without touching a null context.
     */
    public static boolean isNetworkAvailable() {
        SFCApplication instance = SFCApplication.getInstance();
        if (instance == null) return false;
        return NetworkUtils.isNetworkAvailable(instance);
    }

    /**
     * 保存或更新用户信息
     *
     * @param user
     */
    public static void saveOrUpDateUserCertificate(UserBean user) {
        // Null is ignored. The user goes into both the in-memory map and DataStore, which
        // findUserCertificate falls back to.
        if (user != null) {
            Log.e("AAAAAAAAAAAAAAAAs", user.getWallet() == null ? "null" : user.getWallet().size() + "");
            AppManager.sharedData.put("user", user);
            DataStore cache = DataStore.getInstance(SFCApplication.getInstance());
            cache.put("user", user);
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserBean findUserCertificate() {

        // The lookup order is the in-memory map first, then the persisted DataStore copy.
        UserBean obj = null;
        if (AppManager.sharedData.containsKey("user")) {
            obj = (UserBean) AppManager.sharedData.get("user");
        }
        if (obj == null) {
            // A user read from DataStore is not put back into the in-memory map, so each miss reads
            // DataStore again.
            DataStore cache = DataStore.getInstance(SFCApplication.getInstance());
            obj = (UserBean) cache.getObject("user");
        }

        // Only calls still waiting in the dispatcher queue are cancelled; calls already running go
        // on.
        if (obj == null) {
            //没有用户信息时取消排队中的请求
            OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
            if (okHttpClient != null) {
                Dispatcher dispatcher = okHttpClient.dispatcher();
                List<Call> calls = dispatcher.queuedCalls();
                for (Call call : calls) {
                    call.cancel();
                }
            }

            // Callers therefore never get null, but they do get a bean that holds no stored user
            // data.
            obj = new UserBean();
        }

        return obj;
    }

    /**
     * 判断是否已经登录了
     *
     * @return
     */
    public static boolean isUserLogin() {
        UserBean obj = findUserCertificate();
        // A user counts as logged in only when its user id is non-empty.
        return obj != null && StringUtils.isNotEmpty(obj.getUserId());
    }

    /**
     * 获得token
     *
     * @return
     */
    public static String getToken() {
        // Each call repeats the full lookup, so with no stored user it may read DataStore and
        // cancel queued requests.
        return findUserCertificate().getUserId();
    }

    /**
     * 清空用户凭证
     */
    public static void clearUserEvidenceInfo() {
        // Clears the whole global map, not just "user", and only when a user is present. DataStore is
        // always wiped entirely.
        if (AppManager.sharedData.containsKey("user")) {
            AppManager.sharedData.clear();
        }
        DataStore cache = DataStore.getInstance(SFCApplication.getInstance());
        cache.clear();

    }

    //退出登录
    public static void loginout(Activity activity, String kickofftext) {
        PrefsUtil.remove(activity, "");
        //关闭所有activity
        AppManager.finishAllActivities();
        Intent intent = new Intent(activity, LoginActivity.class);
        if (StringUtils.isNotEmpty(kickofftext)) {
            intent.putExtra("kickoffText", kickofftext);
        }
        activity.startActivity(intent);
        // Credentials are cleared after the login screen has been launched. This wipes the
        // in-memory map and the whole DataStore.
        clearUserEvidenceInfo();
    }

    //根据不同情况启动activity
    public static void fromWhere(Activity activity, int fromWhere) {
        // This Activity overload finishes the caller after starting MainActivity. The Context
        // overload below does not finish anything.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        activity.startActivity(intent);
        activity.finish();
    }
    //根据不同情况启动activity
    public static void fromWhere(Context activity, int fromWhere) {
        // Passes the same fromWhere extra to MainActivity but leaves the calling screen open.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        activity.startActivity(intent);
    }
}
