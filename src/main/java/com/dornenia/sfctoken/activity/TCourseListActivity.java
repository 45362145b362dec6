/*
 * Lists the courses returned for the id passed in the "id" extra, reusing the material list layout
 * with its search box hidden. handleContentView styles the navigation bar, checks the id, and
 * closes the screen if it is empty. Otherwise createSlidingMenu sets up the adapter and list, and
 * loadCourses(true) fetches the courses. The response replaces or extends the courses field, which
 * is handed whole to the adapter before each refresh.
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
import com.dornenia.sfctoken.adapter.CourseAdapter;
import com.dornenia.sfctoken.beans.CourseBean;
import com.dornenia.sfctoken.beans.CourseListBean;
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

public class TCourseListActivity extends MyBaseActivity {

    @Bind(R.id.materialList_etSearch) EditText etSearch;
    @Bind(R.id.materialList_recyclerView) RecyclerView materialList;

    /**
     * Backing list given to the adapter; a new list replaces it on every first-page load, which is
     * why setItems is called again each time.
     */
    private List<CourseBean> courses = new ArrayList<>();
    private CourseAdapter adapter = null;

    /**
     * Id from the "id" extra, sent to getTeacherCourses; null or empty ends the activity before
     * any loading.
     */
    private String courseId = "";


    @Override
    public void handleContentView(View content) {
        super.handleContentView(content);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("课程列表", R.color.colorFFFFFF, 17);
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
        // The search box stays wired to reload below but is hidden, so users cannot trigger it on
        // this screen.
        etSearch.setVisibility(View.GONE);
        if (getIntent()!=null){
            courseId = getIntent().getStringExtra("id");
        }
        if (!StringUtils.isNotEmpty(courseId)){
            ToastUtil.showQuick("教师课程获取失败");
            finish();
            // The return is needed because finish does not stop this method; without it the list
            // would be built and a request sent for an empty id.
            return;
        }
        createSlidingMenu();
        loadCourses(true);

    }

    private void createSlidingMenu() {
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter while the IME action is search reloads, and the key is consumed then;
                // other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && etSearch.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    KeyboardUtil.hideKeyboard(etSearch);
                    loadCourses(true);
                    return true;
                }
                return false;
            }
        });

        adapter = new CourseAdapter();
        // Load-more is off, so loadCourses is only called with first = true and each result
        // replaces the list.
        adapter.setLoadMoreEnabled(false);
        materialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        materialList.setAdapter(adapter);
        // Adds a 10dp divider in colorEEF2F6 between rows.
        materialList.addItemDecoration(new DividerItemDecoration(this, 1, DisplayUtil.dpToPx(10f), getResources().getColor(R.color.colorEEF2F6) ));


    }

    private void loadCourses(final boolean first) {
        Call<BaseResBean<CourseListBean>> call = ApiClient.getRetrofit().create(ContentApi.class).getTeacherCourses(courseId);
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<CourseListBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<CourseListBean>> call, Response<BaseResBean<CourseListBean>> response) {
                dismissProgressHud();
                BaseResBean<CourseListBean> bean = response.body();
                String msg = ApiClient.resolveMessage(bean);
                if ("请求成功".equals(msg)) {
                    CourseListBean mc = bean.getOut_data();
                    // A missing out_data is treated like an empty page rather than an error.
                    List<CourseBean> materials = mc == null ? null : mc.getCourseDTOList();
                    // first = true starts a new list; false would append the page to the existing
                    // courses.
                    if (first) {
                        courses = new ArrayList<>();
                    }
                    if (materials != null) {
                        courses.addAll(materials);
                    }
                    adapter.setItems(courses);
                    adapter.notifyDataSetChanged();

                    // An empty or null page still refreshes the adapter and then shows a fixed
                    // toast.
                    if (!StringUtils.hasItems(materials)) {
                        ToastUtil.showQuick("没有更多了");
                    }
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<CourseListBean>> call, Throwable t) {
                dismissProgressHud();
                // On transport failure the list is left as it was and only the busy message is
                // shown.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_materiallist;
    }

}
