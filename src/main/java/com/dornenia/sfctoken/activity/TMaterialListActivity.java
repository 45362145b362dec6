/*
 * Shows the teaching materials for one course, whose id comes from the intent's "id" extra.
 * handleContentView sets up the navigation bar and hides the search box. It closes the screen with
 * a toast when the id is empty; otherwise it builds the list and starts the first load.
 * loadMaterials fetches the materials for courseId asynchronously, rebuilds the materials list
 * from the response and hands it to the adapter. Pressing Enter in the search box runs the same
 * refresh load and does not use the typed text.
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
import com.dornenia.sfctoken.beans.CourseListBean;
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

/**
 * 教师资料列表
 */
public class TMaterialListActivity extends MyBaseActivity {
    @Bind(R.id.materialList_etSearch)
    EditText etSearch;
    @Bind(R.id.materialList_recyclerView)
    RecyclerView materialList;

    /**
     * Holds the rows shown by the adapter. A refresh swaps in a new list before the response's
     * items are added.
     */
    private List<MaterialBean> materials = new ArrayList<>();
    private MaterialAdapter materialAdapter = null;
    /**
     * getStringExtra returns null when the extra is absent, so this can end up empty or null. The
     * hasText check below closes the screen in either case.
     */
    private String courseId = "";

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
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

        // The box is hidden on this screen, yet createSlidingMenu still gives it search handling.
        etSearch.setVisibility(View.GONE);

        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("id");
        }

        // This must run before createSlidingMenu and loadMaterials, because the request is built
        // from courseId. The return keeps the rest of setup from running after finish().
        if (!StringUtils.hasText(courseId)) {
            ToastUtil.showQuick("教师资料获取失败");
            finish();
            return;
        }

        createSlidingMenu();
        loadMaterials(true);
    }

    /**
     * This must run before any load, because the response callback calls methods on
     * materialAdapter.
     */
    private void createSlidingMenu() {

        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER && etSearch.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    KeyboardUtil.hideKeyboard(etSearch);
                    loadMaterials(true);
                    return true;
                }
                return false;
            }
        });

        materialAdapter = new MaterialAdapter();
        materialAdapter.setLoadMoreEnabled(false);

        materialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        materialList.setAdapter(materialAdapter);
        materialList.addItemDecoration(new DividerItemDecoration(this, 1, DisplayUtil.dpToPx(10.0F), getResources().getColor(com.dornenia.sfctoken.R.color.colorEEF2F6)));
    }

    /**
     * When isRefresh is true the earlier rows are dropped; when it is false the new items are
     * appended. Both callers pass true, so each load replaces the whole list.
     */
    private void loadMaterials(final boolean isRefresh) {
        Call<BaseResBean<CourseListBean>> call = ApiClient.getRetrofit().
                create(ContentApi.class).
                getTeacherMaterials(courseId);

        // The HUD is shown before the call is queued. Both callbacks dismiss it first, so every
        // outcome hides it.
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<CourseListBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<CourseListBean>> call, Response<BaseResBean<CourseListBean>> response) {
                dismissProgressHud();
                BaseResBean<CourseListBean> res = response.body();
                String msg = ApiClient.resolveMessage(res);
                // Success is recognised by matching the resolved message against a fixed success
                // text. Any other message is shown to the user as a toast.
                if ("请求成功".equals(msg)) {
                    // When out_data is null, temp is null. After a refresh that leaves the list
                    // empty and leads to the "no more" toast below.
                    List<MaterialBean> temp = res.getOut_data() == null ? null : res.getOut_data().getMaterialDTOList();

                    if (isRefresh) {
                        materials = new ArrayList<>();
                    }
                    if (temp != null) {
                        materials.addAll(temp);
                    }

                    // The adapter is given the activity's own list, and notifyDataSetChanged
                    // redraws every row.
                    materialAdapter.setItems(materials);
                    materialAdapter.notifyDataSetChanged();

                    // This checks the batch just received, not the accumulated list.
                    if (!StringUtils.hasItems(temp)) {
                        ToastUtil.showQuick("没有更多了");
                    }
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<CourseListBean>> call, Throwable t) {
                dismissProgressHud();
                // On a network or parsing failure the list is not touched, so the rows shown
                // before stay visible.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getLayoutId() {
        // TeacherListActivity uses the same layout, which is why both screens bind the same
        // materialList_ ids.
        return R.layout.activity_materiallist;
    }
}
