/*
 * Shows a list of ResetRecordBean entries in a RecyclerView, one row per record. Each row is
 * inflated from a profit-record layout, and ButterKnife binds its three TextViews in the holder.
 * The row is then filled with a fixed "ETH" label, the record's ETH count and its creation date.
 * setRecords replaces the whole list by reference. getItemCount and getRecord treat a null list as
 * empty.
 */
package com.dornenia.sfctoken.activity.b_ai_bot.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.ResetRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ResetRecordAdapter extends RecyclerView.Adapter<ResetRecordAdapter.ResetHolder> {

    public List<ResetRecordBean> records = new ArrayList<>();

    public void setRecords(List<ResetRecordBean> records) {
        this.records = records;
    }

    @Override
    public ResetHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = View.inflate(parent.getContext(), R.layout.adpter_profitrecord_list, null);
        // Inflating with a null parent leaves the row without layout params, so here it is set to
        // fill the width and wrap its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ResetHolder(view);
    }

    @Override
    public void onBindViewHolder(ResetHolder holder, int position) {
        ResetRecordBean recor = records.get(position);
        holder.adapterProfitRecordName.setText("ETH");
        holder.adapterProfitRecordCount.setText(recor.getEthCount());
        holder.adapterProfitRecordTime.setText(recor.getCreateDate());


    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }


    public List<ResetRecordBean> getRecords() {
        return records;
    }

    public final ResetRecordBean getRecord(int pos){
        // Returns null for a null list or an index outside 0..size-1; for example, pos 3 on a
        // three-item list gives null.
        return records != null && pos >= 0 && pos < records.size() ? records.get(pos) : null;
    }

    class ResetHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.adapter_profitRecordName)
        TextView adapterProfitRecordName;
        @Bind(R.id.adapter_profitRecordCount)
        TextView adapterProfitRecordCount;
        @Bind(R.id.adapter_profitRecordTime)
        TextView adapterProfitRecordTime;

        public ResetHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
