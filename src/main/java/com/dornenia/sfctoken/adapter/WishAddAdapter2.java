/*
 * Lists TempBean names for single selection on top of BaseListAdapter. createItemView inflates a
 * full-width row, and bindItemView sets the name and colors it by whether its position equals
 * selectedPosition. Row clicks report the index to an ItemClickListener, and the caller decides
 * what a click selects and sets it back through setSelectedPosition.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.TempBean;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;

public class WishAddAdapter2 extends BaseListAdapter<TempBean> {

    private ItemClickListener listener;

    /**
     * -1 matches no position, so no row is highlighted until one is set.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so both the previously and newly selected rows change color.
        notifyDataSetChanged();
    }

    @Override
    public View createItemView(Context context, int viewType) {
        // A null parent drops the XML root's layout params, so width and height are set explicitly
        // below.
        View itemView = View.inflate(context, R.layout.adapter_wishadd, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return itemView;
    }

    @Override
    public void bindItemView(LoadMoreViewHolder holder, int position) {
        TempBean item = items.get(position);
        if(item == null) return;

        TextView tv = (TextView) holder.view.findViewById(R.id.adapter_wishaddName);
        tv.setText(item.getName());
        tv.setTextColor(holder.view.getResources().getColor(position == selectedPosition ? R.color.color2A97FF : R.color.color484848));

        // Final copy for the click handler; it reports the position as of this bind.
        final int index = position;
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(index);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
