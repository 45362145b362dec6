/*
 * Main screen of the app, with four bottom tabs (wallet, AI, market, mine). Each tab is a fragment
 * in R.id.main_container, tagged "fragment0" to "fragment3" so that selectTab can find it by
 * index. onCreate registers for EventBus, may start verification, points WalletManager at the
 * files directory and restores the user's wallets from their keystores. handleContentView binds
 * the tab views, creates or reuses the fragments, which also fires an app version check, shows tab
 * 0 and fetches each coin's decimal count into preferences. Update dialogs can start
 * UpdateService, and an "Intall" event opens the downloaded APK. Back must be pressed twice within
 * one second to exit the process.
 */
package com.dornenia.sfctoken.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.common.QSTBaseFragment;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.utils.locale.LocaleUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.application.myService.UpdateService;
import com.dornenia.sfctoken.beans.CoinAssetsBean;
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.beans.VersionBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.fragment.AiFragment;
import com.dornenia.sfctoken.fragment.MarketFragment;
import com.dornenia.sfctoken.fragment.MyFragment;
import com.dornenia.sfctoken.fragment.WalletFragment;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.CollectionUtil;
import com.dornenia.framework.utils.LogUtil;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.consenlabs.tokencore.wallet.Identity;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MainActivity
 * 主页
 */
public class MainActivity extends MyBaseActivity {

    /**
     * Package-visible so that MainActivity$$ViewBinder can assign these fields and clear them on
     * unbind.
     */
    @Bind(R.id.main_home)
    TextView tvHome;
    @Bind(R.id.main_ai)
    TextView tvAI;
    @Bind(R.id.main_market)
    TextView tvMarket;
    @Bind(R.id.main_mine)
    TextView tvMine;

    /**
     * Tab order is home=0, ai=1, market=2, mine=3. This order must match the "fragment"+index tags
     * and the array built in selectTab.
     */
    private Fragment homeFragment;
    private Fragment aiFragment;
    private Fragment marketFragment;
    private Fragment mineFragment;


    /**
     * Reassigned by setupFragments and by each selectTab call, so each begins and commits its own
     * transaction.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * The last index passed to selectTab. onNewIntent falls back to it when no "fromWhere" extra
     * is given.
     */
    private int currentTab = 0;

    /**
     * 记录退出按钮的点击时间
     */
    private long[] backPressTimes = new long[2];
    /**
     * 自定义一个dialog
     */
    private AlertDialog.Builder dialogBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 返回当前选中的tab索引
     */
    public int createSlidingMenu() {
        return currentTab;
    }

    /**
     * The EventBus register here is paired with unregister in onDestroy. WalletManager.storage is
     * assigned before restoreWallets runs, so the wallet calls there see the storage in
     * getFilesDir().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);


        // When the app was started from a push, verification is skipped here and onResume forwards
        // to SystemActivity instead.
        if (SFCApplication.getInstance().isPushStartSystemActivity) {
            LogUtil.debugTag("TAG_TO_SYSTEM", "MainActivity isPushStartSystemActivity = true 首次启动,达到主页后,不开启验证,准备跳消息界面");
        } else {
            LogUtil.debugTag("TAG_TO_SYSTEM", "MainActivity isPushStartSystemActivity = false 首次启动,达到主页后,开启验证");
            handleAutoLogin();
        }

        WalletManager.storage = storageIn(getFilesDir());
        dialogBuilder = new AlertDialog.Builder(this);


        UserBean userBean = UserSession.getUser();
        List<WalletBean> userWallets = userBean.getWallet();
        if (!CollectionUtil.isEmpty(userWallets)) {
            // The "Current_Wallet" preference holds a wallet address. It is written only when
            // nothing is stored yet. Types are upper-cased before the compare, so "eth" also
            // matches. The loop stops at the first ETH wallet, and if there is none the preference
            // stays unset.
            String currentWallet = PrefsUtil.getString(this, "Current_Wallet");
            if (currentWallet == null) {
                //未选择钱包时，默认使用ETH钱包
                for (WalletBean walletBean : userWallets) {
                    if ("ETH".equals(walletBean.getType().toUpperCase())) {
                        PrefsUtil.putString(MainActivity.this, "Current_Wallet", walletBean.getAddress());
                        break;
                    }
                }
            }
            // Runs whenever the wallet list is non-empty, whether or not a default wallet was just
            // chosen.
            restoreWallets();

        }


    }

    /**
     * Starts verification only when the "AutoLogin" extra equals "First_auto_login". A missing
     * extra or any other value does nothing.
     */
    private void handleAutoLogin() {
        Intent intent = getIntent();
        String isAuto = intent.getStringExtra("AutoLogin");
        if (null != isAuto && "First_auto_login".equals(isAuto)) {
            SFCApplication.getInstance().startVerification(this);
        }
    }

    /**
     * The stored language is reapplied on every resume, falling back to "3" when none is saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocaleUtil.setLanguage(this, PrefsUtil.getStringOrDefault(getApplicationContext(),
                "language", "3"));

        // Passes the "AutoLogin" extra of the intent that started this activity on to
        // SystemActivity.
        if (SFCApplication.getInstance().isPushStartSystemActivity) {
            LogUtil.debugTag("TAG_TO_SYSTEM", "MainActivity isPushStartSystemActivity = true 主页跳消息 SystemActivity");
            Intent intent = new Intent(this, SystemActivity.class);
            Intent intentFromLastActivity = getIntent();
            String AutoLogin = intentFromLastActivity.getStringExtra("AutoLogin");
            intent.putExtra("AutoLogin", AutoLogin);
            startActivity(intent);

        }
    }

    /**
     * ButterKnife.bind must come before selectTab, which reads tvHome and the other tab views.
     * setupFragments must also come first, or selectTab finds fragmentManager null and only
     * recolors the tabs.
     */
    @Override
    public void handleContentView(View rootView) {
        super.handleContentView(rootView);
        ButterKnife.bind(this);
        hideNavigateBar();
        setupFragments();

        selectTab(0);


        loadCoinAssets();
    }


    /**
     * 安装
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the tag "Intall", spelled exactly this way, is handled. Every other event is
        // ignored.
        String tag = event.getTag();
        if ("Intall".equals(tag)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The APK path is fixed: the Download folder under the external storage root.
            File file = new File(Environment.getExternalStorageDirectory() + "/Download/SCF_Token.apk");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "com.dornenia.sfctoken.fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            MainActivity.this.startActivity(intent);
        }
    }

    /**
     * A "fromWhere" extra of 0 to 3 picks a tab. For example, 2 shows the market tab. A missing
     * extra gives -1, which reselects the current tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int fromWhere = -1;
        if (getIntent() != null) {
            fromWhere = intent.getIntExtra("fromWhere", -1);
        }
        if (fromWhere > -1) {
            selectTab(fromWhere);
        } else {
            selectTab(currentTab);
        }
    }


    /**
     * 检查应用是否更新
     */
    private void checkAppVersion() {
        // Sends "0","0" to getNewVersion. The version info is stored under "version_message", and
        // the server version is compared with versionName numerically, part by part. "1.2.10"
        // against "1.2.9" prompts because 10 > 9. "1.3" against "1.2.5" prompts at the second
        // part. "2.0.1" against "2.0" compares 1 with the padded 0 and prompts. "1.2" against
        // "1.2.1" runs out of server parts with all equal, so there is no prompt. A part that is
        // not a number throws, the outer catch takes it, and no dialog is shown.
        Call<BaseResBean<VersionBean>> call = ApiClient.getRetrofit().create(ServiceApi.class).getNewVersion("0", "0");
        call.enqueue(new Callback<BaseResBean<VersionBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<VersionBean>> call, Response<BaseResBean<VersionBean>> response) {

                // The response can arrive after the activity is destroyed. Returning here keeps a
                // dialog from being shown on a finished activity.
                if (MainActivity.this.destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }

                if (null == response.body()) {
                    return;
                }

                System.out.println("版本信息:  " + new Gson().toJson(response.body()));
                try {
                    BaseResBean<VersionBean> baseResBean = response.body();
                    String versions = new Gson().toJson(baseResBean.getOut_data());


                    // Gson writes a null out_data as "null" and an object with no fields as "{}".
                    // Both stop here before anything is stored or compared.
                    if (null == versions || "{}".equals(versions) || "null".equals(versions)) {
                        return;
                    } else {
                        PrefsUtil.putString(MainActivity.this, "version_message", versions);
                    }

                    PackageManager manager = MainActivity.this.getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(MainActivity.this.getPackageName(), 1);
                        String code = info.versionName;
                        String httpCode = baseResBean.getOut_data().getNumber();

                        String[] httpNew = httpCode.split("\\.");
                        String[] nativeNew = code.split("\\.");

                        for (int i = 0; i < httpNew.length; i++) {
                            int nativePart = i < nativeNew.length ? Integer.parseInt(nativeNew[i]) : 0;
                            if (Integer.parseInt(httpNew[i]) > nativePart) {

                                // A forcestatus of "1" gives the forced dialog. Any other value,
                                // including null, gives the optional one.
                                if ("1".equals(baseResBean.getOut_data().getForcestatus())) {

                                    showUpdateDialog("1");
                                    return;
                                } else {

                                    showUpdateDialog("0");
                                    return;
                                }
                            } else if (Integer.parseInt(httpNew[i]) < nativePart) {
                                return;
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed request is ignored, so no update prompt appears.
            @Override
            public void onFailure(Call<BaseResBean<VersionBean>> call, Throwable t) {


            }
        });
    }

    /**
     * 弹出更新dialog
     *
     * @param type 0代表非强制更新，1代表强制更新
     */
    private void showUpdateDialog(String type) {

        // The forced dialog cannot be cancelled and has only the download button. After
        // UpdateService starts, a second non-cancelable "loading" dialog is shown from the shared
        // dialogBuilder. The optional dialog adds a Cancel button and shows no progress dialog.
        if ("1".equals(type)) {
            //强制更新：startService并在自定义dialogBuilder上显示 正在更新
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.find_new_version)).setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MainActivity.this.startService(new Intent(MainActivity.this, UpdateService.class));
                            // dialogBuilder is created once in onCreate and reused, so each forced
                            // download shows a fresh dialog built from it.
                            dialogBuilder
                                    .setTitle(getResources().getString(R.string.find_new_version))
                                    .setMessage(getResources().getString(R.string.loading_back))
                                    .setCancelable(false).show();
                        }
                    });
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.find_new_version)).setPositiveButton(getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //非强制更新：调用startService，但是不显示正在更新
                            MainActivity.this.startService(new Intent(MainActivity.this, UpdateService.class));
                        }
                    }
            );
            builder.setNegativeButton(getResources().getString(R.string.Cancel), null);
            builder.show();
        }
    }

    /**
     * 检查更新并初始化fragment，默认显示第一个tab
     */
    private void setupFragments() {
        // The version check is fired here, so it runs every time the content view is handled.
        checkAppVersion();


        fragmentManager = getSupportFragmentManager();
        // Fragments restored after recreation are found by tag and reused. The isAdded checks
        // below then keep them from being added a second time.
        homeFragment = fragmentManager.findFragmentByTag("fragment0");
        if (homeFragment == null) {
            homeFragment = WalletFragment.newInstance();
        }

        aiFragment = fragmentManager.findFragmentByTag("fragment1");
        if (aiFragment == null) {
            aiFragment = AiFragment.newInstance();
        }

        marketFragment = fragmentManager.findFragmentByTag("fragment2");
        if (marketFragment == null) {
            marketFragment = MarketFragment.newInstance();
        }

        mineFragment = fragmentManager.findFragmentByTag("fragment3");
        if (mineFragment == null) {
            mineFragment = MyFragment.newInstance();
        }


        fragmentTransaction = fragmentManager.beginTransaction();
        if (!homeFragment.isAdded()) {
            fragmentTransaction.add(R.id.main_container, homeFragment, "fragment0");
        }
        if (!aiFragment.isAdded()) {
            fragmentTransaction.add(R.id.main_container, aiFragment, "fragment1");
        }

        if (!marketFragment.isAdded()) {
            fragmentTransaction.add(R.id.main_container, marketFragment, "fragment2");
        }

        if (!mineFragment.isAdded()) {
            fragmentTransaction.add(R.id.main_container, mineFragment, "fragment3");
        }

        // Hiding the other three leaves only the wallet fragment visible, which matches the
        // selectTab(0) call that follows in handleContentView.
        fragmentTransaction.hide(aiFragment);
        fragmentTransaction.hide(marketFragment);
        fragmentTransaction.hide(mineFragment);

        fragmentTransaction.commit();

    }

    /**
     * 按钮事件监听
     *
     * @param view
     */
    @Override
    @OnClick({R.id.main_home, R.id.main_ai, R.id.main_market, R.id.main_mine})
    public void onClick(View view) {
        // Maps each tab id to its index. These are the same four ids the view binder attaches
        // listeners to.
        switch (view.getId()) {
            case R.id.main_home:
                selectTab(0);
                break;
            case R.id.main_ai:
                selectTab(1);
                break;
            case R.id.main_market:
                selectTab(2);
                break;
            case R.id.main_mine:
                selectTab(3);
                break;

        }
    }

    /**
     * 通过索引设置fragment显示
     *
     * @param index
     */
    public void selectTab(int index) {
        // The index and the tab colors (blue when selected, gray otherwise) are updated before any
        // fragment lookup. The tab bar therefore reflects the index even when the method returns
        // early below.
        currentTab = index;

        tvHome.setSelected(index == 0);
        tvHome.setTextColor(getResources().getColor(index == 0 ? R.color.textColorBlue3 : R.color.textColorGrayB9));

        tvAI.setSelected(index == 1);
        tvAI.setTextColor(getResources().getColor(index == 1 ? R.color.textColorBlue3 : R.color.textColorGrayB9));

        tvMarket.setSelected(index == 2);
        tvMarket.setTextColor(getResources().getColor(index == 2 ? R.color.textColorBlue3 : R.color.textColorGrayB9));


        tvMine.setSelected(index == 3);
        tvMine.setTextColor(getResources().getColor(index == 3 ? R.color.textColorBlue3 : R.color.textColorGrayB9));

        // fragmentManager stays null until setupFragments has run.
        if (fragmentManager == null) {
            return;
        }
        // The tag is built from the index. For example, 2 gives "fragment2", the market fragment.
        // If no fragment has that tag, or it is not a QSTBaseFragment, visibility is left
        // unchanged.
        Fragment toShow = fragmentManager.findFragmentByTag("fragment" + index);
        if (toShow == null) {
            return;
        }

        if (!(toShow instanceof QSTBaseFragment)) {
            return;
        }
        //隐藏其他fragment，只显示选中的fragment
        fragmentTransaction = fragmentManager.beginTransaction();
        // The array order must match the tag numbers, so that position i is hidden unless it is
        // the selected index.
        Fragment[] fragments = new Fragment[]{homeFragment, aiFragment, marketFragment,mineFragment};
        for (int i = 0; i < fragments.length; ++i) {
            if (index != i) {
                fragmentTransaction.hide(fragments[i]);
            }
        }
        fragmentTransaction.show(toShow);
        fragmentTransaction.commit();
    }


    /**
     * 从服务器获取各币种的小数位数并保存到本地
     */
    private void loadCoinAssets() {
        // Sends "" and "-1" to getCoinAssets. On success, each coin's decimal count is stored
        // under its coin name plus "_", so a coin "ETH" is saved under "ETH_". Success is decided
        // by the resolved message being exactly "请求成功". Any other message is shown as a toast, and
        // a transport failure shows the server-busy tip.
        Call<BaseResBean<List<CoinAssetsBean>>> baseResBeanCall = ApiClient.getRetrofit().create(ServiceApi.class).getCoinAssets("", "-1");
        baseResBeanCall.enqueue(new Callback<BaseResBean<List<CoinAssetsBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<CoinAssetsBean>>> call, Response<BaseResBean<List<CoinAssetsBean>>> response) {

                if (MainActivity.this.destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }

                if (null == response.body()) {
                    return;
                }
                BaseResBean<List<CoinAssetsBean>> baseResBean = response.body();
                String msg = ApiClient.resolveMessage(baseResBean);
                if ("请求成功".equals(msg)) {
                    List<CoinAssetsBean> assets = baseResBean.getData();
                    // The null check sits in the loop condition, so a response with no data list
                    // stores nothing.
                    for (int i = 0; assets != null && i < assets.size(); i++) {
                        PrefsUtil.putString(MainActivity.this, assets.get(i).getCoinName() + "_", assets.get(i).getDecimalCount());
                    }
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<CoinAssetsBean>>> call, Throwable t) {
                ToastUtil.showQuick(MainActivity.this.getResources().getString(R.string.tip_server_busy));
            }
        });

    }


    /**
     * 根据用户钱包的keystore恢复本地钱包
     */
    private void restoreWallets() {
        // Creates an identity under the user's nick, then passes every wallet's keystore string to
        // scanWallets on MAINNET.
        UserBean userBean = UserSession.getUser();
        List<WalletBean> wallets = userBean.getWallet();
        if (wallets.size() != 0) {
            // Nothing unlocks the identity's own wallet, so its password is random and has no hint.
            Identity.createIdentity(userBean.getNick(), new BigInteger(130, new SecureRandom()).toString(32), "", "MAINNET", "");

            ArrayList<String> list = new ArrayList<>();
            for (WalletBean walletBean : wallets) {
                list.add(walletBean.getKeystore());
            }
            WalletManager.scanWallets(list, "MAINNET");
        }
    }

    /**
     * 按两次退出程序
     */
    @Override
    public void onBackPressed() {
        //如果两次按键时间间隔大于1000毫秒，则不退出
        System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
        // backPressTimes keeps the last two press times. The older entry shifts down, then the
        // newest is written. For presses at 5000 ms and 5600 ms the array becomes [5000, 5600].
        // Since 5000 >= 5600 - 1000, the app exits. On the first press the older entry is still 0.
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
        if (backPressTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
            // Exit order: finish all tracked activities, run onAppExit, then kill the process and
            // call System.exit.
            AppManager.finishAllActivities();
            onAppExit();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
           // The toast ends with app_name, or with the currentApp string when app_name is empty.
           String appName = QSTApplication.getInstance().getResources().getString(R.string.app_name);
            ToastUtil.showQuick("再按一次退出"
                    + (StringUtils.isEmpty(appName) ? getResources().getString(R.string.currentApp) : appName));
        }
    }

    /**
     * Unregistering here matches the register in onCreate, so no events are delivered to this
     * activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
