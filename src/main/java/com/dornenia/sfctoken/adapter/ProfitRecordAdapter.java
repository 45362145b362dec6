/*
 * Fills BaseListAdapter rows for profit records, each showing a fixed "SCF" label, the profit
 * amount and the profit date from a ProfitItemBean; the empty row and load-more footer come from
 * the base class.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.ProfitItemBean;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;

public class ProfitRecordAdapter extends BaseListAdapter<ProfitItemBean> {

    @Override
    public View createItemView(Context context, int viewType) {
        // Item rows fill the width and wrap their content height.
        View itemView = View.inflate(context, R.layout.adpter_profitrecord_list, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    @Override
    public void bindItemView(LoadMoreViewHolder holder, int position) {
        // A null record returns early and leaves the recycled row unchanged.
        ProfitItemBean item = items.get(position);
        if(item == null){
            return;
        }
        TextView nameView = (TextView) holder.view.findViewById(R.id.adapter_profitRecordName);
        TextView countView = (TextView) holder.view.findViewById(R.id.adapter_profitRecordCount);
        TextView timeView = (TextView) holder.view.findViewById(R.id.adapter_profitRecordTime);
        "1".equals(item.getProfitType());
        // The label is the same literal for every row.
        nameView.setText("SCF");
        countView.setText(item.getProfitSto());
        timeView.setText(item.getProfitDate());
    }
}
