/*
 * Lists materials whose title matches the search box. handleContentView sets up the navigation
 * bar, then createSlidingMenu wires the search field and list before the first loadMaterials call.
 * Pressing Enter in the search field runs loadMaterials again with the current text. Each
 * successful load rebuilds or extends the materials list and hands that same list to the adapter.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.MaterialAdapter;
import com.dornenia.sfctoken.beans.MaterialBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.KeyboardUtil;
import com.dornenia.sfctoken.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaterialListActivity extends MyBaseActivity {

    @Bind(R.id.materialList_etSearch) EditText etSearch;
    @Bind(R.id.materialList_recyclerView) RecyclerView materialList;
    /**
     * The adapter receives this list through setItems, and a reset load swaps in a new instance
     * rather than clearing the old one.
     */
    private List<MaterialBean> materials = new ArrayList<>();
    private MaterialAdapter adapter = null;

    @Override
    public void handleContentView(View content) {
        super.handleContentView(content);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("资料列表", R.color.colorFFFFFF, 17);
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
        loadMaterials(true);
    }

    private void createSlidingMenu() {
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Applies only while the search IME action set above is in place. Focus is cleared
                // and the keyboard hidden before reloading, and returning true consumes the key so
                // the field does no further handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && etSearch.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    KeyboardUtil.hideKeyboard(etSearch);
                    loadMaterials(true);
                    return true;
                }
                return false;
            }
        });

        adapter = new MaterialAdapter();
        // Load-more is switched off because each request asks for the whole result in one page.
        adapter.setLoadMoreEnabled(false);
        adapter.setLimit(true, 3);
        materialList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        materialList.setAdapter(adapter);
        // The 10dp gap is converted to pixels because the decoration takes a pixel size.
        materialList.addItemDecoration(new DividerItemDecoration(
                this, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(10.0F), getResources().getColor(R.color.colorEEF2F6)));
    }

    private void loadMaterials(final boolean reset) {
        // Concatenating with "" turns the Editable into a String for the request.
        String title = etSearch.getText() + "";
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Call<BaseResBean<List<MaterialBean>>> call = api.getMaterialList("0", "1000", title);
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<List<MaterialBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<MaterialBean>>> call, Response<BaseResBean<List<MaterialBean>>> response) {
                dismissProgressHud();
                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (response.body() == null) return;
                BaseResBean<List<MaterialBean>> time = response.body();
                String msg = ApiClient.resolveMessage(time);
                if ("请求成功".equals(msg)) {
                    List<MaterialBean> list = time.getOut_data();
                    // reset chooses between replacing and appending. For example, with 5 items
                    // shown and 3 returned, reset true leaves 3 items and reset false leaves 8.
                    if (reset) materials = new ArrayList<>();
                    materials.addAll(list);
                    adapter.setItems(materials);
                    adapter.notifyDataSetChanged();
                    // An empty result still goes to the adapter, so a reset search with no matches
                    // clears the list and also shows the "no more" toast.
                    if (!StringUtils.hasItems(list)) ToastUtil.showQuick("没有更多了");
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<MaterialBean>>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_materiallist;
    }
}
