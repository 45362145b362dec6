/*
 * Shows the video list of one course, fetched from ContentApi using the course id passed in the
 * launching intent. handleContentView binds the views, sets up the navigate bar with a title and a
 * back action, and hides the search field. It then reads the "id" extra. Without an id it toasts
 * and finishes; otherwise setupViews prepares the list and loadVideos fills it from the server
 * response.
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
import com.dornenia.sfctoken.adapter.CourseTableAdapter;
import com.dornenia.sfctoken.beans.CourseVideoBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.KeyboardUtil;
import com.dornenia.sfctoken.views.ColorDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoOfCourseActivity extends MyBaseActivity
{
    @Bind(R.id.materialList_etSearch)
    EditText etSearch;
    @Bind(R.id.materialList_recyclerView)
    RecyclerView materialList;

    private List<CourseVideoBean> courseVideos = new ArrayList<>();
    private CourseTableAdapter adapter = null;
    /**
     * Stays empty when there is no intent, so the check below also rejects that case.
     */
    private String courseId = "";

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);

        setRightAction(new QSTNavigateBar.NavigateBarStyle(
                R.color.color2A97FF,50,20,20));
        setLeftTitle("课程视频", R.color.colorFFFFFF, 17);
        setLeftIcon(R.drawable.back_w);
        // Only the left action does anything: it closes the screen. The right and middle actions
        // are empty.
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

        // The search field is hidden here, although setupViews still gives it a key listener.
        etSearch.setVisibility(View.GONE);

        if(getIntent() != null) {
            courseId = getIntent().getStringExtra("id");
        }

        // The return skips setupViews and loadVideos, so no request is made for a missing course.
        if(!StringUtils.isNotEmpty(courseId)) {
            ToastUtil.showQuick("课程不存在");
            finish();
            return;
        }

        setupViews();
        loadVideos(true);
    }

    private void setupViews() {
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter pressed with the search IME option clears focus, hides the keyboard and
                // reloads the list. Returning true consumes the key. The reload sends only
                // courseId, not the search text.
                if(keyCode==KeyEvent.KEYCODE_ENTER && etSearch.getImeOptions()==EditorInfo.IME_ACTION_SEARCH){
                    etSearch.clearFocus();
                    KeyboardUtil.hideKeyboard(etSearch);
                    loadVideos(true);
                    return true;
                }
                return false;
            }
        });

        adapter = new CourseTableAdapter();
        materialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        materialList.setAdapter(adapter);
        // Separates rows with a 10 dp divider in the colorEEF2F6 colour.
        materialList.addItemDecoration(new ColorDividerDecoration(this,LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(10.0F), getResources().getColor(R.color.colorEEF2F6)));
    }

    private void loadVideos(boolean refresh) {
        ContentApi service = ApiClient.getRetrofit().create(ContentApi.class);

        // Removes every "g_" from the id before sending, so "g_42" is requested as "42".
        Call<BaseResBean<List<CourseVideoBean>>> call = service.getCourseRecordDetail(courseId.replace("g_", ""));
        call.enqueue(new Callback<BaseResBean<List<CourseVideoBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<CourseVideoBean>>> call, Response<BaseResBean<List<CourseVideoBean>>> response) {
                BaseResBean<List<CourseVideoBean>> res = response.body();
                String message = ApiClient.resolveMessage(res);
                // On the success literal, the adapter's list is replaced and fully redrawn; any
                // other message is shown as a toast.
                if ("请求成功".equals(message)) {
                    adapter.setCourseList(res.getOut_data());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<CourseVideoBean>>> call, Throwable t) {
                // A network failure always shows the generic server-busy text, not the throwable's
                // message.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_materiallist;
    }
}
