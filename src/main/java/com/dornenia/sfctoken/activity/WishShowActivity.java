/*
 * Shows the user's saved wishes in a vertical list, lets the user delete one or go add one, and
 * reloads the list when an add succeeds. handleContentView binds views and sets up the bar, then
 * createSlidingMenu builds the adapter before loadWishes runs, since the load callbacks push data
 * into that adapter. wishList is the shared backing list: loadWishes fills it from two separate
 * requests and deleteWish removes from it by position. A network reply counts as success only when
 * ApiClient.resolveMessage yields the fixed success text; any other message is shown as a toast.
 */
package com.dornenia.sfctoken.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.WishAdapter;
import com.dornenia.sfctoken.beans.WishBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishShowActivity extends MyBaseActivity {
    @Bind(R.id.wishshow_list)
    RecyclerView recyclerView;
    /**
     * Created in createSlidingMenu; the network callbacks assume it already exists.
     */
    private WishAdapter adapter = null;
    /**
     * Positions here match adapter positions because every change is followed by setWishes with
     * this same list; deleteWish relies on that to map a tapped position to a wish id.
     */
    private List<WishBean> wishList = new ArrayList<>();

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("查看志愿", R.color.colorFFFFFF, 17);
        setLeftIcon(R.drawable.back_w);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                WishShowActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
        createSlidingMenu();
        loadWishes();
    }

    private void createSlidingMenu() {
        adapter = new WishAdapter();
        adapter.setSelectedIndex(0);
        adapter.setListener(new WishAdapter.WishActionListener() {
            @Override
            public void onWishAction(int pos, int action) {
                // Only action 0 is handled, as delete; any other action code from the adapter is
                // ignored.
                if(action == 0){
                    deleteWish(pos);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.wishshow_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0xaa00 is matched in onActivityResult to decide whether to reload.
                startActivityForResult(new Intent(WishShowActivity.this, WishAddActivity.class), 0xaa00);
            }
        });
    }

    private void deleteWish(final int pos){
        // The wish id is read now, before the request is sent, so the server is asked to delete
        // whatever sits at pos at tap time.
        Call<BaseResBean> stringCall = ApiClient.getRetrofit().create(ContentApi.class).deleteAspirationUser(wishList.get(pos).getId());
        showProgressHud("");
        stringCall.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud();
                BaseResBean resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(message)) {
                    // Removes by index (pos is an int), then hands the list back to the adapter so
                    // the row disappears.
                    wishList.remove(pos);
                    adapter.setWishes(wishList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen returned RESULT_OK for this request; a cancelled add
        // leaves the list as it is.
        if(requestCode == 0xaa00 && resultCode == Activity.RESULT_OK){
            loadWishes();
        }
    }

    private void loadWishes() {
        // A fresh list is built here, and both replies below append into it.
        wishList = new ArrayList<>();
        Call<BaseResBean<List<WishBean>>> stringCall = ApiClient.getRetrofit().create(ContentApi.class).getUserSchool();
        // The progress indicator is shown once and dismissed only by the school request's
        // callbacks; the major request never touches it.
        showProgressHud("");
        stringCall.enqueue(new Callback<BaseResBean<List<WishBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<WishBean>>> call, Response<BaseResBean<List<WishBean>>> response) {
                dismissProgressHud();
                BaseResBean<List<WishBean>> resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(message)) {
                    // Appends rather than replaces because the major request fills the same list;
                    // for example 2 schools and 3 majors give 5 rows, in whichever order the
                    // replies arrive.
                    wishList.addAll(resBean.getOut_data());
                    adapter.setWishes(wishList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<WishBean>>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
        // Sent right after the first without waiting, so the two requests run at the same time and
        // either may finish first.
        Call<BaseResBean<List<WishBean>>> stringCal = ApiClient.getRetrofit().create(ContentApi.class).getUserMajor();

        stringCal.enqueue(new Callback<BaseResBean<List<WishBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<WishBean>>> call, Response<BaseResBean<List<WishBean>>> response) {
                BaseResBean<List<WishBean>> resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(message)) {
                    wishList.addAll(resBean.getOut_data());
                    adapter.setWishes(wishList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<WishBean>>> call, Throwable t) {
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wishshow;
    }

}
