/*
 * Shows one material's details, selected by the "id" intent extra, and sends the user on to
 * payment or to the postal-address screens. handleContentView sets up the navigation bar and image
 * list, then loadDetail fetches the detail asynchronously. On success, showDetail fills the views
 * and, for bought or free items, loadPostBean fetches the mailing info. onClick reads the shared
 * state in detailBean, hasPurchased and postBean to choose between the payment sheet, adding an
 * address and viewing it. Payment outcomes come back through onEventReceived.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.framework.view.dialog.ActionSheetDialog;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.ImageAdapter;
import com.dornenia.sfctoken.beans.MaterialDetailBean;
import com.dornenia.sfctoken.beans.PostBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.rn.bridge.AlipayBridgeModule;
import com.squareup.picasso.Picasso;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaterialDetailActivity extends MyBaseActivity {

    /**
     * Stays null until loadDetail gets a success message; onClick and both payment methods read
     * it.
     */
    private MaterialDetailBean detailBean = null;
    private String materialId = "";
    @Bind(R.id.materialDetail_cover) ImageView ivCover;
    @Bind(R.id.materialDetail_title) TextView tvTitle;
    @Bind(R.id.materialDetail_teacher) TextView tvTeacher;
    @Bind(R.id.materialDetail_free) TextView tvFree;
    @Bind(R.id.materialDetail_buycount) TextView tvBuycount;
    @Bind(R.id.materialDetail_introduction) TextView tvIntroduction;
    @Bind(R.id.materialDetail_shortImgList) RecyclerView recyclerView;
    @Bind(R.id.materialDetail_price) TextView tvPrice;
    @Bind(R.id.materialDetail_pay) TextView tvPay;
    private ImageAdapter shortImageAdapter = null;

    /**
     * Set to true only by a successful loadPostBean response. Together with postBean it decides
     * whether the pay button opens address entry or the address view.
     */
    private boolean hasPurchased = false;//标记：已经购买了
    private PostBean postBean = null;//邮寄地址

    @Override
    public void handleContentView(View content) {
        super.handleContentView(content);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("资料详情", R.color.colorFFFFFF, 17);
        setLeftIcon(R.drawable.back_w);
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
        // When the intent or its "id" extra is missing, materialId stays as initialised or becomes
        // null; the check below catches both cases.
        if (getIntent() != null) {
            materialId = getIntent().getStringExtra("id");
        }
        // When StringUtils.isNotEmpty rejects the id, the screen closes before any list setup or
        // network call, so the later code can rely on a usable materialId.
        if (!StringUtils.isNotEmpty(materialId)) {
            ToastUtil.showQuick("详情获取失败");
            finish();
            return;
        }
        createSlidingMenu();
        loadDetail();
    }

    /**
     * Configures the short-image list. The anonymous layout manager refuses vertical scrolling, so
     * the list itself never scrolls and lays out its items in place.
     */
    private void createSlidingMenu() {

        shortImageAdapter = new ImageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(shortImageAdapter);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
    }

    /**
     * The progress HUD is shown before enqueueing, and both callbacks dismiss it, so it never
     * stays up after the request ends.
     */
    private void loadDetail() {
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Call<BaseResBean<MaterialDetailBean>> call = api.getMaterialDetail(materialId);
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<MaterialDetailBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<MaterialDetailBean>> call, Response<BaseResBean<MaterialDetailBean>> response) {
                dismissProgressHud();
                // The HUD is dismissed first even when the activity is already destroyed; after
                // that, a destroyed activity, an HTTP error or an empty body ends the callback
                // without touching views.
                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (response.body() == null)  return;
                BaseResBean<MaterialDetailBean> time = response.body();
                String msg = ApiClient.resolveMessage(time);
                // Success is recognised by comparing the resolved message text with the server's
                // success text, not by a status code. Any other message is shown as a toast
                // instead.
                if ("请求成功".equals(msg)) {
                    detailBean = time.getOut_data();
                    showDetail();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<MaterialDetailBean>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    /**
     * A success response with no out_data counts as a missing material, so the screen closes.
     */
    private void showDetail() {
        if (detailBean == null) {
            ToastUtil.showQuick("资料不存在");
            finish();
            return;
        }
        if (detailBean.getCoverUrl() != null) {
            Picasso.with(this)
                    .load(detailBean.getCoverUrl())
                    .placeholder(R.drawable.main3)
                    .error(R.drawable.main3)
                    .into(ivCover);
        }
        tvTitle.setText(detailBean.getTitle());//标题
        tvTeacher.setText("讲师：" + detailBean.getTeacher().getName());//讲师
        // Html.fromHtml colours only the sold count. For example, a count of 12 with isHasBuy
        // false renders as a blue 12 followed by the "已下载" suffix.
        tvBuycount.setText(Html.fromHtml(
                "<font color='#2A97FF'>" + detailBean.getSoldCount() + "</font>人已" + (detailBean.isHasBuy() ? "报名" : "下载")));//报名人数
        tvIntroduction.setText(detailBean.getIntroduction());//简介
        shortImageAdapter.setItems(detailBean.getShortImageList());//shortImages
        shortImageAdapter.notifyDataSetChanged();
        // A bought item shows no price; otherwise the text is "¥ " plus getPrice(). The numeric
        // getPriceD() separately decides the free badge and, when it is zero, the button text
        // "获取资料".
        tvPrice.setText(detailBean.isHasBuy() ? "" : "¥ " + detailBean.getPrice());//价格
        tvFree.setVisibility(detailBean.getPriceD() == 0 ? View.VISIBLE : View.GONE);
        tvPay.setText(detailBean.isHasBuy() || detailBean.getPriceD() == 0 ? "获取资料" : "确认支付");//按钮

        //当已经报名，或资料免费时，加载邮寄地址信息
        if (detailBean.isHasBuy() || detailBean.getPriceD() == 0) {
            loadPostBean();
        }
    }

    /**
     * Unlike loadDetail, this shows no HUD and ignores failures. hasPurchased then stays false,
     * and onClick sends the user to AddressesActivity.
     */
    private void loadPostBean() {
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Call<BaseResBean<PostBean>> call = api.getMaterialPost(detailBean.getId());
        call.enqueue(new Callback<BaseResBean<PostBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<PostBean>> call, Response<BaseResBean<PostBean>> response) {
                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (response.body() == null) return;
                BaseResBean<PostBean> time = response.body();
                String msg = ApiClient.resolveMessage(time);
                if ("请求成功".equals(msg)) {
                    // hasPurchased becomes true even if out_data is null, which is why onClick
                    // also checks postBean.
                    hasPurchased = true;
                    postBean = time.getOut_data();
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<PostBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Branches in order: pay if the item is neither bought nor free; otherwise add an address
     * while purchase or mailing info is missing; otherwise view the mailing info. For example, a
     * free item whose address fetch failed opens AddressesActivity with the material id.
     */
    @OnClick(R.id.materialDetail_pay) @Override
    public void onClick(View v) {
        if (v.getId() == R.id.materialDetail_pay) {
            if (!detailBean.isHasBuy() && detailBean.getPriceD() != 0) {
                //当资料既没有报名,也不是免费时(直接提示支付）->弹窗选择支付方式
                showPayDialog();
                return;
            }
            if (!hasPurchased || postBean == null) {
                //当当前没有已经购买了的，或没有邮寄地址时->去添加邮寄地址
                Intent intent = new Intent(this, AddressesActivity.class);
                intent.putExtra("id", detailBean.getId());
                startActivity(intent);
                return;
            }
            // Reached only when both flags hold. The PostBean itself travels as the "detail"
            // extra, so it must be a type Intent can carry.
            if (hasPurchased && postBean != null) {
                //当已经购买，且有邮寄信息->查看邮寄信息
                Intent intent = new Intent(this, AddressAddActivity.class);
                intent.putExtra("detail", postBean);
                startActivity(intent);
            }
        }
    }

    /**
     * Kept as a field so that a second showPayDialog call can dismiss a sheet that is still
     * showing before it replaces it.
     */
    ActionSheetDialog actionSheet = null;
    private void showPayDialog() {
        if ((actionSheet != null) && (actionSheet.isShowing())) {
            actionSheet.dismiss();
        }
        String[] items = new String[]{"支付宝","微信"};
        ActionSheetDialog.ActionSheetStyle othersDirection = ActionSheetDialog.ActionSheetStyle.ActionSheet;
        actionSheet = new ActionSheetDialog(
                "选择支付方式", null, getString(R.string.Cancel), null, items,
                this, othersDirection,
                new ActionSheetDialog.ActionSheetListener() {

                    @Override
                    public void onItemClick(Object obj, int position) {
                        // position indexes the items array, with 0 for Alipay and 1 for WeChat;
                        // any other position only closes the sheet.
                        actionSheet.dismiss();
                        switch (position) {
                            case 0://支付宝
                                payByAlipay();
                                break;
                            case 1://微信
                                payByWeChat();
                                break;
                        }
                    }
                });
        actionSheet.show();
    }

    /**
     * 使用支付宝购买RN实现.
     *
     */
    private void payByAlipay() {
        // No result comes back from this call; a purchase only shows up through onEventReceived.
        AlipayBridgeModule alipayBridgeModule=new AlipayBridgeModule(this);
        alipayBridgeModule.pay(1,detailBean.getId(),1.0,-1);
    }


    @Override
    public void onEventReceived(String event, Intent intent) {
        super.onEventReceived(event, intent);
        // A "result" extra of "success" reloads the detail so that isHasBuy, the price and the
        // button refresh. "login" opens LoginActivity, and any other value reports failure.
        if ("MaterialAlipayCallback".equals(event)) {
            //资料支付宝调起回调
            String state = intent.getStringExtra("result");
            if ("success".equals(state)) {
                ToastUtil.showQuick("支付成功");
                loadDetail();
            } else if ("login".equals(state)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                ToastUtil.showQuick("支付失败");
            }
        }
        // The WeChat outcome is read from the "info" extra; success closes the screen instead of
        // reloading it.
        if("weChatPay".equals(event)){
            String result=intent.getExtras().getString("info");
            if("success".equals(result)){
                ToastUtil.showQuick("支付成功");
                finish();
            }else{
                ToastUtil.showQuick("支付失败");
            }
        }
    }

    /** 使用微信进行支付 */
    private void payByWeChat(){
        // Builds the order request as a map of string values, keyed to this material's id with a
        // body that quotes its price text. A non-success message or a network failure is shown as
        // a toast.
        ContentApi contentApi = ApiClient.getRetrofit().create(ContentApi.class);
        Map map=new ArrayMap<>();
        map.put("body","支付资料费用："+detailBean.getPrice());
        map.put("tradeType","APP");
        map.put("type","1");
        map.put("itemId",detailBean.getId());
        map.put("couponId","-1");
        map.put("amount","1");
        contentApi.createWeChatOrder(map).enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                String msg = ApiClient.resolveMessage(response.body());
                if ("请求成功".equals(msg)) {
                    Log.e("==================",response.body().getOut_data().toString());
                } else {
                    ToastUtil.showQuick(msg);
                }
            }
            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_materialdetail;
    }
}
