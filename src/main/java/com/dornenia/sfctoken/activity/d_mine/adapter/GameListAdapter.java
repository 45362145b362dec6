/*
 * Shows a list of games in a RecyclerView, one inflated row per entry, each with a picture loaded
 * by Picasso and the game's name. onCreateViewHolder and onBindViewHolder hand off to createHolder
 * and bindHolder, which rely on GameListHolder binding its views when it is constructed. Row
 * clicks are passed by position to an optional listener set through setOnItemClickListener. The
 * listener is checked only at click time, so it may be set before or after rows are bound.
 */
package com.dornenia.sfctoken.activity.d_mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.GameListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stored as passed, not copied; getItemCount and bindHolder read it directly, so changes to
     * the caller's list show only after the adapter is notified.
     */
    private List<GameListBean.GamesBean> games;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GameListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // 创建ViewHolder
    public GameListHolder createHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_game_list_item, parent, false);
        GameListHolder viewHolder = new GameListHolder(view);
        return viewHolder;
    }

    // 设置值
    public void bindHolder(GameListHolder holder, final int position){
        GameListBean.GamesBean bean = games.get(position);
        String str = bean.getImageUrl();
        // The image path is appended to the file host (setting sfc.files.url). A null path becomes the text "null"
        // in the URL.
        String base = System.getProperty("sfc.files.url", "https://www.token-service.example/");
        // A slash is added only when the host lacks one: host "h/" with path "a.png" gives
        // "h/a.png", and host "h" gives "h/a.png" as well.
        String url = base.endsWith("/") ? base + str : base + "/" + str;
        System.out.println("图片地址:  "+url);

        Picasso.with(context)
                .load(url)
                .into(holder.acGameListItemIv);
        holder.acGameListItemTv.setText(bean.getName());
        // The listener is replaced on every bind and reports the position captured at bind time,
        // not the holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // games must be non-null; an empty list shows no rows.
        return games.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class GameListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ac_game_list_item_iv)
        ImageView acGameListItemIv;
        @Bind(R.id.ac_game_list_item_tv)
        TextView acGameListItemTv;
        @Bind(R.id.ac_game_list_item_all)
        LinearLayout acGameListItemAll;

        public GameListHolder(View view) {
            super(view);
            // view是item视图
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GameListAdapter(Context context, List<GameListBean.GamesBean> games) {
        this.context = context;
        this.games = games;
    }

}
