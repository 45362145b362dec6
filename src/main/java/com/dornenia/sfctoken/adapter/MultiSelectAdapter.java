/*
 * Shows TempBean rows from the inherited data list and lets the user pick any number of them. A
 * tap flips the bean's selected flag, adds the bean to selectPos or removes it, and then redraws
 * every row. The name text colour follows the flag, so each selected row shows in the highlight
 * colour.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.TempBean;
import com.dornenia.sfctoken.views.QSTViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter extends QST_LoadMoreAdapter<TempBean> {
    /**
     * Holds the selected beans themselves, in tap order. Removal uses List.remove(Object), so it
     * depends on TempBean equality.
     */
    private List<TempBean> selectPos = new ArrayList<>();
    public List<TempBean> getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(List<TempBean> selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public View onCreateItemView(Context context, int viewType) {
        View inflate = View.inflate(context, R.layout.adapter_wishadd, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return inflate;
    }

    @Override
    public void onBindItemViewHolder(QSTViewHolder holder, int position) {
        final TempBean bean = datas.get(position);
        if (bean!=null){
            TextView tvName = (TextView) holder.itemView.findViewById(R.id.adapter_wishaddName);
            tvName.setText(bean.getName());
            // The colour is chosen from the bean's own flag on every bind, so recycled views never
            // keep a stale colour.
            tvName.setTextColor(holder.itemView.getResources().getColor(bean.getSelect()?R.color.color2A97FF:R.color.color484848));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bean.setSelected(!bean.getSelect());
                    if (bean.getSelect()){
                        selectPos.add(bean);
                    }else {
                        selectPos.remove(bean);
                    }
                    // This rebinds every visible row so the tapped row's colour changes.
                    // notifyItemChanged for just that position would also work.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
