/*
 * Lets the user pick a postal address for the record whose id arrives in the "id" extra, and
 * closes at once when that id is absent. The list is set up once and refilled from the server on
 * each resume, so addresses added through the right-hand nav action appear on return. Confirm
 * sends the incoming id together with the selected address's id, and a success message closes the
 * screen.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.PostAddressAdapter;
import com.dornenia.sfctoken.beans.PostBean;
import com.dornenia.sfctoken.beans.PostNetBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邮寄地址选择
 */
public class AddressesActivity extends MyBaseActivity {

    @Bind(R.id.addresses_recycler)
    RecyclerView recyclerView;

    private PostAddressAdapter adapter = null;
    /**
     * Holds the list last given to the adapter, so a selected position indexes both; it stays null
     * until a load returns items.
     */
    private List<PostBean> postList = null;
    // 由上一页传入的 id
    private String addressId = "";

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF,50,20,20));
        setLeftTitle("收货地址", R.color.colorFFFFFF,17);
        setRightTitle("添加", R.color.colorFFFFFF,14);
        setLeftIcon(R.drawable.back_w);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(AddressesActivity.this,AddressAddActivity.class));
            }

            @Override
            public void onMiddleClick() {

            }
        });

        if (getIntent() != null) {
            // getStringExtra yields null when the extra is missing; the check below is what stops
            // the screen in that case.
            addressId = getIntent().getStringExtra("id");
        }
        if (!StringUtils.isNotEmpty(addressId)) {
            ToastUtil.showQuick("资料不存在");
            finish();
            // Returning here skips createSlidingMenu, so adapter stays null, which onClick tests
            // for.
            return;
        }
        createSlidingMenu();
    }

    /**
     * 初始化地址列表
     */
    private void createSlidingMenu() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PostAddressAdapter();
        // -1 means that no row is selected, and confirm refuses any position at or below -1.
        adapter.setSelectedPosition(-1);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so an address added in AddressAddActivity appears on return;
        // not once the screen closed for a missing id (it has no list then).
        super.onResume();
        //发送请求刷新
        if (!isFinishing()) loadAddresses();
    }

    private void loadAddresses() {
        Call<BaseResBean<PostNetBean>> getAddressList = ApiClient.getRetrofit()
                .create(ContentApi.class).getUserPost();
        // The progress HUD is dismissed first in both callbacks.
        showProgressHud("");
        getAddressList.enqueue(new Callback<BaseResBean<PostNetBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<PostNetBean>> call, Response<BaseResBean<PostNetBean>> response) {
                dismissProgressHud();
                BaseResBean<PostNetBean> backData = response.body();
                String msg = ApiClient.resolveMessage(backData);
                // Success is recognized only by this exact message text; any other message is
                // shown as a toast.
                if ("请求成功".equals(msg)) {
                    //成功后的状态
                    List<PostBean> loaded = backData.getOut_data().getUserPostDTOList();
                    // An empty result returns without touching the adapter, so any list shown
                    // earlier stays visible.
                    if (!StringUtils.hasItems(loaded)) {
                        return;
                    }
                    // postList and the adapter are given the same list so that the selected
                    // position indexes both.
                    postList = loaded;
                    adapter.setAddressList(postList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<PostNetBean>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    @OnClick({R.id.addresses_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addresses_confirm:
                if (adapter == null || adapter.getSelectedPosition() <= -1)  {
                    ToastUtil.showQuick("请选择地址");
                } else {
                    // 提交所选地址的 ID
                    submitAddress(postList.get(adapter.getSelectedPosition()).getId());
                }
        }
    }

    private void submitAddress(String addressId) {
        Call<BaseResBean> submitAddress = ApiClient.getRetrofit()
                .create(ContentApi.class).setUserMaterialPostInfo(this.addressId, addressId);
        submitAddress.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                BaseResBean backData = response.body();
                String msg = ApiClient.resolveMessage(backData);
                if ("请求成功".equals(msg)) {
                    ToastUtil.showQuick("资料邮寄地址设置成功");
                    finish();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                // No progress HUD is shown for this request, so failure only toasts.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addresses;
    }
}
