/*
 * Shows TempBean names in a BaseListAdapter list and lets the user toggle each one. A tap flips
 * the bean's selected flag, adds it to or removes it from selectedBeans, and redraws, so selected
 * names show in the highlight colour. Callers can read or replace the selection list.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.TempBean;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WishAddAdapter extends BaseListAdapter<TempBean> {

    /**
     * Holds the same bean objects as items; remove depends on TempBean equality.
     */
    private List<TempBean> selectedBeans = new ArrayList<>();

    public List<TempBean> getSelectedBeans() {
        return selectedBeans;
    }

    /**
     * Replacing the list leaves each bean's own flag unchanged, and row colours follow those
     * flags.
     */
    public void setSelectedBeans(List<TempBean> selectedBeans) {
        this.selectedBeans = selectedBeans;
    }

    @Override
    public View createItemView(Context context, int viewType) {
        View itemView = View.inflate(context, R.layout.adapter_wishadd, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    @Override
    public void bindItemView(LoadMoreViewHolder holder, int position) {
        final TempBean item = items.get(position);
        if(item == null){
            return;
        }
        TextView nameView = (TextView) holder.view.findViewById(R.id.adapter_wishaddName);
        nameView.setText(item.getName());
        // Selected names use the 2A97FF colour and the others 484848.
        int textColor = item.getSelect() ? R.color.color2A97FF : R.color.color484848;
        nameView.setTextColor(holder.view.getResources().getColor(textColor));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the add or remove reflects the new state.
                item.setSelected(!item.getSelect());
                if(item.getSelect()){
                    selectedBeans.add(item);
                }else{
                    selectedBeans.remove(item);
                }
                notifyDataSetChanged();
            }
        });
    }
}
