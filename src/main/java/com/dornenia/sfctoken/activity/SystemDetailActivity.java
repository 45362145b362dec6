/*
 * Shows one system message in full. handleContentView reads the "id" extra; without a non-empty id
 * it toasts a failure text and finishes. Otherwise loadDetail fetches the message for that id in
 * the stored language. On the success message, it fills the title, time and content TextViews from
 * the response's out_data.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.NewsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemDetailActivity extends MyBaseActivity {

    @Bind(R.id.systemDetail_title) TextView tvTitle;
    @Bind(R.id.systemDetail_time) TextView tvTime;
    @Bind(R.id.systemDetail_content) TextView tvContent;


    @Override
    public void handleContentView(View content) {
        super.handleContentView(content);
        ButterKnife.bind(this);
        setLeftTitle(getResources().getString(R.string.详情), R.color.textColorBlack, 17);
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
        // Both the missing-intent and empty-id branches end in finish, so loadDetail only runs
        // with a non-empty id.
        if (getIntent()!=null){
            String id = getIntent().getStringExtra("id");
            if (StringUtils.isNotEmpty(id)){
                loadDetail(id);
            }else{
                ToastUtil.showQuick("消息详情查看失败");
                finish();
            }
        }else{
            ToastUtil.showQuick("消息详情查看失败");
            finish();
        }


    }

    private void loadDetail(String id) {
        // Language code defaults to "3" when none is stored and is sent along with the id.
        String language = PrefsUtil.getStringOrDefault(this, "language", "3");
        Call<BaseResBean<NewsBean>> call = ApiClient.getRetrofit().create(ServiceApi.class).getSystemNewsDetail(id,language);
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<NewsBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<NewsBean>> call, Response<BaseResBean<NewsBean>> response) {
                dismissProgressHud();
                // Returning after destroy keeps the callback from writing to TextViews of a
                // finished activity; the hud is dismissed first either way.
                if (destroyed) {
                    return;
                }

                if (!response.isSuccessful()) {
                    return;
                }

                if (response.body() == null) {
                    return;
                }

                BaseResBean<NewsBean> bean = response.body();

                String msg = ApiClient.resolveMessage(bean);

                // Any message other than this literal is shown to the user instead of the detail.
                if ("请求成功".equals(msg)) {
                    // The detail is read from out_data rather than data; when it is null the three
                    // fields keep their layout text.
                    NewsBean newsDTO = bean.getOut_data();
                    if (newsDTO!=null){
                        tvContent.setText(newsDTO.getContent());
                        tvTime.setText(newsDTO.getCreateDate());
                        tvTitle.setText(newsDTO.getTitle());
                    }
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<NewsBean>> call, Throwable t) {
                dismissProgressHud();
                // Transport failures show only the generic busy string; the screen stays open with
                // its fields unfilled.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_systemdetail;
    }
}
