/*
 * Lets the user pick one school from a server list, or one major of a school when an "id" extra is
 * passed, and returns its id and name to the caller. handleContentView reads the extra, sets the
 * title to match, builds the list and the search, then loads the items. The loaded list is kept in
 * items as the full set that the search filters from. Tapping an item records it in selectedItem,
 * and the done button sends it back with RESULT_OK.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.WishAddAdapter2;
import com.dornenia.sfctoken.beans.TempBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择学校或专业
 */
public class SelectSchoMajorActivity extends MyBaseActivity {

    @Bind(R.id.selectSchoolMajor_search)
    EditText etSearch;
    @Bind(R.id.selectSchoolMajor_recycler)
    RecyclerView recyclerView;

    /**
     * Parent id from the "id" extra; when StringUtils.hasParent accepts it, majors of that parent
     * are listed instead of schools.
     */
    private String parentId;
    private List<TempBean> items = new ArrayList<>();
    private WishAddAdapter2 adapter = null;
    private TempBean selectedItem = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_schoolmajor;
    }

    @Override
    public void handleContentView(View rootView) {
        super.handleContentView(rootView);
        ButterKnife.bind(this);

        if (null!=getIntent()) {
            parentId = getIntent().getStringExtra("id");
        }
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle(StringUtils.hasParent(parentId)?"选择专业":"选择学校", R.color.colorFFFFFF, 17);
        setLeftIcon(R.drawable.back_w);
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

        createSlidingMenu();
        loadItems();
    }

    private void createSlidingMenu() {

        adapter = new WishAddAdapter2();
        adapter.setItemClickListener(new WishAddAdapter2.ItemClickListener(){
            @Override
            public void onItemClick(int position) {
                // position indexes adapter.items, the list on display, which may be a filtered
                // subset of items, so the stored pick matches the row that was tapped.
                selectedItem = adapter.items.get(position);
                adapter.setSelectedPosition(position);
            }
        });
        adapter.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only this key with the search IME option triggers filtering; other keys return
                // false so normal typing still works.
                if (keyCode == 66 && etSearch.getImeOptions()==3) {
                    etSearch.clearFocus();
                    List<TempBean> tempItems = new ArrayList<>();
                    for (TempBean item : items) {
                        // Plain, case-sensitive substring match on the name; with an empty query
                        // every item matches, so the full list is shown.
                        if (item.getName().contains(""+etSearch.getText())) {
                            tempItems.add(item);
                        }
                    }
                    // 无匹配时显示全部
                    adapter.setItems(StringUtils.hasItems(tempItems)?tempItems:items);
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    @OnClick({R.id.selectSchoolMajor_done})
    public void onClick(View view) {
        if (view.getId() == R.id.selectSchoolMajor_done) {
            // Refuses to finish without a selection, naming school or major according to parentId.
            if (null==selectedItem) {
                ToastUtil.show("您还未选择"+(StringUtils.hasParent(parentId)?"专业":"学校"));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("id", selectedItem.getId());
            intent.putExtra("name", selectedItem.getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadItems() {
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Call<BaseResBean<List<TempBean>>> call;
        // Majors are fetched for the parent id; otherwise the school list is fetched with fixed
        // arguments.
        if (StringUtils.hasParent(parentId)) {
            call = api.getSchoolMajors(parentId);
        } else {
            call = api.getSchools("0","-1");
        }

        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<List<TempBean>>>(){
            @Override
            public void onResponse(Call<BaseResBean<List<TempBean>>> call, Response<BaseResBean<List<TempBean>>> response) {
                dismissProgressHud();
                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (null==response.body()) return;

                BaseResBean<List<TempBean>> resBean = response.body();
                String msg = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(msg)) {
                    // Replaces the full list, so later searches filter the newly loaded items.
                    items = resBean.getOut_data();
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtil.show("数据获取失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<TempBean>>> call, Throwable t) {
                // Failures only show the server-busy tip, and the list stays as it was.
                dismissProgressHud();
                ToastUtil.show(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

}
