/*
 * Lists coin assets, showing each coin's icon, name, address and a state icon whose selected look
 * mirrors the bean's select flag. Tapping the state icon flips the icon at once and sends
 * addCoinAsset with the bean id, the stored language, userAddress and type "1" or "0". The bean's
 * flag changes only when the server message is "请求成功". On any other message, or on a network
 * failure, notifyDataSetChanged rebinds the rows from the beans, which returns the icon to the old
 * flag. setUserAddress should be called before any tap, because every request sends whatever
 * userAddress holds.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CoinAssetsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.CoinIconUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 币种资产的列表
 */
public class CoinassetsAdapter extends RecyclerView.Adapter {
    /**
     * setCoinList replaces this with the caller's list, which may be null; getItemCount then
     * reports zero rows.
     */
    private List<CoinAssetsBean> coinList = new ArrayList<CoinAssetsBean>();
    private Context context;
    /**
     * Sent as "userAddress" in every selection request, and stays empty until setUserAddress is
     * called.
     */
    private String  userAddress = "";

    public CoinassetsAdapter(Context context) {
        this.context = context;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    /**
     * Only the reference is stored and no refresh is triggered, so the caller must notify the
     * adapter after setting a new list.
     */
    public void setCoinList(List<CoinAssetsBean> dataList) {
        this.coinList = dataList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCoinHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CoinViewHolder.
        bindCoinItem((CoinViewHolder) holder, position);
    }


    public CoinViewHolder createCoinHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflated view has no layout params, so they are set here: full
        // width, height from content.
        View rtnView = View.inflate(parent.getContext(), R.layout.adapter_coinassets, null);
        rtnView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CoinViewHolder(rtnView);
    }

    public void bindCoinItem(final CoinViewHolder holder, int position) {

        final CoinAssetsBean coinAssetsBean= coinList.get(position);
        // A null bean returns early, so a recycled row keeps the content and click listener from
        // its previous bind.
        if (coinAssetsBean==null)return;

        int resId = CoinIconUtil.getCoinIcon(coinAssetsBean.getCoinName().toLowerCase());
        Picasso.with(holder.itemView.getContext()).load(resId).into(holder.icon);
        holder.nameText.setText(coinAssetsBean.getCoinName());
        holder.addressText.setText(coinAssetsBean.getAddress());
        // The selected look is set from the bean on every bind, so recycled rows do not carry over
        // another coin's state.
        holder.stateIcon.setSelected(coinAssetsBean.isSelect());

        holder.stateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//设置添加或者删除
                // The icon flips before the request goes out, and its new state is what the
                // request asks the server to store.
                holder.stateIcon.setSelected(!holder.stateIcon.isSelected());
                updateSelection(coinAssetsBean,holder.stateIcon.isSelected());
            }
        });

    }

    /**
     * 更新这个币种的选中状态
     * @param selected
     */
    private void updateSelection(final CoinAssetsBean coinAssetsBean,final boolean selected){
        // A new service proxy is created for each tap from the shared Retrofit instance.
        ServiceApi serviceApi=ApiClient.getRetrofit().create(ServiceApi.class);
        Map map=new HashMap<>();
        map.put("id",coinAssetsBean.getId());
        // The language comes from preferences, with "3" when none is stored.
        map.put("language", PrefsUtil.getStringOrDefault(context, "language", "3"));
        map.put("userAddress",userAddress);
        // "1" asks the server to select the coin and "0" to unselect it.
        map.put("type",selected?"1":"0");//更改这个币种的状态

        Call<BaseResBean> resBeanCall=serviceApi.addCoinAsset(map);
        resBeanCall.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                // A non-successful HTTP status or an empty body returns without any rebind.
                if (!response.isSuccessful())return;
                if (response.body()==null)return;
                BaseResBean baseResBean=response.body();
                System.out.println("这是接口结果222:    "+new Gson().toJson(response.body()));
                String msg= ApiClient.resolveMessage(baseResBean);
                // Success is detected only by the exact text ApiClient.resolveMessage returns; any
                // other text counts as failure.
                if ("请求成功".equals(msg)){
                    coinAssetsBean.setSelect(selected);
                    notifyDataSetChanged();
                }else {//切换失败
                    ToastUtil.showQuick(msg);
                    // The bean's flag was not changed, so rebinding sets the icon back to its
                    // previous state.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                // On a network failure the rows are rebound from the unchanged beans, undoing the
                // flip.
                notifyDataSetChanged();
            }
        });



    }

    @Override
    public int getItemCount() {
        return coinList == null ? 0 : coinList.size();
    }

    /**
     * Looks up the four views once when the holder is created, so binds reuse them.
     */
    class CoinViewHolder extends RecyclerView.ViewHolder {

        ImageView icon,stateIcon;
        TextView nameText,addressText;

        public CoinViewHolder(View rtnView) {
            super(rtnView);
            icon = (ImageView) rtnView.findViewById(R.id.adapter_coinListIcon);//图标
            nameText = (TextView) rtnView.findViewById(R.id.adapter_coinListName);//名称
            addressText = (TextView) rtnView.findViewById(R.id.adapter_coinListAddress);//地址
            stateIcon = (ImageView) rtnView.findViewById(R.id.adapter_coinListState);//状态
        }
    }
}
