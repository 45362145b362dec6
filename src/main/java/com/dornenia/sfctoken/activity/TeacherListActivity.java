/*
 * Lists teachers and lets the search box filter the loaded teachers by nickname on the device.
 * handleContentView sets up the navigation bar, builds the list and loads it. loadTeachers
 * replaces teachers and hands it to the adapter with a limit setting. Pressing Enter with text
 * builds a filtered copy for the adapter and leaves teachers untouched. Pressing Enter with the
 * box empty reloads the full list from the server.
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
import com.dornenia.sfctoken.adapter.TeacherAdapter;
import com.dornenia.sfctoken.beans.CourseListBean;
import com.dornenia.sfctoken.beans.TeacherBean;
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
 * 教师列表
 */
public class TeacherListActivity extends MyBaseActivity {

    @Bind(R.id.materialList_etSearch)
    EditText etSearch;
    @Bind(R.id.materialList_recyclerView)
    RecyclerView materialList;

    /**
     * This is the full set from the last load. Filtering reads it but never changes it.
     */
    private List<TeacherBean> teachers = new ArrayList<>();
    private TeacherAdapter teacherAdapter = null;
    private String keyword = "";

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("教师列表", R.color.colorFFFFFF, 17);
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
        loadTeachers(true);
    }

    private void createSlidingMenu() {

        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER && etSearch.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    KeyboardUtil.hideKeyboard(etSearch);

                    // Concatenating with "" turns the Editable into a String. This local shadows
                    // the keyword field.
                    String keyword = "" + etSearch.getText();
                    // Text that fails hasText does not restore the list locally. It reloads from
                    // the server, which resets the filtered view.
                    if (!StringUtils.hasText(keyword)) {
                        loadTeachers(true);
                    } else {
                        List<TeacherBean> temp = new ArrayList<>();
                        // The condition also guards against a null list. Matching is a
                        // case-sensitive substring test on the nickname: "Li" matches "Li Ming"
                        // but not "li ming".
                        for (int i = 0; teachers != null && i < teachers.size(); i++) {
                            TeacherBean detail = teachers.get(i);
                            if (detail.getNickName().contains(keyword)) {
                                temp.add(detail);
                            }
                        }
                        // setLimit is not called again here, so the adapter keeps the setting from
                        // the last load.
                        teacherAdapter.setItems(temp);
                        teacherAdapter.notifyDataSetChanged();
                    }

                    // Returning true consumes Enter so it does not reach the text field. Every
                    // other key returns false.
                    return true;
                }
                return false;
            }
        });

        teacherAdapter = new TeacherAdapter();
        teacherAdapter.setLoadMoreEnabled(false);

        materialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        materialList.setAdapter(teacherAdapter);
        materialList.addItemDecoration(new DividerItemDecoration(this, 1, DisplayUtil.dpToPx(10.0F), getResources().getColor(com.dornenia.sfctoken.R.color.colorEEF2F6)));
    }

    private void loadTeachers(final boolean isRefresh) {
        // Every load sends the same fixed arguments, and the only caller passes isRefresh true.
        // Each load therefore re-fetches and replaces the whole list.
        Call<BaseResBean<CourseListBean>> call = ApiClient.getRetrofit().
                create(ContentApi.class).
                getTeacherList("0", "10000");

        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<CourseListBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<CourseListBean>> call, Response<BaseResBean<CourseListBean>> response) {
                dismissProgressHud();
                BaseResBean<CourseListBean> res = response.body();
                String msg = ApiClient.resolveMessage(res);
                if ("请求成功".equals(msg)) {
                    // The response reuses CourseListBean, and the teachers are read from its
                    // teacher list.
                    List<TeacherBean> temp = res.getOut_data() == null ? null : res.getOut_data().getTeacherList();
                    if (isRefresh) {
                        teachers = new ArrayList<>();
                    }
                    if (temp != null) {
                        teachers.addAll(temp);
                    }

                    // The adapter is given the activity's list itself, so any later filtering has
                    // to hand it a separate list, as the search handler does.
                    teacherAdapter.setItems(teachers);
                    teacherAdapter.setLimit(true, 10);
                    teacherAdapter.notifyDataSetChanged();

                    // This checks the batch just received. An empty or missing batch shows the "no
                    // more" toast.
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
                // On failure the earlier list and any filter stay on screen.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getLayoutId() {
        // This layout is shared with TMaterialListActivity, which explains the materialList_ ids
        // and the field names above.
        return R.layout.activity_materiallist;
    }
}
