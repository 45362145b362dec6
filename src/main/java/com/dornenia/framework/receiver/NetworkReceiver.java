/*
 * Reacts to connectivity broadcasts by reading the current network type. Only when that type is
 * non-empty and differs from the shared static AppManager.networkType does it store the new type
 * there, log it and post message 1000 to the bound activity's handler. The no-argument constructor
 * leaves activity null, so that receiver only updates and logs.
 */
package com.dornenia.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.utils.NetworkUtils;
import com.dornenia.framework.utils.StringUtils;

public class NetworkReceiver extends BroadcastReceiver {

    private QSTBaseActivity activity;

    public NetworkReceiver() {

    }

    public NetworkReceiver(QSTBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取当前网络类型
        String netWorkType = NetworkUtils.getNetworkType(context);
        if (StringUtils.isNotEmpty(netWorkType)) {
            if (!netWorkType.equals(AppManager.networkType)) {
                AppManager.networkType = netWorkType;
                LogUtil.debugTag("QstFrameWork", netWorkType);
                if (activity != null && activity.handler != null) {
                    activity.handler.sendEmptyMessage(1000);
                }
            }
        }
    }
}
