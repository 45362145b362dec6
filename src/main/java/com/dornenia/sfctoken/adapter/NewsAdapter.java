/*
 * Binds NewsBean entries into rows showing a cover, title, abstract and creation time, and opens
 * MarketnewsDetailActivity with the item id when a row is tapped. The cover URL is a fixed base
 * prefix joined to the item's cover path and loaded with Picasso. The list starts empty and
 * setNews swaps in a new one.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MarketnewsDetailActivity;
import com.dornenia.sfctoken.beans.NewsBean;
import com.dornenia.sfctoken.views.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * Public and replaced by setNews; starts empty, so zero rows show until a list is set.
     */
    public List<NewsBean> news = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNewsItem((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for rows to refresh.
     */
    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public NewsViewHolder createHolder(ViewGroup parent, int viewType){
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_fmarketnews, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        NewsViewHolder holder = new NewsViewHolder(itemView);
        return holder;
    }

    public void bindNewsItem(final NewsViewHolder holder, final int position){
        final NewsBean item = news.get(position);
        if(item == null){
            return;
        }
        String baseUrl = "https://www.newsportal.example/";
        // The cover path is appended directly after the base, which ends in a slash, so the path
        // is expected to be relative.
        String url = baseUrl + item.getCover();
        Picasso.with(holder.itemView.getContext()).load(url).into(holder.coverImage);
        // Concatenating with "" displays null fields as the text "null" instead of throwing.
        holder.titleView.setText(""+item.getTitle());
        holder.abstractView.setText(""+item.getAbstracts());
        holder.timeView.setText(""+item.getCreateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an item with an empty id does nothing.
                if(!StringUtils.isNotEmpty(item.getId())){
                    return;
                }
                Intent intent = new Intent(v.getContext(), MarketnewsDetailActivity.class);
                intent.putExtra("id", item.getId());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return news == null ? 0 : news.size();
    }

    /**
     * Caches the cover, title, abstract and time views for reuse across binds.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
         RoundImageView coverImage;
         TextView titleView;
         TextView abstractView;
         TextView timeView;
        public NewsViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundImageView) itemView.findViewById(R.id.adapter_fmarketnews_icon);
            titleView = (TextView) itemView.findViewById(R.id.adapter_fmarketnews_name);
            abstractView = (TextView) itemView.findViewById(R.id.adapter_fmarketnews_content);
            timeView = (TextView) itemView.findViewById(R.id.adapter_fmarketnews_time);
        }
    }

}
