/*
 * Lists NewsBean titles and creation dates, and opens SystemDetailActivity with the tapped item's
 * id. Rows map one-to-one onto datas, with no empty or footer views.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.SystemDetailActivity;
import com.dornenia.sfctoken.beans.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.SystemHolder> {
    public List<NewsBean> datas = new ArrayList<>();
    /**
     * Nothing is notified here, so after swapping the list the caller must refresh the adapter.
     */
    public void setDatas(List<NewsBean> datas){
        this.datas = datas;
    }
    @Override
    public SystemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_system, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SystemHolder(view);
    }

    @Override
    public void onBindViewHolder(SystemHolder holder, int position) {
        final NewsBean bean = datas.get(position);
        // Concatenating with "" turns any value, including null, into a string, so setText gets
        // text and never a resource id.
        holder.tvTitle.setText(""+bean.getTitle());
        holder.tvTime.setText(""+bean.getCreateDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SystemDetailActivity.class);
                // The detail screen receives only the id, under the key "id".
                intent.putExtra("id",bean.getId());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * The holder looks up both TextViews once per created view, so binding avoids repeated
     * findViewById calls.
     */
    class SystemHolder extends RecyclerView.ViewHolder{
        TextView tvTitle,tvTime;

        public SystemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.adapter_systemTitle);
            tvTime = (TextView) itemView.findViewById(R.id.adapter_systemTime);
        }
    }
}
