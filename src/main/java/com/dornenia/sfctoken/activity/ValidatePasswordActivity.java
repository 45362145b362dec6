/*
 * Login screen that checks an account and password against the server, saves the returned user and
 * closes itself. onCreate points WalletManager at the app's files directory and scans it for
 * wallets. handleContentView binds the views and hides the navigate bar. onClick then dispatches
 * by view id to login, registration, password recovery, language settings or a show/hide password
 * toggle. login checks the input and sends the account, the MD5 of the password and the language
 * setting. On success the callback adds the "0x" prefix to wallet addresses, stores the user
 * through UserSession and finishes. The back key must be pressed twice within one second to exit
 * the whole app.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.sfctoken.utils.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.consenlabs.tokencore.wallet.WalletManager;

import retrofit2.Call;
import retrofit2.Response;

public class ValidatePasswordActivity extends MyBaseActivity {

    @Bind(R.id.login_etUnameInput)
    EditText etUnameInput;
    @Bind(R.id.login_etPasswordInput)
    EditText etPasswordInput;
    @Bind(R.id.login_ivPasswordVisible)
    ImageView ivPasswordVisible;
    /**
     * Uptime of the last two back presses, with the oldest at index 0. Both start at zero, so a
     * first press is compared against zero and falls through to the toast.
     */
    private long pressTimes[] = new long[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The storage must be set before scanWallets, so that the scan reads wallets from the
        // files directory.
        WalletManager.storage = storageIn(getFilesDir());
        // load wallets from directory
        WalletManager.scanWallets();
    }


    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // Binding must come before initViews and onClick, because both use the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick({R.id.login_tvBtnlogin, R.id.login_tvToRegister, R.id.login_tvForgetPassword, R.id.login_ivPasswordVisible, R.id.login_allLanguage})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tvBtnlogin:
                login();
                break;
            case R.id.login_tvToRegister:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.login_tvForgetPassword:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.login_ivPasswordVisible:
                int curTransformationType = etPasswordInput.getInputType();
                // Only an exact match with the visible-password type counts as revealed; any other
                // type, such as the layout's starting one, is treated as hidden and switches to
                // visible.
                boolean isRevealPassword = curTransformationType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                int inputType = isRevealPassword ?
                        InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT :
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

                etPasswordInput.setInputType(inputType);
                // The icon is selected exactly while the password is shown in plain text.
                ivPasswordVisible.setSelected(!isRevealPassword);
                try {
                    Editable etable = etPasswordInput.getText();
                    // Puts the cursor back at the end of the text after the input type change.
                    Selection.setSelection(etable, etable.length());
                } catch (Exception e) {
                }
                break;
            case R.id.login_allLanguage:
                startActivity(new Intent(this, SettingLanguageActivity.class));
                break;
        }
    }

    /**
     * The login layout without the navigate bar, as on the login screen.
     */
    private void initViews() {
        hideNavigateBar();
    }

    private void login() {
        // Concatenating with "" turns the Editable into a String.
        String uName = etUnameInput.getText() + "";
        String password = etPasswordInput.getText() + "";

        // An empty account shows the username hint and stops before any request is made.
        if (!StringUtils.isNotEmpty(uName)) {
            ToastUtil.showQuick(getResources().getString(R.string.UserName));
            return;
        }
        if (!checkPassword(password))
            return;

        ServiceApi service = ApiClient.getRetrofit().create(ServiceApi.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", uName);
        // Only the Md5Util.md5 value of the password goes into the request; the plain text is not
        // sent.
        params.put("password", Md5Util.md5(password));
        // The language comes from preferences and defaults to "3" when none has been saved.
        params.put("language", PrefsUtil.getStringOrDefault(this, "language", "3"));

        Call<BaseResBean<UserBean>> call = service.login(params);
        showProgressHud("");

        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<UserBean>> call, Response<BaseResBean<UserBean>> response) {
                // Once the activity is destroyed, the response is dropped before it can touch any
                // views.
                if (destroyed)
                    return;

                // BaseCallback handles the response first, and isFailed then tells whether to stop
                // here.
                super.onResponse(call, response);
                if (isFailed())
                    return;

                if (!response.isSuccessful())
                    return;

                if (response.body() == null) {
                    return;
                }
                BaseResBean<UserBean> res = response.body();
                String message = ApiClient.resolveMessage(res);
                // Success depends on the resolved message being exactly the success literal. Any
                // other message goes down the else branch and is shown to the user.
                if ("请求成功".equals(message)) {
                    UserBean userBean = res.getOut_data();
                    if(userBean.getWallet().size()>0){
                        for(WalletBean w:userBean.getWallet()){
                            // Normalises each address, so "ab12" becomes "0xab12" while "0xab12"
                            // is left unchanged.
                            if(!w.getAddress().startsWith("0x")){
                                w.setAddress("0x"+w.getAddress());
                            }
                        }
                    }

                        UserSession.saveUser(userBean);
                        dismissProgressHud();
                        // The static flag is cleared before SystemActivity starts, so the next
                        // successful login only finishes this screen.
                        if (SFCApplication.isPushForceValidate) {
                            SFCApplication.isPushForceValidate = false;
                            LogUtil.debugTag("TAG_TO_SYSTEM","ValidatePasswordActivity success  isPushForceValidate true startActivity SystemActivity");
                            startActivity(new Intent(ValidatePasswordActivity.this, SystemActivity.class));
                        }
                        finish();
                } else {
                    dismissProgressHud();
                    // A rejected login drops every stored cookie before the server's message is
                    // shown.
                    ApiClient.cookieStore.removeAll();
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<UserBean>> call, Throwable t) {
                // The progress HUD is hidden and the throwable's message is shown before
                // BaseCallback's own onFailure runs.
                dismissProgressHud();
                ToastUtil.showQuick(t.getMessage());
                super.onFailure(call, t);

                if (isCanceled())
                    return;
            }
        });
    }

    /**
     * Only an empty password is rejected, with an error toast; there is no length or format rule.
     */
    public boolean checkPassword(String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtil.showQuick(getResources().getString(R.string.ErrorPassword));
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Shifts the older press into index 0 and records the new one at index 1. For presses at
        // 5000 and 5600 ms, 5000 >= 5600 - 1000 exits the app; a second press at 6200 gives 5000 <
        // 5200 and shows the toast instead.
        System.arraycopy(pressTimes, 1, pressTimes, 0, pressTimes.length - 1);
        pressTimes[pressTimes.length - 1] = SystemClock.uptimeMillis();
        if (pressTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
            // 如果连续两次点击返回键,则退出应用
            AppManager.finishAllActivities();
            // Every activity is finished and onAppExit runs before the process is killed, because
            // nothing after killProcess can be relied on to run.
            onAppExit();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        else {
            // The app name is read from the application's resources, with the currentApp string as
            // a fallback when it is empty.
            String appName = QSTApplication.getInstance().getResources().getString(R.string.app_name);
            if (StringUtils.isEmpty(appName))
                appName = getString(R.string.currentApp);

            ToastUtil.showQuick(getResources().getString(R.string.once_again_out) + appName);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
