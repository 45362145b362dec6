/*
 * Runs an in-app upgrade through a shared singleton that holds the context, the current dialog and
 * a cancel flag. getInstance must be called first to set the context, then update shows a
 * non-cancelable prompt with the version and tip text. Confirming checks the install permission on
 * API 26+, switches the same dialog to a progress view and starts a tagged download. The cancel
 * button aborts the download by that tag. A finished download launches the system package
 * installer and closes all activities. For forced updates, declining at either stage also closes
 * every activity.
 */
package com.dornenia.sfctoken.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.finalteam.galleryfinal.utils.FileProvider7;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.utils.FileAccessor;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.utils.okHttp.OkHttpUtils;
import com.dornenia.framework.utils.okHttp.callback.FileCallBack;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.application.SFCApplication;

import java.io.File;

import okhttp3.Call;

public class Ys_Upgrade {
    /**
     * Created eagerly and shared by every caller, so each getInstance and update call overwrites
     * the same fields.
     */
    private static Ys_Upgrade ourInstance = new Ys_Upgrade(); // 升级管理实例
    /**
     * Dialog currently on screen; the dismiss listener sets it back to null.
     */
    private H5DialogTip mTipDialog;//  提示对话框管理
    /**
     * Lets onError tell a user cancellation apart from a real download failure.
     */
    private boolean isCancle = false;//是否取消
    /**
     * Context from the latest getInstance call; it builds the dialog, is cast to MyBaseActivity
     * for the permission request and launches the installer.
     */
    private Context mContext;

    private Ys_Upgrade() {
    }

    /**
     * 获取实例
     * @param context 上下文
     * @return 实例对象
     */
    public static Ys_Upgrade getInstance(Context context) {
        // The context is replaced on every call, so update uses whichever caller came last.
        ourInstance.mContext = context;

        return ourInstance;
    }

    /**
     * 升级入口
     * @param isForceupdate 是否强制升级
     * @param mUpdateTip 提示内容
     * @param mNewVersion 新版本
     * @param url 更新链接
     */
    public void update(final boolean isForceupdate, String mUpdateTip, String mNewVersion, final String url) {
        // A new dialog is built on each update call.
        mTipDialog = new H5DialogTip(mContext, R.style.Csv_UpgrageDialog);
        mTipDialog.setDialog(R.layout.vs_upgradedialog);
        mTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check makes dismissing an older dialog leave the fields of a newer
                // one untouched; clearing mContext drops the activity reference.
                if (mTipDialog == dialog) {
                    mTipDialog = null;
                    mContext = null;
                }
            }
        });
        mTipDialog.getmContent().setText(mUpdateTip);
        mTipDialog.getTvVersion().setText("新版本:V"+mNewVersion);
        mTipDialog.getmTitle().setText("软件更新提示");
        mTipDialog.getmButtonOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 26 the app needs the user's consent to install packages. Without it,
                // the code requests consent and closes the dialog instead of downloading.
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean b = SFCApplication.getInstance().getPackageManager().canRequestPackageInstalls();
                    if (!b) {//不允许安装
                        //请求允许安装的权限
                        ActivityCompat.requestPermissions((MyBaseActivity) mContext, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 0x9000);
                        mTipDialog.dismiss();
                        return;
                    }
                }
                // Reuses the same dialog as the progress view: it hides the prompt texts, the OK
                // button and the divider, shows the progress bar and its text, and relabels the
                // cancel button.
                mTipDialog.getmTitle().setText("下载进度");
                mTipDialog.getTv_tips().setVisibility(View.GONE);
                mTipDialog.getTvVersion().setVisibility(View.GONE);
                mTipDialog.getmContent().setVisibility(View.GONE);
                mTipDialog.getmButtonOk().setVisibility(View.GONE);
                mTipDialog.divider.setVisibility(View.GONE);
                mTipDialog.getmProgress().setVisibility(View.VISIBLE);
                mTipDialog.getmText().setVisibility(View.VISIBLE);
                mTipDialog.getmButtonCancel().setText("取消下载");
                // Replaces the prompt-phase cancel listener, so during the download the button
                // aborts the request.
                mTipDialog.getmButtonCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadCancel();
                        // Set in the same click as the cancel, so onError, which reads it, shows
                        // "已取消" instead of the server-busy message.
                        isCancle = true;
                        mTipDialog.dismiss();
                        // For a forced update, cancelling leaves the app instead of letting it run
                        // on the old version.
                        if (isForceupdate)
                            AppManager.finishAllActivities();
                    }
                });

                downloadUpgrade(url);
                // Cleared after starting the download, so an earlier cancel does not label this
                // download's errors as cancellations.
                isCancle = false;
            }
        });
        // Prompt-phase cancel: closes the dialog, and for a forced update also finishes all
        // activities.
        mTipDialog.getmButtonCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipDialog.dismiss();
                if (isForceupdate)
                    AppManager.finishAllActivities();
            }
        });
        mTipDialog.showDialog();
    }

    /**
     * 下载升级
     * @param url 下载链接
     */
    private void downloadUpgrade(String url) {
        // tag(this) ties the request to the singleton so downloadCancel can abort it. The file is
        // saved in FileAccessor's directory under the name taken from the URL.
        OkHttpUtils.get().url(url)
                .tag(this)
                .build()
                .execute(new FileCallBack(FileAccessor.getFilePathName().getAbsolutePath(), getFileNameFromURL(url)) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(isCancle){
                            ToastUtil.showQuick("已取消");
                        }else{
                            ToastUtil.showQuick(SFCApplication.getInstance().getString(R.string.tip_server_busy));
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Scaled to a percentage and truncated by the cast, e.g. 0.427 gives 42.7,
                        // which becomes 42.
                        float pro = progress * 100;
                        mTipDialog.getmProgress().setProgress((int)pro);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Uses mContext to start the installer, which also finishes all
                        // activities, and then closes the progress dialog.
                        installApk(mContext, response.getAbsolutePath());
                        mTipDialog.dismiss();
                    }
                });
    }

    /**
     * 安装程序
     * @param context 上下文
     * @param fileName 程序名称
     */
    private void installApk(Context context, String fileName) {
        PrefsUtil.putBoolean(context, "isFirstRun", false);
        File fileInstall = new File(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The helper sets the intent's data and the APK MIME type, so ACTION_VIEW opens the system
        // package installer for the downloaded file.
        FileProvider7.setIntentDataAndType(SFCApplication.getInstance(), intent, "application/vnd.android.package-archive",
                fileInstall, true);
        context.startActivity(intent);
        // Every activity is finished once the installer has been started.
        AppManager.finishAllActivities();
    }

    /**
     * 从URL取得文件名
     * @param fileURL url
     * @return 文件名
     */
    private String getFileNameFromURL(String fileURL) {
        String fileName = new String(fileURL);
        // Keeps the text after the last slash: "a/b/app.apk" gives "app.apk". With no slash,
        // lastIndexOf returns -1, so the start index becomes 0 and the whole string is kept.
        return fileName.substring(fileName.lastIndexOf("/") + 1);
    }

    /**
     * 下载取消
     */
    private void downloadCancel(){
        // Cancels every request tagged with this singleton, which here is the download started by
        // downloadUpgrade.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 提示 对话框管理
     */
    class H5DialogTip extends Dialog {
        private TextView mTitle;
        private TextView mContent;
        private Button mButtonOk;
        private Button mButtonCancel;
        private Csb_UpgradeProgress mProgress;
        private TextView mText;
        private TextView tv_tips;
        private TextView tvVersion;
        public View divider;

        public TextView getTv_tips() {
            return tv_tips;
        }

        public TextView getTvVersion() {
            return tvVersion;
        }

        public TextView getmTitle() {
            return mTitle;
        }

        public TextView getmContent() {
            return mContent;
        }

        public Button getmButtonOk() {
            return mButtonOk;
        }

        public Button getmButtonCancel() {
            return mButtonCancel;
        }

        public Csb_UpgradeProgress getmProgress() {
            return mProgress;
        }

        public TextView getmText() {
            return mText;
        }

        public H5DialogTip(Context context) {
            super(context);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        public H5DialogTip(Context context, int style) {
            super(context,style);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        protected H5DialogTip(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        /**
         * 对话框设置
         * @param AlterLayoutResID 布局
         */
        public void setDialog(int AlterLayoutResID){
            // Must run before the getters are used. Any ID missing from the layout leaves its
            // field null, and update dereferences these fields without checks.
            setContentView(AlterLayoutResID);
            mTitle = (TextView) findViewById(R.id.txt_Title);
            mContent = (TextView) findViewById(R.id.txt_content);
            mButtonOk = (Button) findViewById(R.id.dialog_button_ok);
            mButtonCancel = (Button) findViewById(R.id.dialog_button_cancel);
            mProgress = (Csb_UpgradeProgress) findViewById(R.id.progress);
            mText = (TextView) findViewById(R.id.txt);
            tv_tips = (TextView) findViewById(R.id.tv_tips);
            tvVersion = (TextView) findViewById(R.id.tvVersion);
            divider = findViewById(R.id.divider);
        }

        /**
         * 显示对话框
         */
        public void showDialog(){
            // Shows the dialog once setDialog has filled in its views.
            show();
        }
    }
}
