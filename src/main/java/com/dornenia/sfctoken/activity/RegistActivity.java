/*
 * Runs the sign-up screen, where the user picks a country and fills in name, phone, SMS code,
 * password twice and an invite code, which can also be scanned from a QR code, then submits.
 * Tapping the get-code text opens an image-verification dialog, and its answer is sent with the
 * phone number in the SMS request. On success that text becomes a 60-second countdown, driven by
 * delayed 5171 messages on handler and handled in onNetworkMessage. The country picker and the
 * scanner run as sub-activities whose results arrive in onActivityResult under request codes 20480
 * and 33. Registration validates the fields, hashes the password and, on success, saves the
 * returned user and closes the screen.
 */
package com.dornenia.sfctoken.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CountryBean;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.DialogUtils;
import com.dornenia.sfctoken.utils.EditTextUtils;
import com.dornenia.sfctoken.utils.Md5Util;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 注册页
 */
public class RegistActivity extends MyBaseActivity {

    @Bind(R.id.register_tvCountry)
    TextView tvCountry;
    @Bind(R.id.register_etUsername)
    EditText etUsername;
    @Bind(R.id.register_etPhone)
    EditText etPhone;
    @Bind(R.id.register_tvGetVerifyCode)
    TextView tvGetVerifyCode;
    @Bind(R.id.register_etVerifyCode)
    EditText etVerifyCode;
    @Bind(R.id.register_etLoginPsw)
    EditText etLoginPsw;
    @Bind(R.id.register_etLoginPswConfirm)
    EditText etLoginPswConfirm;
    @Bind(R.id.register_etInviteCode)
    EditText etInviteCode;
    @Bind(R.id.ac_register_fl_scan)
    FrameLayout acRegisterFlScan;

    /**
     * Last country returned by the picker; stays null until a pick succeeds, and once set its id
     * is sent back to the picker as "mid".
     */
    private CountryBean selectedCountry = null;
    private String countryName;
    /**
     * Dialling prefix placed before the phone number as prefix-dash-number; starts as "82" in
     * initDefaults and is replaced by the picked country's phone code.
     */
    private String countryCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void handleContentView(View rootView) {
        super.handleContentView(rootView);
        // Binding must happen before initDefaults and before any click, since both read the bound
        // fields.
        ButterKnife.bind(this);

        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.Register), R.color.textColorBlack, 18);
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

        initDefaults();
    }

    private void initDefaults() {
        EditTextUtils.focusOn(etUsername);
        countryName = getResources().getString(R.string.Country);
        // Default country name and prefix used until the picker returns a country; tvCountry's
        // text is not changed here.
        countryCode = "82";
    }

    @Override
    @OnClick({R.id.ac_register_fl_scan, R.id.register_countryContainer, R.id.register_tvGetVerifyCode, R.id.register_tvRegister})
    public void onClick(View view) {
        // One handler serves all four clickable views wired by the view binder, and the case is
        // chosen by view id.
        switch(view.getId()) {
            case R.id.register_countryContainer:
                Intent intent = new Intent(RegistActivity.this, SettingNextActivity.class);
                if (null != selectedCountry)
                    intent.putExtra("mid", selectedCountry.getId());
                // The request code 20480 is matched in onActivityResult to read the chosen
                // country.
                startActivityForResult(intent, 20480);
                break;

            case R.id.register_tvRegister:
                submitRegister();
                break;

            case R.id.register_tvGetVerifyCode:
                // Acts only while the text shows the GetSms label. During the countdown it shows a
                // number such as "42s", so taps are ignored there.
                if (getString(R.string.GetSms).equals(""+tvGetVerifyCode.getText()))
                    createSlidingMenu();
                break;

            case R.id.ac_register_fl_scan:
                openScanner();
                break;
        }
    }

    private void openScanner() {
        // Without camera permission, asks for it under code 33, and onRequestPermissionsResult
        // calls openScanner again once it is granted. The same code 33 also marks the scanner's
        // activity result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 33);
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 33);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 33) {
            // A denied or cancelled request, including an empty grantResults, does nothing, so the
            // user has to tap the scan area again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许权限
                openScanner();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is applied; a result with no "info" parcel returns early, leaving
        // the previous country and prefix in place.
        if (requestCode == 20480 && resultCode == RESULT_OK) {
            selectedCountry = data.getParcelableExtra("info");
            if (null == selectedCountry)
                return;
            countryCode = selectedCountry.getPhoneCode();
            countryName = selectedCountry.getChinese();
            tvCountry.setText(countryName);
        }
        if (requestCode == 33 && resultCode == RESULT_OK){
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The scanner reports result_type 1 with the decoded text in result_string, which
                // fills the invite code; type 2 means decoding failed and only shows a toast.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    etInviteCode.setText(result.toString());
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Phone text shared by createSlidingMenu and validateInput; submitRegister reads the value
     * validateInput stored here.
     */
    private String phone;

    /**
     * Checks that a phone number is entered before showing the image-verification dialog, so
     * sendSmsCode is only reached from the dialog's callback.
     */
    public void createSlidingMenu() {
        phone = etPhone.getText()+"";
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getResources().getString(R.string.Phone));
            return;
        }

        new DialogUtils(this).showImageVerifyDialog(new DialogUtils.OnImageVerifyListener() {
            @Override
            public void onVerify(String imageStr) {
                sendSmsCode(imageStr);
            }
        });

    }

    @Override
    public void onNetworkMessage(Message msg) {
        // Worked example: after a successful SMS request the text shows "60" and the first tick
        // comes a second later. countdown-- prints the value before lowering it, so the text runs
        // "60s", "59s" ... "2s". Once countdown has reached 1, the next tick restores the GetSms
        // label, colour and clickability and resets countdown to 60.
        if (msg.what==5171) {
            if (countdown==1) {
                tvGetVerifyCode.setText(getString(R.string.GetSms));
                tvGetVerifyCode.setTextColor(getResources().getColor(R.color.textColorBlue3));
                tvGetVerifyCode.setClickable(true);
                countdown = 60;
            } else {
                // Clearing pending messages first keeps only one tick queued, so the countdown
                // cannot run at double speed; it also drops any other message waiting on handler.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(5171, 1000);
                tvGetVerifyCode.setText(countdown--+"s");
            }
            return;
        }

        super.onNetworkMessage(msg);
    }

    private void sendSmsCode(String imagestr) {
        getContentView().clearFocus();

        String phone = ""+etPhone.getText();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getResources().getString(R.string.Phone));
            return;
        }

        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        // The account is sent as prefix and number joined by a dash, for example "82-5551234" with
        // the default prefix.
        String phoneStr = countryCode +"-"+ phone;
        Map<String,String> params = new HashMap<>();
        params.put("account", phoneStr);
        params.put("imageVerify", imagestr);
        // Falls back to "3" when no language preference has been stored.
        params.put("language", PrefsUtil.getStringOrDefault(this,"language","3"));
        Call<BaseResBean> call = api.sendMessage(params);
        showProgressHud("");
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>(){
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud();
                super.onResponse(call, response);
                // Order matters: the progress indicator is dismissed first, then the base callback
                // runs. The checks below return before touching any view if the call failed, the
                // activity was destroyed or the body is missing.
                if (isFailed()) return;

                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (null==response.body()) return;

                String msg = ApiClient.resolveMessage(response.body());
                // Success is recognised only by the resolved message equalling the fixed success
                // text; any other message is shown to the user as is.
                if ("请求成功".equals(msg)) {
                    ToastUtil.show(getResources().getString(R.string.SendCodeSuccess));
                    tvGetVerifyCode.setClickable(false);
                    // Clears queued ticks before starting a new countdown so an earlier one cannot
                    // overlap it.
                    handler.removeCallbacksAndMessages(null);
                    tvGetVerifyCode.setTextColor(getResources().getColor(R.color.color6C6C6C));
                    tvGetVerifyCode.setText(countdown+"");
                    handler.sendEmptyMessageDelayed(5171, 1000);

                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                // The server-busy tip is shown before the cancellation check, so it appears for
                // every failure reported here.
                ToastUtil.show(getResources().getString(R.string.tip_server_busy));
                super.onFailure(call, t);
                if (isCanceled()) return;
            }
        });
    }

    private void submitRegister() {
        getContentView().clearFocus();
        // validateInput stores the field text in the member strings read below, so it must run
        // first.
        if (!validateInput()) return;

        Map<String,String> params = new HashMap<>();
        params.put("account", username);
        // tel uses the same prefix-dash-number form as the account sent with the SMS request.
        params.put("tel", countryCode +"-"+ phone);
        params.put("code", verifyCode);
        // The login password is sent only as its MD5 hash, and the same hash is also sent as the
        // pay password.
        params.put("password", Md5Util.md5(password));
        params.put("payPassword", Md5Util.md5(password));
        params.put("inviteCode", inviteCode);
        params.put("language", PrefsUtil.getStringOrDefault(this,"language","3"));

        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        Call<BaseResBean<UserBean>> call = api.register(params);
        showProgressHud("");
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<UserBean>>(){
            @Override
            public void onResponse(Call<BaseResBean<UserBean>> call, Response<BaseResBean<UserBean>> response) {
                dismissProgressHud();
                super.onResponse(call, response);
                if (isFailed()) return;

                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (null==response.body()) return;

                Gson gson = new Gson();
                String string = gson.toJson(response.body());

                System.out.println("zheshi是要    "+string);


                BaseResBean<UserBean> resBean = response.body();
                String msg = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(msg)) {
                    // On success the returned user data is stored through UserSession before the
                    // screen closes.
                    UserSession.saveUser(resBean.getOut_data());
                    ToastUtil.show(getResources().getString(R.string.RegisterSuccess));
                    finish();
                } else
                    ToastUtil.show(msg);
            }

            @Override
            public void onFailure(Call<BaseResBean<UserBean>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.show(getResources().getString(R.string.tip_server_busy));
                super.onFailure(call, t);
                if (isCanceled()) return;
            }
        });
    }

    private String verifyCode;
    private String username;
    private String password;
    private String confirmPassword;
    private String inviteCode;
    /**
     * Reads every field first, then checks them in screen order and stops at the first problem
     * with a matching toast, so each attempt shows at most one message.
     */
    private boolean validateInput() {
        username = etUsername.getText().toString();
        phone = etPhone.getText().toString();
        verifyCode = etVerifyCode.getText().toString();
        password = etLoginPsw.getText().toString();
        confirmPassword = etLoginPswConfirm.getText().toString();
        inviteCode = etInviteCode.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(getResources().getString(R.string.UserName));
            return false;
        }
        // The username must be 6 to 12 characters with at least one digit and one letter: "abc123"
        // passes, "abcdef" and "123456" fail, and the 13-character "abc1234567890" fails on
        // length.
        String reg = "^(?=.*[0-9])(?=.*[a-zA-Z])(.{6,12})$";
        Pattern pattern = Pattern.compile(reg);
        if(!pattern.matcher(username).matches() || username.length() <6 || username.length() >12){
            ToastUtil.show(getResources().getString(R.string.RegisterName));
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getResources().getString(R.string.Phone));
            return false;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(getResources().getString(R.string.Sms));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getResources().getString(R.string.LoginPassword));
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show(getResources().getString(R.string.NextPassword));
            return false;
        }
        // Only the password's length is checked here (at least 6), and the confirmation must then
        // match exactly.
        if(password.length()<6){
            ToastUtil.show(getResources().getString(R.string.最少6位));
            return false;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtil.show(getResources().getString(R.string.SurePasswordError));
            return false;
        }
        // The invite code is required; it can be typed or filled in by the scanner.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtil.show(getResources().getString(R.string.inviteCode));
            return false;
        }
        return true;
    }

    /**
     * Seconds left in the SMS countdown; set back to 60 when the countdown finishes.
     */
    private int countdown = 60;

}
