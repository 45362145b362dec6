/*
 * Shows a games screen with a banner carousel, a row of recently opened games and a grid of all
 * games, and opens each game in WebShowActivity on tap. handleContentView binds views, sets up a
 * back-only navigation bar and calls initData. initData shows a progress indicator and starts the
 * network request in createSlidingMenu. On a successful reply, renderGames fills the banner and
 * both lists. The recent list is kept as a JSON array of game id strings under the preference key
 * games_save_recently, read when rendering and rewritten on every tap in the all-games grid.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.d_mine.adapter.GameListAdapter;
import com.dornenia.sfctoken.beans.GameListBean;
import com.dornenia.sfctoken.beans.GameListBean.BannersBean;
import com.dornenia.sfctoken.beans.GameListBean.GamesBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

public class GameActivity extends MyBaseActivity {
    @Bind(R.id.ac_game_banner)
    Banner acGameBanner;
    @Bind(R.id.acgame_xrv_one)
    RecyclerView acgameXrvOne;
    @Bind(R.id.acgame_xrv_two)
    RecyclerView acgameXrvTwo;
    @Bind(R.id.ac_game_tv_title)
    TextView acGameTvTitle;
    /**
     * recentGames and allGames back the two adapters by reference, and the click listeners index
     * into them by position, so any change to a list must be followed by a notify on the matching
     * adapter.
     */
    private ArrayList<GameListBean.GamesBean> recentGames;
    private ArrayList<GameListBean.GamesBean> allGames;
    private GameListAdapter recentAdapter;
    private GameListAdapter gamesAdapter;
    private GridLayoutManager recentLayoutManager;
    private GridLayoutManager gamesLayoutManager;

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        setLeftIcon(R.drawable.back);
        setLeftTitle(getResources().getString(R.string.游戏), R.color.textColorBlack,17);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
        initData();
    }

    /**
     * The progress indicator shown here is dismissed in both callbacks of the request that
     * createSlidingMenu starts.
     */
    private void initData() {
        showProgressHud("");
        createSlidingMenu();
    }

    /**
     * Precondition: getData and both of its lists are non-null, since all three are dereferenced
     * without checks.
     */
    private void renderGames(BaseResBean<GameListBean> gamesResBean) {
        List<BannersBean> banners = gamesResBean.getData().getBanners();
        List<GamesBean> games = gamesResBean.getData().getGames();
        ArrayList<String> images = new ArrayList<>();
        for (BannersBean bannersBean : banners) {
            // Each banner URL is the file host (setting sfc.files.url) followed by the image path from the server.
            String bannerUrl = System.getProperty("sfc.files.url", "https://www.token-portal.example/") + bannersBean.getImageUrl();
            System.out.println("Banner 地址:  " + bannerUrl );
            images.add(bannerUrl );
        }
        acGameBanner.setImageLoader(new PicassoImageLoader());
        acGameBanner.setImages(images);
        acGameBanner.setIndicatorGravity(6) ;
        acGameBanner.start();

        recentGames = new ArrayList<>();
        allGames = new ArrayList<>();

        // An empty or missing preference skips parsing and leaves the recent list empty. Malformed
        // JSON is caught below before any matching runs, which also leaves the recent list empty.
        String s = PrefsUtil.getStringOrDefault(this, "games_save_recently", "");

        ArrayList<String> ids = new ArrayList<>();
        if (!StringUtils.isEmpty(s)) {
            try {

                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ids.add(jsonArray.getString(i));
                }
                //找到对应的条目
                for (String id : ids) {
                    for (GamesBean game : games) {
                        int gameId = game.getId();
                        if (id.equals(String.valueOf(gameId))) {
                            //查到了，添加该条目
                            recentGames.add(game);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // allGames is its own list holding the same game objects, so changes to recentGames never
        // alter it.
        allGames.addAll(games);

        recentLayoutManager = new GridLayoutManager(this, 5);
        gamesLayoutManager = new GridLayoutManager(this, 5);

        acgameXrvOne.setLayoutManager(recentLayoutManager);
        acgameXrvTwo.setLayoutManager(gamesLayoutManager);


        //加载数据
        recentAdapter = new GameListAdapter(this ,recentGames);
        gamesAdapter = new GameListAdapter(this ,allGames);

        //让recyclerview不滑动
        acgameXrvOne.setNestedScrollingEnabled(false);
        acgameXrvTwo.setNestedScrollingEnabled(false);

        acgameXrvOne.setAdapter(recentAdapter);

        acgameXrvTwo.setAdapter(gamesAdapter);

        // The recent-games heading is hidden when no stored id matched a current game.
        if (recentGames.size() != 0) {
            acGameTvTitle.setVisibility(View.VISIBLE);
        } else {
            acGameTvTitle.setVisibility(View.GONE);
        }

        // Recent items open their game's link, with the game's name as the page title.
        recentAdapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GameActivity.this, WebShowActivity.class);
                intent.putExtra("link", recentGames.get(position).getLinkUrl());
                intent.putExtra("title", recentGames.get(position).getName());
                startActivity(intent);
            }
        });

        // The web page opens first. Then this game moves to the front of the recent list, which is
        // refreshed and saved. Example: recent [7,3] and a tap on game 3 gives [3,7], stored as
        // ["3","7"].
        gamesAdapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GameActivity.this, WebShowActivity.class);
                intent.putExtra("link", allGames.get(position).getLinkUrl());
                intent.putExtra("title", allGames.get(position).getName());
                startActivity(intent);

                //判断最近是不是有某一个游戏，如果有，删除
                for (int i = 0; i < recentGames.size(); i++) {
                    if (allGames.get(position).getId() == recentGames.get(i).getId()) {
                        recentGames.remove(i);
                        i--;
                    }
                }
                //添加到最前面
                acGameTvTitle.setVisibility(View.VISIBLE);
                recentGames.add(0, allGames.get(position));
                recentAdapter.notifyDataSetChanged();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < recentGames.size(); i++) {
                    jsonArray.put("" + recentGames.get(i).getId());
                }
                PrefsUtil.putString(GameActivity.this, "games_save_recently", jsonArray.toString());
            }
        });

    }

    public void createSlidingMenu() {
        // The request passes the stored language preference, with "3" as the default when none is
        // saved.
        Call<BaseResBean<GameListBean>> gamesCall = ApiClient.getRetrofit() .create(ServiceApi.class).getBanners(PrefsUtil.getStringOrDefault(this, "language", "3"));
        addCall(gamesCall);
        gamesCall.enqueue(new BaseCallback<BaseResBean<GameListBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<GameListBean>> call, Response<BaseResBean<GameListBean>> response) {
                // The indicator is dismissed before the destroyed check so it clears even after
                // the screen has closed. After that, each failed check (base failure, HTTP error,
                // empty body) just returns silently.
                dismissProgressHud();
                if (destroyed) {
                    return;
                }
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                } else {
                    BaseResBean<GameListBean> gamesResBean = response.body();
                    String msg = ApiClient.resolveMessage(gamesResBean);

                    // Only the exact success message renders the games. Any other resolved message
                    // is shown as a quick toast.
                    if ("请求成功".equals(msg)) {
                        //处理具体的业务逻辑
                        renderGames(gamesResBean);
                    } else {
                        ToastUtil.showQuick(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<GameListBean>> call, Throwable t) {
                dismissProgressHud();
                // A failure only dismisses the indicator and defers to BaseCallback. Nothing is
                // shown or retried here.
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_game;
    }
}
