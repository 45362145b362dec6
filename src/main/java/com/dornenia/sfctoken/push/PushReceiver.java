/*
 * Handles JPush broadcast intents. Each intent's action and extras are logged, a registration
 * broadcast is announced on the EventBus as a PushEvent, and an opened notification launches a
 * screen. The screen is chosen from three things: the "noticeType" field in the extras JSON,
 * whether AppManager reports any activity on top of the stack, and whether a user is logged in.
 * The whole incoming bundle is copied into the launch intent, so the chosen activity receives the
 * same push extras. On some paths a static flag on SFCApplication is raised before launching.
 */
package com.dornenia.sfctoken.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornenia.framework.activities.QSTStartActivity;
import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.sfctoken.activity.SystemActivity;
import com.dornenia.sfctoken.activity.ValidatePasswordActivity;
import com.dornenia.sfctoken.activity.e_all_used.ValidatePatternActivity;
import com.dornenia.sfctoken.activity.e_all_used.ValidatePrinterActivity;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.framework.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info("JPush PushReceiver", "intent.getAction() " + intent.getAction());

        // The extras are used below without a null check, so each handled intent is expected to
        // carry a bundle.
        Bundle bundle = intent.getExtras();
        LogUtil.info("JPush PushReceiver", "bundle " + bundle.toString());

        // The raw extras JSON is only logged here; startTargetActivity reads it from the bundle
        // again to parse it.
        String extraJson = bundle.getString("cn.jpush.android.EXTRA");
        if (!TextUtils.isEmpty(extraJson)) {
            LogUtil.info("JPush PushReceiver", "extra : " + extraJson);
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

            LogUtil.info("JPush PushReceiver", "接收Registration Id : " + regId);
            // The event carries only its source label; the registration id itself is only logged.
            EventBus.getDefault().post(new PushEvent("PushReceiver"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // This defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtil.debugTag("JPush PushReceiver", intent.getAction() + " connected state change to " + connected);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtil.info("JPush PushReceiver", "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.info("JPush PushReceiver", "接受到推送下来的通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtil.info("JPush PushReceiver", "用户点击打开了通知");

            // Only the notification-opened action leads to navigation; custom messages and
            // received notifications are only logged.
            startTargetActivity(context, bundle);
        } else {
            LogUtil.info("JPush PushReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Parses the push extras and, unless parsing or launching throws, starts one activity. A null
     * or non-JSON extra makes the JSONObject constructor throw, and the catch below only logs it,
     * so nothing is started.
     */
    private void startTargetActivity(Context context, Bundle bundle) {
        String extraJson = bundle.getString("cn.jpush.android.EXTRA");

        try {
            JSONObject jsonObject = new JSONObject(extraJson);
            // optString returns "" for a missing key, so pushes without noticeType take the
            // ordinary-message branch.
            String noticeType = jsonObject.optString("noticeType");
            Class toClass;
            QSTBaseActivity topActivity = AppManager.getTopActivity();

            if ("system".equals(noticeType)) {
                if (topActivity == null) {
                    //栈内无页面
                    if (UserSession.isUserLogin()) {
                        // With no activity on the stack the app starts from QSTStartActivity
                        // whether or not a user is logged in; only the logged-in case raises
                        // isPushStartSystemActivity.
                        toClass = QSTStartActivity.class;
                        SFCApplication.isPushStartSystemActivity = true;
                        LogUtil.debugTag(TAG_TO_SYSTEM, "栈内无activity,已登录,跳启动页.isPushStartSystemActivity = true延迟让主页跳消息");
                    } else {
                        toClass = QSTStartActivity.class;
                        LogUtil.debugTag(TAG_TO_SYSTEM, "栈内无activity,未登录,跳启动页");
                    }
                } else {
                    //栈内有页面
                    LogUtil.debugTag(TAG_TO_SYSTEM, "topActivity " + topActivity.getClass().getSimpleName());

                    if (UserSession.isUserLogin()) {
                        // When the user is logged in and a printer, pattern or password validation
                        // screen is on top, that same screen is relaunched and isPushForceValidate
                        // is raised instead of going to SystemActivity.
                        if (topActivity.getClass() == ValidatePrinterActivity.class
                                || topActivity.getClass() == ValidatePatternActivity.class //手势密码
                                || topActivity.getClass() == ValidatePasswordActivity.class) {//验证页面,跳验证
                            toClass = topActivity.getClass();
                            SFCApplication.isPushForceValidate = true;
                            LogUtil.debugTag(TAG_TO_SYSTEM, "栈内有activity,已登录,验证在栈顶,跳验证,isPushForceValidate = true");
                        } else {
                            toClass = SystemActivity.class;
                            LogUtil.debugTag(TAG_TO_SYSTEM, "栈内有activity,已登录,跳消息中心");
                        }
                    } else {
                        // When no user is logged in but screens are open, the top screen's class
                        // is relaunched rather than any message screen.
                        toClass = topActivity.getClass();
                        LogUtil.debugTag(TAG_TO_SYSTEM, "栈内有activity,未登录状态,跳栈顶,一定是登录或者验证界面, 跳到登录或者验证界面");
                    }

                }
            } else { //普通消息
                // For any other noticeType, the start page is launched if the stack is empty;
                // otherwise the top activity's class is relaunched.
                if (topActivity == null) {
                    toClass = QSTStartActivity.class;
                    LogUtil.debugTag(TAG_TO_SYSTEM, "普通消息 栈顶无activity,跳启动页");
                } else {
                    toClass = topActivity.getClass();
                    LogUtil.debugTag(TAG_TO_SYSTEM, "普通消息 栈顶有activity,跳栈顶activity");
                }
            }

            LogUtil.debugTag(TAG_TO_SYSTEM, "toClass " + toClass.getSimpleName());
            // For example, with noticeType "system", a logged-in user and an ordinary page on top,
            // the intent targets SystemActivity with all push extras copied.
            Intent mIntent = new Intent(context, toClass);
            mIntent.putExtras(bundle);
            // A new task is needed when starting an activity from a non-activity context such as a
            // receiver's.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            // Any exception raised while parsing or launching ends here and is only logged; no
            // fallback screen is started.
            LogUtil.debugTag("JPush PushReceiver", "Unexpected: extras is not a valid json " + e.getMessage());
        }
    }

    /**
     * Log tag shared by the navigation-decision messages in startTargetActivity.
     */
    private static final String TAG_TO_SYSTEM = "TAG_TO_SYSTEM";
}
