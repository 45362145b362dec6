/*
 * Fills a RecyclerView with community members, one row per CommunityListDataBean, each showing an
 * avatar and four text values. The framework callbacks delegate to createHolder, which inflates
 * the row and lets the holder bind its views, and to bindHolder, which reads the item at the given
 * position and writes it into those views. Rows here get no click handling.
 */
package com.dornenia.sfctoken.activity.d_mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CommunityListDataBean;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MineCommuitAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept as passed in; the adapter never changes it and reads its size each time the count is
     * needed.
     */
    private List<CommunityListDataBean> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MineCommuitHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // 创建ViewHolder
    public MineCommuitHolder createHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_community_item, parent, false);
        MineCommuitHolder viewHolder = new MineCommuitHolder(view);
        return viewHolder;
    }

    // 设置值
    public void bindHolder(MineCommuitHolder holder, int position){
        CommunityListDataBean item = items.get(position);
        // The avatar path is appended to the file host (setting sfc.files.url). The placeholder shows until Picasso
        // has the image.
        String tota = System.getProperty("sfc.files.url", "https://www.token-service.example/")+item.getAvatar(); //头像
        Picasso.with(context)
                .load(tota)
                .placeholder(R.drawable.lr_logo)
                .into(holder.acCommunityItemHeader);
        // Every bind rewrites all four texts, so a recycled row never keeps the values of its
        // previous item.
        holder.acCommunityItemZero.setText(item.getAccount());
        holder.acCommunityItemOne.setText(item.getCount());
        holder.acCommunityItemTwo.setText(item.getAmount());
        holder.acCommunityItemThree.setText(item.getRole());
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // items must be non-null; its size is the row count.
        return items.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class MineCommuitHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ac_community_item_header)
        CircleImageView acCommunityItemHeader;
        @Bind(R.id.ac_community_item_zero)
        TextView acCommunityItemZero;
        @Bind(R.id.ac_community_item_one)
        TextView acCommunityItemOne;
        @Bind(R.id.ac_community_item_two)
        TextView acCommunityItemTwo;
        @Bind(R.id.ac_community_item_three)
        TextView acCommunityItemThree;

        public MineCommuitHolder(View view) {
            super(view);
            // view是item视图
            ButterKnife.bind(this, view);
        }
    }

    public MineCommuitAdapter(Context context, List<CommunityListDataBean> items) {
        this.context = context;
        this.items = items;
    }

}
