/*
 * Changes the login password: the navigation bar's Save action validates the three fields, then
 * sends MD5 hashes of the old and new passwords with the language preference to the update
 * endpoint. validateInputs copies the field texts into oldPassword, newPassword and
 * confirmPassword, and the request reads those copies, so validation must run first. On the
 * success message the session is logged out and the cookie store cleared; any other message or a
 * network failure only shows a toast.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPassChangeActivity extends MyBaseActivity {

    @Bind(R.id.ac_login_pass_change_old)
    EditText acLoginPassChangeOld;  //旧密码
    @Bind(R.id.ac_login_pass_change_new_one)
    EditText acLoginPassChangeNewOne; //新密码
    @Bind(R.id.ac_login_pass_change_new_two)
    EditText acLoginPassChangeNewTwo;  //确定密码


    /**
     * Written by validateInputs on every Save tap and read straight after by createSlidingMenu.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_pass_change;
    }

    @Override
    public void handleContentView(View root) {
        super.handleContentView(root);

        ButterKnife.bind(this);
        setLeftIcon(R.drawable.back);
        setLeftTitle(getResources().getString(R.string.loginPassChange), R.color.textColorBlack, 18);
        setRightTitle(getResources().getString(R.string.Save), R.color.textColorBlack, 18);
        // The left tap closes the screen, the right tap (the Save title) submits, and the middle
        // tap does nothing.
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                createSlidingMenu();
            }

            @Override
            public void onMiddleClick() {

            }
        });

    }

    /**
     * 点击保存按钮修改登录密码
     */
    private void createSlidingMenu() {
        // validateInputs returns true on failure, so a true result stops before any request is
        // built.
        if (validateInputs()) return;

        ServiceApi userService = ApiClient.getRetrofit().create(ServiceApi.class);

        Map<String, String> params = new HashMap<>();
        // Both passwords are sent as MD5 hashes; the confirmation is only compared on the device
        // and never sent.
        params.put("oldPassword", Md5Util.md5(oldPassword));
        params.put("newPassword", Md5Util.md5(newPassword));
        params.put("language",PrefsUtil.getStringOrDefault(this, "language","3"));

        userService.updatePassword(params).enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                // A reply after the activity is destroyed is ignored, as are non-2xx replies and
                // empty bodies.
                if (destroyed) {
                    return;
                }

                if (!response.isSuccessful()) return;
                if (response.body() == null) {
                    return;
                }

                BaseResBean result = response.body();
                String msg = ApiClient.resolveMessage(result);

                // Any message other than the fixed success text is shown and leaves the session
                // and cookies as they were.
                if (!"请求成功".equals(msg)) {
                    ToastUtil.showQuick(msg);
                    return;
                }

                ToastUtil.showQuick(getResources().getString(R.string.操作成功));

                // After a success the session is logged out with "Current_Wallet" and the cookie
                // store is emptied, so no local login remains.
                UserSession.logout(LoginPassChangeActivity.this,"Current_Wallet");
                ApiClient.cookieStore.removeAll();
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                ToastUtil.showQuick(t.getMessage());
            }
        });
    }

    /**
     * 校验输入框内的内容，不合格时返回true
     */
    private boolean validateInputs() {
        // The fields are read again on every call, and the checks run in order, stopping at the
        // first failure with its toast. With old "abc123" and new and confirmation both "abc12",
        // the length rule stops it (5 < 6); with new and confirmation both "abc123", it reaches
        // the last rule and is rejected as unchanged.
        oldPassword = acLoginPassChangeOld.getText().toString();
        newPassword = acLoginPassChangeNewOne.getText().toString();
        confirmPassword = acLoginPassChangeNewTwo.getText().toString();


        if (StringUtils.isEmpty(oldPassword)) {
            ToastUtil.showQuick(getResources().getString(R.string.ErrorPassword));
            return true;
        }

        if (StringUtils.isEmpty(newPassword)) {
            ToastUtil.showQuick(getResources().getString(R.string.NewLoginPassword));
            return true;
        }

        if (StringUtils.isEmpty(confirmPassword)) {
            ToastUtil.showQuick(getResources().getString(R.string.NewNextPassword));
            return true;
        }

        // The length is counted in chars, so exactly 6 passes.
        if (newPassword.length() < 6) {
            ToastUtil.showQuick(getResources().getString(R.string.最少6位));
            return true;
        }

        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showQuick(getResources().getString(R.string.SurePasswordError));
            return true;
        }

        // An unchanged password is rejected only after the new value has passed the length and
        // match checks.
        if (oldPassword.equals(newPassword)) {
            ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_2017));
            return true;
        }


        return false;
    }
}
