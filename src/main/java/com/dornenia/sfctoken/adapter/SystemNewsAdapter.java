/*
 * Lists system notices as rows of title and creation date, and opens SystemDetailActivity with the
 * notice id when a row is tapped. setNews swaps in the list, and each row is inflated from the
 * system layout with its two text views cached in SystemViewHolder.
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

public class SystemNewsAdapter extends RecyclerView.Adapter {

    /**
     * Public and starts empty; replaced by setNews.
     */
    public List<NewsBean> news = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSystemItem((SystemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter to redraw.
     */
    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public SystemViewHolder createHolder(ViewGroup parent, int viewType){
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_system, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        SystemViewHolder holder = new SystemViewHolder(itemView);
        return holder;
    }

    public void bindSystemItem(final SystemViewHolder holder, final int position){
        final NewsBean item = news.get(position);
        // Concatenating with "" displays null fields as the text "null".
        holder.titleView.setText(""+item.getTitle());
        holder.timeView.setText(""+item.getCreateDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SystemDetailActivity.class);
                // The detail screen receives the notice id under the "id" extra.
                intent.putExtra("id", item.getId());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return news == null ? 0 : news.size();
    }

    /**
     * Caches the title and time views for each row.
     */
    class SystemViewHolder extends RecyclerView.ViewHolder {
         TextView titleView;
         TextView timeView;
        public SystemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.adapter_systemTitle);
            timeView = (TextView) itemView.findViewById(R.id.adapter_systemTime);
        }
    }
}
