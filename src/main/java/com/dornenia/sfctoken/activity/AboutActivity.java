/*
 * Shows the about screen, where three rows open the user agreement, open the version history, or
 * check for an update. The two web rows start WebShowActivity with a "link" and "title" extra
 * built from the stored "language" preference. The update check asks the server for the newest
 * version and caches the returned JSON under "version_message". It then compares that version
 * number with the installed versionName segment by segment, and either offers to start
 * UpdateService or toasts that the app is current.
 */
package com.dornenia.sfctoken.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.d_mine.WebShowActivity;
import com.dornenia.sfctoken.application.myService.UpdateService;
import com.dornenia.sfctoken.beans.VersionBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.agreement.AgreementUrls;

import retrofit2.Call;
import retrofit2.Response;

public class AboutActivity extends MyBaseActivity {

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        // Attaches the handlers from AboutActivity$$ViewBinder; without this call the three rows
        // do nothing.
        ButterKnife.bind(this);
        setLeftTitle(getString(R.string.关于我们),R.color.textColorBlack,17);
        setLeftIcon(R.drawable.back);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
    }

    @Override
    @OnClick({R.id.about_agreement, R.id.about_checkUpdate, R.id.about_updateHistory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_agreement:
                Intent intent = new Intent(this, WebShowActivity.class);
                // The language preference falls back to "3" when unset, and AgreementUrls turns it
                // into the agreement page URL.
                intent.putExtra("link", AgreementUrls.getAgreementUrl(PrefsUtil.getStringOrDefault(AboutActivity.this, "language", "3")));
                intent.putExtra("title", getResources().getString(R.string.用户协议));
                startActivity(intent);
                break;
            case R.id.about_checkUpdate:
                createSlidingMenu();
                break;
            case R.id.about_updateHistory:
                Intent intent1 = new Intent(this, WebShowActivity.class);
                // The base comes from the system property sfc.files.url, or the literal default,
                // and must end in "/" because the path is appended directly; with the default and
                // no stored language this gives ".../api/user/versionlist?language=3".
                intent1.putExtra("link", System.getProperty("sfc.files.url", "https://www.token-app.example/") + "api/user/versionlist?language=" + PrefsUtil.getStringOrDefault(AboutActivity.this, "language", "3"));
                intent1.putExtra("title", getResources().getString(R.string.版本日志));
                startActivity(intent1);
                break;
        }
    }

    // 检查新版本
    private void createSlidingMenu() {
        // Builds the version request and registers it through addCall before it is enqueued.
        Call<BaseResBean<VersionBean>> getCall = ApiClient.getRetrofit()
                .create(ServiceApi.class).getNewVersion("0","0");
        addCall(getCall);
        getCall.enqueue(new BaseCallback<BaseResBean<VersionBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<VersionBean>> call, Response<BaseResBean<VersionBean>> response) {
                // A response that arrives after the activity is destroyed is dropped before any UI
                // or preference work.
                if (destroyed) {
                    return;
                }

                // BaseCallback's own handling runs first, and isFailed() then reports whether that
                // handling judged the call failed.
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean<VersionBean> resBean=response.body();
                String out_data = new Gson().toJson(resBean.getOut_data());
                System.out.println("kdjdkksd===---------" + out_data);
                // The payload is serialized back to JSON; "{}" or "null" means the server sent no
                // version data, so nothing is cached or shown.
                if (out_data == null || "{}".equals(out_data) || "null".equals(out_data)) {
                    return;
                } else {
                    // The payload is cached before the comparison, so it is stored even when no
                    // update turns out to be needed.
                    PrefsUtil.putString(AboutActivity.this, "version_message", out_data);
                    VersionBean bean = new Gson().fromJson(out_data, VersionBean.class);
                    bean.getForcestatus();
                    try {
                        PackageManager packageManager = AboutActivity.this.getPackageManager();
                        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 1);
                        String localversion = packInfo.versionName;

                        // 逐段比较服务端版本号与本地版本号
                        String[] net_versions = bean.getNumber().split("\\.");
                        String[] local_versions = localversion.split("\\.");
                        int i = 0;
                        // Walks the server's segments in order, and the first unequal segment
                        // decides. For example, server "1.2.10" against local "1.2.9" reaches 10 >
                        // 9 and shows the dialog. Server "1.3.0" against local "1.3" treats the
                        // missing local segment as 0, finishes equal and toasts. Server "1.2"
                        // against local "1.2.1" stops after two equal segments and also toasts,
                        // because extra local segments are never read.
                        while (i < net_versions.length) {
                            int netSegment = Integer.parseInt(net_versions[i]);
                            int localSegment = i < local_versions.length ? Integer.parseInt(local_versions[i]) : 0;
                            if (netSegment > localSegment) {//有新版本
                                showUpdateDialog();
                                return;
                            } else if (netSegment < localSegment) {//不需要更新
                                break;
                            }
                            i++;
                        }
                        // Reached when all compared segments are equal or the server's version is
                        // lower.
                        ToastUtil.showQuick(getResources().getString(R.string.已是最新版本));

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<BaseResBean<VersionBean>> call, Throwable t) {
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
            }
        });
    }


    /**
     * Offers the update: the negative button only dismisses, and the positive one starts
     * UpdateService with an intent that carries no extras.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.find_new_version));
        builder.setNegativeButton(getResources().getString(R.string.Cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent service = new Intent(AboutActivity.this, UpdateService.class);

                startService(service);

            }
        });

        builder.show();
    }

    @Override
    public int getLayoutId() {
        // Layout resource for this screen, returned to MyBaseActivity.
        return R.layout.activity_about;
    }
}
