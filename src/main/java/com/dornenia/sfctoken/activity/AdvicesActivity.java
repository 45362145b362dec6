/*
 * Runs the contact-us feedback form. Commit validates the email first and then the content, and
 * packs both into one JSON string. That string is sent as the "content" parameter, with the stored
 * language, through addFeedback. A success message closes the screen, the server's network error
 * text is swapped for a localized one, and any other message is toasted.
 */
package com.dornenia.sfctoken.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class AdvicesActivity extends MyBaseActivity {

    @Bind(R.id.advices_content)
    EditText etContent;
    @Bind(R.id.advices_content_email)
    EditText advicesContentEmail;

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        setLeftTitle(getString(R.string.联系我们), R.color.textColorBlack, 18);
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
    @OnClick({R.id.advices_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advices_commit:
                createSlidingMenu();
                break;
        }

    }

    /**
     * 校验邮箱与反馈内容后提交反馈
     */
    private void createSlidingMenu() {
        String content = etContent.getText() + "";
        String email = advicesContentEmail.getText().toString();
        // Email is checked before content, so with both fields empty only the email prompt
        // appears.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入) + " Email");
            return;
        }
        Pattern emailPattern = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher emailMatcher = emailPattern.matcher(email);
        if (!emailMatcher.matches()) {
            ToastUtil.showQuick(getResources().getString(R.string.email_error));
            return;
        }
        if (!StringUtils.isNotEmpty(content)) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入反馈内容));
            return;
        }
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("content", content);
        bodyJson.addProperty("email", email);
        String body = bodyJson.toString();

        ContentApi getCall = ApiClient.getRetrofit()
                .create(ContentApi.class);
        Map<String, String> map = new HashMap<>();
        // Language falls back to "3" when no preference is stored.
        map.put("language", PrefsUtil.getStringOrDefault(AdvicesActivity.this, "language", "3"));
        map.put("content", body);
        Call<BaseResBean> getAdvices = getCall.addFeedback(map);
        showProgressHud("");
        addCall(getAdvices);

        getAdvices.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                System.out.println("===========rrrr:  " + new Gson().toJson(response.body()));
                // This check comes before dismissProgressHud, so a destroyed activity's HUD is not
                // touched.
                if (destroyed) {
                    return;
                }
                dismissProgressHud();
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
                BaseResBean bean = response.body();
                String message = ApiClient.resolveMessage(bean);
                if ("请求成功".equals(message)) {
                    String msg = getResources().getString(R.string.操作成功);
                    ToastUtil.showQuick(msg);
                    finish();
                } else if ("网络异常,请稍后尝试".equals(message)) {
                    message = getString(R.string.网络失败请检查网络设置);
                    ToastUtil.showQuick(message);
                } else {
                    ToastUtil.showQuick(message);
                }

            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                // The HUD is dismissed and a toast shown before BaseCallback's failure handling
                // runs.
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advices;
    }
}
