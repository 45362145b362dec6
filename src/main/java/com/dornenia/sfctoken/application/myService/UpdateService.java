/*
 * Each start command replaces any earlier completion receiver, then reads the saved version JSON,
 * deletes an old APK file and enqueues its URL with DownloadManager into the public Downloads
 * directory. The receiver checks the completion broadcast against the stored downloadId before
 * posting the event, so other downloads are ignored. onDestroy unregisters any receiver still
 * held.
 */
package com.dornenia.sfctoken.application.myService;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.google.gson.Gson;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.beans.VersionBean;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 这是一个下载更新包的服务，
 * 下载完成后发送安装事件并停止服务
 */

public class UpdateService extends Service {


    private BroadcastReceiver installReceiver;

    /**
     * Set from enqueue; stays -1 until then.
     */
    private long downloadId = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     *
     * 注册下载完成的广播，然后开始下载apk
     *
     * */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Unregistering first keeps repeated start commands from leaving several receivers
        // registered.
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                EventBus.getDefault().post(new MessageEvent("Intall", "22"));
                // Unregistered and nulled here so that onDestroy, reached through stopSelf, does
                // not unregister it twice.
                unregisterReceiver(installReceiver);
                installReceiver = null;
                stopSelf();
            }
        };

        registerReceiver(installReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        startDownload();
        // After a kill the system may restart the service and call this again; the intent is not
        // read, so a restart begins a fresh download.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        super.onDestroy();
    }

    private void startDownload() {

        // Removes an earlier copy at the same public Downloads path the request writes to.
        File file = new File(
                Environment.getExternalStorageDirectory() + "/Download/" + "SCF_Token.apk");
        if (file.exists())
            file.delete();

        // The version JSON must already be saved under this key; the parse and the getUrl call sit
        // outside the try, so only the request and enqueue steps are caught.
        String strVersion = PrefsUtil.getStringOrDefault(this, "version_message", "");
        Gson gson = new Gson();
        VersionBean swb = gson.fromJson(strVersion, VersionBean.class);
        String strUrl = swb.getUrl();
        try{
            DownloadManager manager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
            //通过Url创建一个下载请求
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(strUrl));
            request.setTitle("SCF_Token");
            request.setDescription(getResources().getString(R.string.loading));
            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "SCF_Token.apk");
            // allowScanningByMediaScanner lets the media scanner index the file, and the
            // notification stays up after the download completes.
            if (Build.VERSION.SDK_INT >= 11) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // 将该下载请求放入请求队列， 返回值是此次下载的id
            downloadId = manager.enqueue(request);

            //toast 下载提示
            ToastUtil.showQuick(getResources().getString(R.string.loading_back));
        }catch(Exception e){
            // A bad URL or an enqueue failure shows this toast and stops the service; onDestroy
            // then unregisters the receiver.
            ToastUtil.showQuick("The load path is Error!");
            stopSelf();
        }


    }

}
