/*
 * Shows a list of coin asset beans as rows with a round icon loaded through Picasso and the coin
 * name. For each bound row it also builds a JSON-RPC "eth_call" request map through
 * QST_RetrofitApi.createETHParams and prints it. The request's call object has "to" set to the
 * coin address and "data" set to a fixed hex prefix followed by the user address. The list is
 * swapped as a whole through setDatas, and a listener for asset changes can be registered.
 */
package com.dornenia.sfctoken.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.net.QST_RetrofitApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WalletAssetsAdapter extends RecyclerView.Adapter<WalletAssetsAdapter.WalletAssetsHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setDatas is called. setDatas keeps the
     * caller's list reference rather than a copy, and a null list also gives zero rows.
     */
    private List<CoinAssets1Bean> datas = new ArrayList<>();

    private int selectPos = -1;

    public List<CoinAssets1Bean> getDatas() {
        return datas;
    }

    public void setDatas(List<CoinAssets1Bean> datas) {
        this.datas = datas;
    }

    @Override
    public WalletAssetsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root drops the layout's own root params, so match-parent width and
        // wrap-content height are set by hand; without them the row would get the RecyclerView's
        // default params instead.
        View view = View.inflate(parent.getContext(), R.layout.adpter_walletassets, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new WalletAssetsHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletAssetsHolder holder, final int position) {

        // A null entry is skipped, so a recycled holder keeps the icon and name it showed before.
        final CoinAssets1Bean bean = datas.get(position);
        if (bean != null) {

            // The bean's icon path is appended to the server base, and the launcher icon is shown
            // while the image loads.
            Picasso.with(holder.itemView.getContext()).load("https://token-server.example/app/" + bean.getIcon())
                    .placeholder(R.mipmap.ic_launcher).into(holder.ciIcon);

            holder.tvName.setText(bean.getCoinName());
            JSONObject json = new JSONObject();
            try {
                json.put("to", bean.getCoinAddress());
                // replace strips every "0x" in the string, not only a leading one: "0xAbC" becomes
                // "AbC" after the prefix. A null user address or a JSON error is only printed, and
                // json keeps whatever fields were already put.
                json.put("data", "0x70a08231000000000000000000000000" + bean.getUserAddress().replace("0x", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String[] ss = new String[]{
                    json.toString(),
                    "latest"
            };

            // The call object goes in as a JSONObject rather than its string form, followed by the
            // block tag, in JSON-RPC positional order.
            List tempParams = new ArrayList();
            tempParams.add(json);
            tempParams.add("latest");  //区块标签

            Map params = QST_RetrofitApi.createETHParams("eth_call", tempParams);
            System.out.println("AAAAAAAAAAAAAsssss" + params);

        }


    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    class WalletAssetsHolder extends RecyclerView.ViewHolder {
        CircleImageView ciIcon;
        TextView tvName;
        TextView tvNumber;
        TextView tvValue;

        public WalletAssetsHolder(View itemView) {
            super(itemView);
            ciIcon = (CircleImageView) itemView.findViewById(R.id.adapter_walletAssetsIcon);
            tvName = (TextView) itemView.findViewById(R.id.adapter_walletAssetsName);
            tvNumber = (TextView) itemView.findViewById(R.id.adapter_walletAssetNumber);
            tvValue = (TextView) itemView.findViewById(R.id.adapter_walletAssetValue);
        }
    }


    private OnAssetsChangeListner onAssetsChangeListner;

    public void setOnAssetsChangeListner(OnAssetsChangeListner onAssetsChangeListner) {
        this.onAssetsChangeListner = onAssetsChangeListner;
    }

    public interface OnAssetsChangeListner {
        /**
         * Receives a coin address and a numeric value for that coin.
         */
        void onAssetsChange(String coinaddress, double value);
    }


}
