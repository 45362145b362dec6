/*
 * Drives the login screen: tapping login reads the name and password, checks that both are
 * non-empty, and sends the name, an MD5 of the password and the stored language preference to the
 * login endpoint. On the success message, wallet addresses are given a "0x" prefix where missing,
 * the user is saved to the session, and MainActivity replaces this screen; any other message
 * clears the cookie store and is shown as a toast. The activity is registered with EventBus
 * between onCreate and onDestroy, and an event received in that window sets the tag handed to
 * MainActivity. The back key exits the process only on a second press within one second.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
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
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.FingerprintUtil;
import com.dornenia.sfctoken.utils.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.consenlabs.tokencore.wallet.WalletManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends MyBaseActivity {
    @Bind(R.id.login_etUnameInput)
    EditText etUnameInput;
    @Bind(R.id.login_etPasswordInput)
    EditText etPasswordInput;

    @Bind(R.id.login_ivPasswordVisible)
    ImageView ivPasswordVisible;
    /**
     * Stays null unless a MessageEvent with tag "TO_system" and message "from_login" arrives
     * before login succeeds; it is then passed to MainActivity as the "Tag_sys" extra.
     */
    private String systemTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here pairs with the unregister in onDestroy; only events posted while
        // registered reach onMessageEven.
        EventBus.getDefault().register(this);

        // WalletManager.storage is assigned before scanWallets is called, using storage built from
        // the app's files directory.
        WalletManager.storage = storageIn(getFilesDir());
        WalletManager.scanWallets();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void handleContentView(View root) {
        super.handleContentView(root);

        // The @Bind fields are null until this call, so no code may use them earlier in the
        // lifecycle.
        ButterKnife.bind(this);
        hideNavigateBar();

    }


    /**
     * All five ids route here; the switch picks the action by view id, and an id not listed does
     * nothing.
     */
    @OnClick({R.id.login_tvForgetPassword, R.id.login_tvToRegister, R.id.login_tvBtnlogin, R.id.login_ivPasswordVisible, R.id.login_allLanguage})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tvBtnlogin:
                createSlidingMenu();
                break;
            case R.id.login_tvToRegister:
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                break;
            case R.id.login_ivPasswordVisible:
                // visible is true only when the input type equals the visible-password variation
                // exactly; a tap switches to the other type, and the icon's selected state follows
                // the new visibility.
                boolean visible = etPasswordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                etPasswordInput.setInputType(visible ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPasswordVisible.setSelected(!visible);

                // Puts the cursor after the last character once the type has changed, e.g.
                // position 6 for "abc123"; any exception is ignored because only the cursor
                // position is at stake.
                try {
                    Editable editText = etPasswordInput.getText();
                    Selection.setSelection(editText, editText.length());
                } catch (Exception e) {
                    // 光标移动失败时忽略
                }

                break;
            case R.id.login_tvForgetPassword:
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
                break;
            case R.id.login_allLanguage:
                startActivity(new Intent(LoginActivity.this, SettingLanguageActivity.class));
                break;
        }
    }

    /**
     * 登陆操作
     */
    private void createSlidingMenu() {
        // Concatenating with "" turns the Editable contents into a String; the name check runs
        // before the password check, and either failure shows a toast and returns with no request
        // made.
        String uname = etUnameInput.getText() + "";
        String password = etPasswordInput.getText() + "";
        if (!StringUtils.isNotEmpty(uname)) {
            ToastUtil.showQuick(getResources().getString(R.string.UserName));

            return;
        }

        if (!checkPassword(password)) {
            return;
        }

        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);


        Map<String, String> user = new HashMap<>();
        user.put("account", uname);
        // Only the MD5 of the password leaves the device; the language falls back to "3" when no
        // preference is stored.
        user.put("password", Md5Util.md5(password));
        user.put("language", PrefsUtil.getStringOrDefault(this, "language", "3"));

        Call<BaseResBean<UserBean>> call = api.login(user);
        // The progress HUD is shown and the call is handed to addCall before enqueueing, so the
        // callbacks below are the ones that dismiss the HUD.
        showProgressHud("");
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<UserBean>> call, Response<BaseResBean<UserBean>> response) {
                // A response that arrives after the activity is destroyed is dropped before any UI
                // work.
                if (destroyed) {
                    return;
                }

                // The base callback handles the response first, and isFailed then decides whether
                // to stop here.
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }

                if (!response.isSuccessful()) return;
                if (response.body() == null) {
                    return;
                }
                System.out.println("这是登陆信息:     " +  new Gson().toJson(response.body()));
                BaseResBean<UserBean> bean = response.body();
                String msg = ApiClient.resolveMessage(bean);
                // Success is recognised only when the resolved message equals the fixed success
                // text; any other message dismisses the HUD, empties the cookie store and is shown
                // to the user.
                if (!"请求成功".equals(msg)) {
                    dismissProgressHud();
                    ApiClient.cookieStore.removeAll();
                    ToastUtil.showQuick(msg);

                    return;
                }

                UserBean user = bean.getOut_data();

                // An address without the prefix gets it, e.g. "ab12" becomes "0xab12", while
                // "0xab12" is left unchanged; this runs before saveUser, so the session holds the
                // prefixed addresses.
                if(user.getWallet().size() > 0){
                    for(WalletBean wallet:user.getWallet()){
                        if(!wallet.getAddress().startsWith("0x")){
                            wallet.setAddress("0x" + wallet.getAddress());
                        }
                    }
                }

                // The user is saved before fingerprint setup runs and before MainActivity is
                // started.
                UserSession.saveUser(user);
                FingerprintUtil.initIfEnabled();

                dismissProgressHud();

                Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                intent.putExtra("Tag_sys",systemTag);
                startActivity(intent);

                // Finishing removes the login screen, so pressing back in MainActivity does not
                // return to it.
                finish();
            }

            @Override
            public void onFailure(Call<BaseResBean<UserBean>> call, Throwable t) {
                // The HUD is dismissed and the error text shown before the base failure handling
                // runs.
                dismissProgressHud();

                ToastUtil.showQuick(t.getMessage());

                super.onFailure(call, t);

                if (isCanceled()) {
                    return;
                }
			}
        });
    }

    /**
     * 检查密码是否为空
     */
    public boolean checkPassword(String password) {
        // Returns false and shows a toast only when the password is empty; any non-empty value
        // passes, with no length rule here.
        if (StringUtils.isEmpty(password)) {
            ToastUtil.showQuick(getResources().getString(R.string.ErrorPassword));

            return false;
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEven(MessageEvent event){

        // Both tag and message must match; any other event is ignored and an earlier systemTag
        // value is kept.
        if("TO_system".equals(event.getTag())){
            if("from_login".equals(event.getMessage())){
                systemTag = "to_to";
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    //监听返回键是否退出APP
    private long[] mHits = new long[2];

    @Override
    public void onBackPressed() {
        // mHits holds the last two back-press times: the shift drops the oldest and the newest
        // goes at the end. Presses at 5000 and 5600 give [5000, 5600], and 5000 is not below 5600
        // − 1000 = 4600, so the app exits; a press at 7000 after one at 5000 only shows the toast,
        // since 5000 < 6000. The first press compares against the initial 0, so it shows the
        // toast.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();

        if (mHits[0] < (SystemClock.uptimeMillis() - 1000)) {
            // The app name from the application's resources is appended to the toast text, with
            // currentApp used when that name is empty.
            String appName = QSTApplication.getInstance().getResources().getString(R.string.app_name);
            if (StringUtils.isEmpty(appName)) {
                appName = getString(R.string.currentApp);
            }

            ToastUtil.showQuick(getResources().getString(R.string.once_again_out) + appName);
        } else {
            // Every activity is finished and onAppExit runs before the process is killed and the
            // VM exits.
            AppManager.finishAllActivities();
            onAppExit();

            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

}
