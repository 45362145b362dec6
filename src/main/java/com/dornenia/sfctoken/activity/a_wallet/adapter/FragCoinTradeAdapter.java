/*
 * Renders a wallet's trade records as list rows, each showing a status icon, the abbreviated
 * counterparty address, the formatted trade time and the amount. Rows come from the base adapter's
 * items list. A row click is passed on to whatever ItemClickListener was set, as the row position
 * with an id of 0.
 */
package com.dornenia.sfctoken.activity.a_wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.adapter.BaseRecyclerAdapter;
import com.dornenia.framework.adapter.ClickableAdapter;
import com.dornenia.framework.utils.DateUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.utils.TextUtil;
import com.squareup.picasso.Picasso;

public class FragCoinTradeAdapter extends BaseRecyclerAdapter<TradeDetailBean> {
    private ClickableAdapter.ItemClickListener itemListener;

    public FragCoinTradeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // holder binds its four views right away.
        View view = inflater.inflate(R.layout.fragment_coin_lists_item, parent, false);
        return new FragCoinHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TradeDetailBean bean = items.get(position);
        FragCoinHolder fragCoinHolder = (FragCoinHolder) holder;

        // Icon precedence is isComplete "1" first, then the error flag, then flow 0 for out and 1
        // for in. Any other flow keeps the launcher icon.
        int status = R.mipmap.ic_launcher;

        // Example: isError 0 and flow 1 give coin_in_logo, but if isComplete is also "1" the later
        // check replaces it with trade_wait.
        if (bean.getIsError() == 0) {
            if (bean.getFlow() == 0) {
                status = R.drawable.coin_out_logo;
            } else if (bean.getFlow() == 1) {
                status = R.drawable.coin_in_logo;
            }

        } else {
            status = R.drawable.trade_error;
        }

        if ("1".equals(bean.getIsComplete())) {
            status = R.drawable.trade_wait;
        }

        // Picasso loads the chosen drawable into the row icon and falls back to the launcher icon
        // if loading fails.
        Picasso.with(context).load(status).error(R.mipmap.ic_launcher).into(fragCoinHolder.fragCoinItemIv);

        fragCoinHolder.fragCoinItemName.setText(TextUtil.abbreviateMiddle(bean.getRelaAddress()));
        String time = DateUtil.formatTimestamp(bean.getTransactionTime());
        fragCoinHolder.fragCoinItemTime.setText(time);
        // The amount string is shown as received, with no number formatting.
        fragCoinHolder.fragCoinItemCount.setText(bean.getAmount());
        // A new listener replaces the one left from the row's previous item on each bind. It reads
        // itemListener at click time, so a listener set after the list is shown still works.
        fragCoinHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position, 0);
                }
            }
        });

    }

    class FragCoinHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.frag_coin_item_iv)
        ImageView fragCoinItemIv;
        @Bind(R.id.frag_coin_item_name)
        TextView fragCoinItemName;
        @Bind(R.id.frag_coin_item_time)
        TextView fragCoinItemTime;
        @Bind(R.id.frag_coin_item_count)
        TextView fragCoinItemCount;

        public FragCoinHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; until this runs they are null.
            ButterKnife.bind(this, itemView);
        }
    }

    private ClickableAdapter.ViewClickListener proxyListener = new ClickableAdapter.ViewClickListener() {

        @Override
        public void onItemClick(int position, long id) {
            if (itemListener != null) {
                itemListener.onItemClick(position, id);
            }
        }
    };


    /**
     * May be null, in which case row clicks do nothing.
     */
    public void setItemListener(ClickableAdapter.ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }


}
