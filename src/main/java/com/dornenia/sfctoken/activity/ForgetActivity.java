/*
 * Runs the password-reset screen, where the user picks a country, requests an SMS code and then
 * submits an account, phone, code and new password. Getting a code goes through an
 * image-verification dialog and a sendMessage call. When that succeeds, a countdown driven by
 * handler messages disables the code button. Submitting validates every field, sends the password
 * as an MD5 hash through resetPassword, and closes the screen when the server returns its success
 * message. Both requests read the shared phone and countryCode fields; each path reads the phone
 * from its field before sending.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CountryBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.DialogUtils;
import com.dornenia.sfctoken.utils.Md5Util;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetActivity extends  MyBaseActivity{

    @Bind(R.id.register_tvCountry)
    TextView tvCountry;
    @Bind(R.id.forget_etPhone)
    EditText etPhone;

    @Bind(R.id.forget_etVerifyCode)
    EditText etCode;

    @Bind(R.id.forget_etLoginPsw)
    EditText etPassword;
    @Bind(R.id.forget_etLoginPswConfirm)
    EditText etPasswordRe;
    @Bind(R.id.forget_tvGetVerifyCode)
    TextView tvGetCode;
    private String phone;
    private String countryName;
    /**
     * Prefix joined to the phone number as "prefix-number" in both requests. It holds the default
     * from handleContentView until a country is picked.
     */
    private String countryCode;
    @Bind(R.id.forget_etLoginName)
    EditText forgetEtLoginName;
    @Bind(R.id.forget_tvSubmit)
    TextView forgetTvSubmit;

    private String userName;
    private String verifyCode;

    private String newPassword;
    private String confirmPassword;
    /**
     * Last country returned by the picker; its id is sent back to the picker as the "mid" extra.
     */
    private CountryBean country=null;
    /**
     * Seconds left in the resend countdown; it is reset to 60 when the countdown ends.
     */
    private int countdown=60;
    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // Must run before any bound view field is read, because the click handling and the
        // countdown both use those fields.
        ButterKnife.bind(this);

        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.Forget), R.color.textColorBlack, 18);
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


        // Defaults used until onActivityResult replaces them with the picked country's name and
        // phone code.
        countryName=getResources().getString(R.string.Country);
        countryCode="82";
    }

    @OnClick({R.id.forget_tvGetVerifyCode, R.id.register_countryContainer,R.id.forget_tvSubmit})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.register_countryContainer:
                Intent intent = new Intent(this,SettingNextActivity.class);
                if(country!=null) {
                    intent.putExtra("mid", country.getId());
                }
                // This request code must match the check in onActivityResult, or the picked
                // country is ignored.
                startActivityForResult(intent, 20480);
                break;
            case R.id.forget_tvGetVerifyCode:
                // The code button acts only while its label equals the GetSms text. During the
                // countdown the label reads "Ns", so clicks do nothing until the countdown
                // restores the label.
                if(!getString(R.string.GetSms).equals(tvGetCode.getText()+"") ) {

                }else{
                    // The phone is saved here, before the dialog opens, because requestVerifyCode
                    // sends this saved value and does not read the field again.
                    phone=etPhone.getText().toString();
                    if(TextUtils.isEmpty(phone)){
                        ToastUtil.showQuick(getResources().getString(R.string.Phone));

                    }else{
                        createSlidingMenu();
                    }
                }

                break;
            case R.id.forget_tvSubmit:
                submitReset();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20480
                &&
                resultCode == RESULT_OK
                ) {
            country = data.getParcelableExtra("info");
            // A result without a country leaves the previous code and name in place.
            if (country == null) {
                return;
            }
            countryCode=country.getPhoneCode();
            countryName=country.getChinese();
            tvCountry.setText(countryName);

        }
    }

    @Override
    public void onNetworkMessage(Message msg) {
        // Each message with this code is one countdown tick; all other messages go to the base
        // class.
        if(msg.what==5171){
            if(countdown==1){
                tvGetCode.setText(getResources().getString(R.string.GetSms));
                tvGetCode.setTextColor(getResources().getColor(R.color.textColorBlue3));
                tvGetCode.setClickable(true);
                countdown=60;
            }else{
                // Clearing pending messages first keeps only one tick queued at a time.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(5171,1000);
                // Trace: after a successful send the label shows "60s" and the first tick is
                // posted. That tick shows "60s" again and leaves 59, later ticks show 59s down to
                // 2s, and the tick that finds 1 restores the label and colour, re-enables the
                // button and resets the count to 60.
                tvGetCode.setText((countdown--)+"s");
            }
        }else{
            super.onNetworkMessage(msg);
        }
    }

    public void createSlidingMenu() {
        DialogUtils dialogUtils=new DialogUtils(ForgetActivity.this);

        dialogUtils.showImageVerifyDialog(new DialogUtils.OnImageVerifyListener() {
            @Override
            public void onVerify(String code) {
               // The code typed into the image dialog is passed on as the imageVerify parameter.
               requestVerifyCode(code);
            }


        });

    }

    /**
     * 获取验证码
     * @param code 图片验证码
     */
    private void requestVerifyCode(String code) {
        getContentView().clearFocus();
        ServiceApi postApi = ApiClient.getRetrofit().create(ServiceApi.class);
        Map<String,Object> paramsMap=new HashMap<>();

        // With the default prefix and phone 5551234, the account sent is "82-5551234".
        paramsMap.put("account",countryCode+"-"+phone);
        paramsMap.put("imageVerify",code);


        paramsMap.put("language", PrefsUtil.getStringOrDefault(this,"language","3"));



        final Call<BaseResBean> call = postApi.sendMessage( paramsMap);
        showProgressHud("");
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                // The progress indicator is dismissed before any early return, so it does not stay
                // on screen.
                dismissProgressHud();
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }
                // activity has been destroyed
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean responseBean = response.body();
                String msg = ApiClient.resolveMessage(responseBean);
                // Success is recognised only when the resolved message equals this literal; any
                // other message is shown to the user as the error.
                if ("请求成功".equals(msg)) {
                    ToastUtil.showQuick( getResources().getString(R.string.SendCodeSuccess));
                   // The button is made unclickable and grey and shows the current count, and the
                   // first tick is posted one second later.
                   tvGetCode.setClickable(false);
                    handler.removeCallbacksAndMessages(null);
                    tvGetCode.setTextColor(getResources().getColor(R.color.color6C6C6C));
                 tvGetCode.setText(countdown+"s");
                    handler.sendEmptyMessageDelayed(5171,1000);

                }else{
                    ToastUtil.showQuick( msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                // The busy toast is shown for every failure, before the base callback handles it.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }

            }
        });
        
        
    }

    private void submitReset() {
        getContentView().clearFocus();
        // validateInput reads every field into the shared strings, so the values sent below come
        // from that call.
        if(!validateInput()){
            return;
        }

        Map<String,Object> partList=new HashMap<>();
        partList.put("account",userName);
        partList.put("tel",countryCode+"-"+phone);
        partList.put("code",verifyCode);
        // Only the MD5 hash of the new password is sent; the confirmation copy is used only for
        // the local match check.
        partList.put("newPassword", Md5Util.md5(newPassword));
        partList.put("language",PrefsUtil.getStringOrDefault(this,"language","2"));

        ServiceApi postApi = ApiClient.getRetrofit().create(ServiceApi.class);

        final Call<BaseResBean> data = postApi.resetPassword(partList);
        showProgressHud("");
        addCall(data);
        data.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud();
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }
                // activity has been destroyed
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean responseBean = response.body();
                String msg = ApiClient.resolveMessage(responseBean);
                if ("请求成功".equals(msg)) {
                    ToastUtil.showQuick( getResources().getString(R.string.ModifyPasswordSuccess));
// The screen closes only after the success message; on an error message the user stays here to
// correct the input.
ForgetActivity.this.finish();
                }else{
                    ToastUtil.showQuick( msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }

            }
        });
    }

    /**
     * Checks run in this order and stop at the first failure, which shows its own toast: user
     * name, phone, code, password, confirmation, then length and match. For example, "abc12" typed
     * in both password fields fails the length check (5 < 6) before the match is tested.
     */
    private boolean validateInput() {
        userName=forgetEtLoginName.getText().toString();
        phone=etPhone.getText().toString();
        verifyCode=etCode.getText().toString();
        newPassword=etPassword.getText().toString();
        confirmPassword=etPasswordRe.getText().toString();


        if(TextUtils.isEmpty(userName)){
            ToastUtil.showQuick(getResources().getString(R.string.UserName));
            return false;}
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showQuick(getResources().getString(R.string.Phone));
            return false;
        }
        if(TextUtils.isEmpty(verifyCode)){
            ToastUtil.showQuick(getResources().getString(R.string.Sms));
            return false;
        }

        if(TextUtils.isEmpty(newPassword)){
            ToastUtil.showQuick(getResources().getString(R.string.LoginPassword));
            return false;
        }
        if(TextUtils.isEmpty(confirmPassword)){
            ToastUtil.showQuick(getResources().getString(R.string.NextPassword));
            return false;
        }
        // The length is counted in UTF-16 characters, and the minimum is 6.
        if(newPassword.length()<6){
            ToastUtil.showQuick(getResources().getString(R.string.最少6位));
            return false;
        }
        if(!newPassword.equals(confirmPassword)){
            ToastUtil.showQuick(getResources().getString(R.string.SurePasswordError));
            return false;
        }

        return true;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every ID that the view binder looks up.
        return R.layout.activity_forget;
    }
}
