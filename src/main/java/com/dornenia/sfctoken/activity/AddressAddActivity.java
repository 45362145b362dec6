/*
 * Shows a shipping-address form and saves it to the server. handleContentView binds the three
 * fields and sets up the navigation bar. When the intent carries a PostBean under "detail", it
 * also fills the fields from that bean and locks them. The right navigation action calls
 * createSlidingMenu, which validates the three inputs, sends them through
 * ContentApi.updateUserPost and closes the screen on success.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.PostBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAddActivity extends MyBaseActivity{

    @Bind(R.id.addressAdd_name)
    EditText etName;
    @Bind(R.id.addressAdd_phone)
    EditText etPhone;
    @Bind(R.id.addressAdd_detail)
    EditText etDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addressadd;
    }

    @Override
    public void handleContentView(View v) {
        super.handleContentView(v);
        ButterKnife.bind(this);

        // The right bar action works as the save button; its click ends in createSlidingMenu.
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF,50,20,20));
        setLeftTitle("收货地址",R.color.colorFFFFFF,17);
        setRightTitle("保存",R.color.colorFFFFFF,14);
        setLeftIcon(R.drawable.back_w);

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

        // An existing address arrives as a Serializable extra; without it, the form starts empty
        // and editable.
        if(getIntent() != null) {
            postBean = (PostBean) getIntent().getSerializableExtra("detail");
        }

        if(postBean != null) {
            etName.setText(postBean.getPostName());
            etPhone.setText(postBean.getPostPhone());
            etDetail.setText(postBean.getPostAddr());
            // A passed-in address is shown read-only, yet saving still resends the same values
            // together with its id.
            etName.setEnabled(false);
            etPhone.setEnabled(false);
            etDetail.setEnabled(false);
        }


    }

    private PostBean postBean = null;
    private void createSlidingMenu() {

        // Prefixing "" turns each Editable into a String for the checks below.
        String name = "" + etName.getText();
        String mobile = "" + etPhone.getText();
        String addr = "" + etDetail.getText();

        // The checks run in field order and stop at the first empty field, showing a toast for it.
        if(!StringUtils.isNotEmpty(name)){
            ToastUtil.showQuick("请输入收货人姓名");
            return;
        }

        if(!StringUtils.isNotEmpty(mobile)){
            ToastUtil.showQuick(getResources().getString(R.string.Phone));
            return;
        }

        if(!StringUtils.isNotEmpty(addr)){
            ToastUtil.showQuick("请输入详细地址");
            return;
        }

        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);

        Map<String,String> map = new HashMap<>();
        map.put("userPostId",postBean == null ? "-1" : postBean.getId());
        map.put("postName",name);
        map.put("postPhone",mobile);
        map.put("postAddr",addr);

        // When no PostBean was passed the id argument is "-1"; otherwise the id of the passed
        // address is sent.
        Call<BaseResBean> call = api.updateUserPost(postBean == null ? "-1" : postBean.getId(),name,addr,mobile);

        showProgressHud("");

        // Both callbacks dismiss the HUD first, so it closes on every outcome.
        call.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {

                dismissProgressHud();
                BaseResBean body = response.body();
                String msg = ApiClient.resolveMessage(body);
                // Only this exact message text counts as success, and it closes the screen. Any
                // other text is toasted and the form stays open.
                if("请求成功".equals(msg)){
                    ToastUtil.showQuick("保存成功");
                    finish();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }
}
