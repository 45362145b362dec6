/*
 * Keeps the logged-in user and a trades list in two places: AppManager.sharedData in memory and
 * the persistent DataStore. Each save writes to both, and each read tries memory first before
 * falling back to DataStore. Login state comes from whether the stored user has a non-empty id.
 * logout sends the app back to the login screen before it clears the stored data.
 */
package com.dornenia.sfctoken.session;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.cache.DataStore;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.beans.TradesTemListBean;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.push.PushEvent;
import com.dornenia.sfctoken.utils.CrashReporter;
import com.dornenia.framework.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class UserSession {

    /**
     * 保存用户信息
     */
    public static void saveUser(UserBean user){
        if(user != null){
            // Memory and disk are written together. The crash reporter then gets the user's id,
            // nick and phone, and a PushEvent announces the change on the default EventBus.
            AppManager.sharedData.put("user", user);
            DataStore.getInstance(SFCApplication.getInstance()).put("user", user);
            CrashReporter.setUserInfo(user.getUserId(),user.getNick(),user.getTel());
            EventBus.getDefault().post(new PushEvent("saveOrUpDateUserCertificate"));
        }
    }

    public static void saveTrades(TradesTemListBean list) {
        Gson gson = new Gson();
        if (list != null) {
            // Trades are stored in both stores as a JSON string, not as the object; a null list is
            // ignored.
            AppManager.sharedData.put("trades", gson.toJson(list));
            DataStore.getInstance(SFCApplication.getInstance()).put("trades", gson.toJson(list));
        }
    }

    public static TradesTemListBean getTrades() {
        Gson gson = new Gson();
        TradesTemListBean list = null;
        // Memory is tried first, and if it holds no entry the DataStore string is parsed instead.
        // Gson yields null for a null string, so when neither store has a value the result is
        // null.
        if(AppManager.sharedData.containsKey("trades")) {
            String s = (String) AppManager.sharedData.get("trades");
            list = gson.fromJson(s,TradesTemListBean.class);
        }
        if(list == null) {
            String s = DataStore.getInstance(SFCApplication.getInstance()).getString("trades");
            list = gson.fromJson(s,TradesTemListBean.class);
        }
        return list;
    }

    /**
     * 获取用户信息
     */
    public static UserBean getUser(){
        UserBean user = null;

        if(AppManager.sharedData.containsKey("user")){
            user = (UserBean) AppManager.sharedData.get("user");
        }

        if(user == null){
            user = (UserBean) DataStore.getInstance(SFCApplication.getInstance()).getObject("user");
        }

        // Never returns null: with no stored user, an empty UserBean comes back, which isUserLogin
        // treats as logged out.
        if(user == null){
            user = new UserBean();
        }

        return user;
    }

    public static boolean isUserLogin(){
        UserBean user = getUser();
        // Logged in means the stored user has a non-empty user id.
        if(user != null && StringUtils.isNotEmpty(user.getUserId())){
            LogUtil.debugTag("JPush PushReceiver","isUserLogin true");
            return true;
        }
        LogUtil.debugTag("JPush PushReceiver","isUserLogin false");
        return false;
    }

    /**
     * 清空用户信息
     */
    public static void clearUser(){
        LogUtil.debugTag("JPush PushReceiver","clearUserEvidenceInfo");
        // The whole shared map is cleared only when a user entry exists; the cached trades are
        // removed from it every time. DataStore is cleared in full every time.
        if(AppManager.sharedData.containsKey("user")){
            AppManager.sharedData.clear();
        }
        AppManager.sharedData.remove("trades");

        DataStore.getInstance(SFCApplication.getInstance()).clear();
    }

    public static void logout(Activity activity, String kickoffText){
        LogUtil.debugTag("JPush PushReceiver","loginout");
        // Order: the wallet preference is removed, AppManager.finishAllActivities runs, the login
        // screen starts with the optional kick-off text, and only then is the stored user data
        // cleared.
        PrefsUtil.remove(activity, "Current_Wallet");
        AppManager.finishAllActivities();
        Intent intent = new Intent(activity, LoginActivity.class);
        if(StringUtils.isNotEmpty(kickoffText)){
            intent.putExtra("kickoffText",kickoffText);
        }
        activity.startActivity(intent);
        clearUser();
    }

}
