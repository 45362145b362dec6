/*
 * Binds news items into RecyclerView rows, each with an optional cover image, a title, a summary
 * and a time. Picasso loads the cover from its URL. Tapping a row with a non-empty id opens the
 * detail screen and passes that id along.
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

/**
 * 资讯适配器
 */
public class MarketNewAdapter extends RecyclerView.Adapter<MarketNewAdapter.MarketNewHolder> {

    /**
     * This list is public and can be replaced through setDatas. Either way the view is not
     * refreshed here.
     */
    public List<NewsBean> datas = new ArrayList<NewsBean>();

    public void setDatas(List<NewsBean> datas) {
        this.datas = datas;
    }

    @Override
    public MarketNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the next line gives it full-width layout
        // params.
        View view = View.inflate(parent.getContext(), R.layout.adapter_fmarketnews, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MarketNewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketNewHolder holder, int position) {
        final NewsBean bean = datas.get(position);
        if (bean != null){

            // Visibility is set in both branches because holders are reused. Without the GONE
            // branch, a row with no cover could show an earlier row's image.
            if (StringUtils.isNotEmpty(bean.getCover())) {
                Picasso.with(holder.itemView.getContext()).load(bean.getCover()).into(holder.ivCover);
                holder.ivCover.setVisibility(View.VISIBLE);
            }else {
                holder.ivCover.setVisibility(View.GONE);
            }
            // Adding "" turns each value into a string before it reaches setText. A null title,
            // for example, shows as the text "null".
            holder.tvTitle.setText(""+bean.getTitle());
            holder.tvContent.setText(""+bean.getAbstracts());
            // If getCreateTime returns a number, adding "" keeps setText from treating it as a
            // resource id.
            holder.tvTime.setText(bean.getCreateTime() + "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows whose id is empty do nothing when tapped. Otherwise the id is passed to
                    // the detail screen under the key "id".
                    if (StringUtils.isNotEmpty(bean.getId())) {
                        Intent intent = new Intent(v.getContext(), MarketnewsDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Finds the cover, title, summary and time views once, when the holder is created.
     */
    class MarketNewHolder extends RecyclerView.ViewHolder {
        RoundImageView ivCover;
        TextView       tvTitle, tvContent, tvTime;


        public MarketNewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.adapter_fmarketnews_icon);
            tvTitle = itemView.findViewById(R.id.adapter_fmarketnews_name);
            tvContent = itemView.findViewById(R.id.adapter_fmarketnews_content);
            tvTime = itemView.findViewById(R.id.adapter_fmarketnews_time);
        }
    }
}
