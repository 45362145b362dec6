/*
 * Shows the AI investment summary: total invested dollars, total and today's profit, and a fixed
 * list of eight coins. onInitView binds the views, registers with EventBus and prepares the list.
 * Each onResume and each RefreshEvent then runs onLazyLoad, which sends the user to login when the
 * session has no official address and otherwise requests the profit index. A successful response
 * fills the header texts and merges the server's per-coin rows into default zero rows before
 * handing them to the adapter. Tapping the account row toggles a masked account label, and tapping
 * the assets block opens AIProfitActivity.
 */
package com.dornenia.sfctoken.fragment;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.AIProfitActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.adapter.AiIndexAdapter;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.base.BaseFragment;
import com.dornenia.sfctoken.beans.AiindexBean;
import com.dornenia.sfctoken.beans.InvestmentBean;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.event.RefreshEvent;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class AiFragment extends BaseFragment {
    @Bind(R.id.fai_assetsNumber_one)
    LinearLayout faiAssetsNumberOne;
    @Bind(R.id.mTv_id_user)
    TextView mTvIdUser;
    @Bind(R.id.mLl_is_open_password)
    LinearLayout mLlIsOpenPassword;
    @Bind(R.id.fai_container2)
    CardView faiContainer2;
    @Bind(R.id.mIv_id_show)
    ImageView mIvIdShow;
    @Bind(R.id.fai_investmentList)
    RecyclerView investList;
    @Bind(R.id.fai_assetsNumber)
    TextView tvAssetsNumber;
    @Bind(R.id.fai_totalProfit)
    TextView tvTotalProfit;
    @Bind(R.id.fai_todayProfit)
    TextView tvTodayProfit;
    /**
     * Fixes which coins appear in the list and in what order; showIndex drops server rows for any
     * coin not named here.
     */
    String[] coinNames = new String[]{"ETH", "BTC", "EOS", "TRX", "BCH", "LTC", "QTUM", "XRP"};
    private AiIndexAdapter investmentAdapter;

    public static AiFragment newInstance( ) {
    AiFragment aiFragment = new AiFragment();
        return aiFragment;
    }

    @Override
    public void onInitView(LayoutInflater inflater, LinearLayout container) {
        ButterKnife.bind(this, inflater.inflate(R.layout.fragment_ai, container));
        // EventBus throws if the same subscriber is registered twice, so this check lets the
        // method run again for a fresh view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hideNavigateBar();
        initList();

    }

    private void initList() {
        investmentAdapter = new AiIndexAdapter();
        investList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        investList.setNestedScrollingEnabled(true);
        investList.setAdapter(investmentAdapter);
        investList.setHasFixedSize(true);
        investList.setFocusable(false);
        // The account starts masked, which matches the unselected state of mIvIdShow that
        // onViewClicked reads as hidden.
        mTvIdUser.setText("********");
    }

    @Override
    public void onResume() {
        super.onResume();
        onLazyLoad();
    }

    @Override
    public void onLazyLoad() {
        // No request is sent without an official address; showIndex later reads the ETH address
        // from it.
        if (UserSession.getUser().getOfficalAddress() == null) {
            SFCApplication.getInstance().toLogin();
        } else {
            requestAiIndex();
        }
    }

    /**
     * Limits the progress HUD to one showing per fragment instance, and only when
     * createSlidingMenu returns 1. Later refreshes load without the HUD, although each response
     * and failure still calls dismissProgressHud.
     */
    private boolean requested = false;

    private void requestAiIndex() {
        Call<BaseResBean<AiindexBean>> call = ApiClient.getRetrofit().create(ServiceApi.class).getProfitIndex();
        if (!requested) {
            if (((MainActivity) activity).createSlidingMenu() == 1) {
                activity.showProgressHud("");
                requested = true;
            }
        }
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<AiindexBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<AiindexBean>> call, Response<BaseResBean<AiindexBean>> response) {
                if (viewDestroyed)
                    return;
                activity.dismissProgressHud();
                super.onResponse(call, response);
                if (isFailed())
                    return;
                BaseResBean<AiindexBean> resBean = response.body();
                String msg = ApiClient.resolveMessage(resBean);
                // Only a message equal to this success text shows the index; any other message is
                // shown as a toast, and the screen keeps its old values.
                if ("请求成功".equals(msg)) {
                    AiindexBean ai = resBean.getOut_data();
                    showIndex(ai);
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<AiindexBean>> call, Throwable t) {
                if (viewDestroyed)
                    return;
                activity.dismissProgressHud();
                super.onFailure(call, t);
                // A canceled call ends quietly; other failures show the server-busy tip.
                if (isCanceled())
                    return;
                ToastUtil.showQuick(getContext().getString(R.string.tip_server_busy));
            }
        });

    }

    /**
     * Blank or literal "null" profit strings become "0" before formatting. The invested total gets
     * a "$" prefix and two decimals, and the profits get four decimals. For example, if the server
     * list holds only BTC with amountDollar "12" and amountCoinCount "0.001", the BTC row takes
     * those two values and the other seven rows keep "0".
     */
    private void showIndex(AiindexBean ai) {
        tvAssetsNumber.setText("$" + NumberFormatUtils.formatTwoDecimals(ai.getTotalInvestDollar()));
        String totalProfitCount = ai.getTotalProfitCount();
        String totalProfitCountToday = ai.getTotalProfitCountToday();
        if (TextUtils.isEmpty(totalProfitCount) || "null".equals(totalProfitCount)) {
            totalProfitCount = "0";
        }
        if (TextUtils.isEmpty(totalProfitCountToday) || "null".equals(totalProfitCountToday)) {
            totalProfitCountToday = "0";
        }
        tvTotalProfit.setText(NumberFormatUtils.formatFourDecimals(totalProfitCount));
        tvTodayProfit.setText(NumberFormatUtils.formatFourDecimals(totalProfitCountToday));
        List<InvestmentBean> addList = new ArrayList<>();
        for (int i = 0; i < coinNames.length; i++) {
            InvestmentBean bean = new InvestmentBean();
            bean.setCoinName(coinNames[i]);
            bean.setAmountCoinCount("0");
            bean.setAmountDollar("0");
            if ("ETH".equals(bean.getCoinName())) {
                // Only the ETH row gets an address; every other coin's row gets an empty one.
                bean.setCoinAddress(UserSession.getUser().getOfficalAddress().getETH());
            } else {
                bean.setCoinAddress("");
            }
            addList.add(bean);
        }
        List<InvestmentBean> list = ai.getList();
        // Each server row overwrites every default row with the same coin name, so when a coin
        // appears twice the later row wins. equals is called on the default row's name, so a
        // server row with a null name never matches.
        for (int i = 0; list != null && i < list.size(); i++) {
            InvestmentBean currentResultData = list.get(i);
            for (int j = 0; j < addList.size(); j++) {
                if (addList.get(j).getCoinName().equals(currentResultData.getCoinName())) {
                    addList.get(j).setAmountDollar(currentResultData.getAmountDollar());
                    addList.get(j).setAmountCoinCount(currentResultData.getAmountCoinCount());
                }
            }
        }
        investmentAdapter.setItems(addList);
    }


    @OnClick({R.id.fai_assetsNumber_one, R.id.mLl_is_open_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mLl_is_open_password:
                // The icon's selected state is the visibility flag: unselected means masked, so a
                // tap shows the account and selects the icon, and the next tap masks it again.
                boolean selected = mIvIdShow.isSelected();
                if (!selected) {
                    UserBean user = UserSession.getUser();
                    mTvIdUser.setText(user.getAccount());
                } else {
                    mTvIdUser.setText("********");
                }
                mIvIdShow.setSelected(!selected);
                break;
            case R.id.fai_assetsNumber_one:
               startActivity(new Intent(getActivity(),AIProfitActivity.class));
                break;
        }
    }

    /**
     * Delivered on the main thread; it takes the same path as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        onLazyLoad();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated binder's unbind, which sets the bound view fields to null.
        ButterKnife.unbind(this);
    }
}
