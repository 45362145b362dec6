/*
 * Shows one teacher's profile along with a short course list, a short material list and a pay
 * button, for the id in the intent's "id" extra. handleContentView sets up the navigation bar,
 * closes the screen when the id is missing, and builds both lists. onResume then requests the
 * details, and the callback stores the result in teacher and fills the views through bindTeacher.
 * onClick reads teacher to open the order screen or the full course or material list, so those
 * actions use whatever the latest completed load returned.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.CourseAdapter;
import com.dornenia.sfctoken.adapter.MaterialAdapter;
import com.dornenia.sfctoken.beans.TeacherDetailBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 教师详情
 */
public class TeacherDetailActivity extends MyBaseActivity {

    @Bind(R.id.teacherDetail_header)
    ImageView ivHeader;
    @Bind(R.id.teacherDetail_name)
    TextView tvName;
    @Bind(R.id.teacherDetail_major)
    TextView tvMajor;
    @Bind(R.id.teacherDetail_score)
    TextView tvScore;
    @Bind(R.id.teacherDetail_introduction)
    TextView tvIntroduction;
    @Bind(R.id.teacherDetail_tvMoreCourses)
    TextView tvMoreCourses;
    @Bind(R.id.teacherDetail_tvMoreMaterial)
    TextView tvMoreMaterial;
    @Bind(R.id.teacherDetail_courseList)
    RecyclerView courseList;
    @Bind(R.id.teacherDetail_materialList)
    RecyclerView materialList;
    @Bind(R.id.teacherDetail_price)
    TextView tvPrice;
    @Bind(R.id.teacherDetail_pay)
    TextView tvPay;

    /**
     * Stays null until a successful response arrives. Each later load replaces it.
     */
    private TeacherDetailBean teacher = null;
    private String teacherId = "";

    private CourseAdapter courseAdapter = null;
    private MaterialAdapter materialAdapter = null;

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("教师详情", R.color.colorFFFFFF, 17);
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

        if (getIntent() != null) {
            teacherId = getIntent().getStringExtra("id");
        }

        if (!StringUtils.hasText(teacherId)) {
            ToastUtil.showQuick("详情获取失败");
            finish();
            return;
        }
        // No request is made here; onResume issues it.
        createSlidingMenu();
    }

    /**
     * Reloads the details every time the screen comes back to the front, for example after
     * returning from the order or list screens; not once it closed for a missing id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) loadTeacher();
    }

    private void createSlidingMenu() {


        courseAdapter = new CourseAdapter();
        courseAdapter.setLoadMoreEnabled(false);
        // The list itself never scrolls; its rows are laid out in full inside the page. The
        // request asks for five courses.
        courseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        courseList.setAdapter(courseAdapter);
        courseList.setNestedScrollingEnabled(true);
        // With a fixed size set, adapter updates do not trigger a re-measure of the RecyclerView
        // itself.
        courseList.setHasFixedSize(true);
        // This stops the list from taking focus.
        courseList.setFocusable(false);

        materialAdapter = new MaterialAdapter();
        materialAdapter.setLoadMoreEnabled(false);

        materialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        materialList.setAdapter(materialAdapter);
        materialList.setNestedScrollingEnabled(true);
        materialList.setHasFixedSize(true);
        materialList.setFocusable(false);
    }

    private void loadTeacher() {

        ContentApi service = ApiClient.getRetrofit().
                create(ContentApi.class);

        // Both counts are sent as the string "5", to limit how many courses and materials come
        // back inside the detail. The full lists are reached through the "more" links.
        Map<String, String> params = new HashMap<>();
        params.put("id", teacherId);
        params.put("courseCount", "5");
        params.put("materialCount", "5");

        Call<BaseResBean<TeacherDetailBean>> call = service.fetchTeacherDetail(params);
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<TeacherDetailBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<TeacherDetailBean>> call, Response<BaseResBean<TeacherDetailBean>> response) {
                dismissProgressHud();
                BaseResBean<TeacherDetailBean> res = response.body();
                String msg = ApiClient.resolveMessage(res);
                // This uses the same success-text check as the list screens. Any other message is
                // shown as a toast and the current views stay as they are.
                if ("请求成功".equals(msg)) {
                    // out_data may be null here; bindTeacher handles that case by closing the
                    // screen.
                    teacher = res.getOut_data();
                    bindTeacher();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<TeacherDetailBean>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    private void bindTeacher() {
        // A successful response with no data ends the screen instead of showing empty fields.
        if (teacher == null) {
            ToastUtil.showQuick("资料不存在");
            finish();
            return;
        }

        // The image is loaded only when there is a URL. The default header image serves as both
        // the placeholder and the error image.
        if (teacher.getPictureUrl() != null) {
            Picasso.with(this).load(teacher.getPictureUrl()).placeholder(R.drawable.header).error(R.drawable.header).into(ivHeader);
        }
        tvName.setText(teacher.getNickName());
        // For example, school "A" and major "B" produce "院校专业：A  B", with two spaces between them.
        tvMajor.setText("院校专业：" + teacher.getBachelorSchool() + "  " + teacher.getBachelorMajor());
        // A value of "1" shows "保研" and ignores the score. Otherwise a score of 380 is shown as
        // "考研总分：380分".
        tvScore.setText("1".equals(teacher.getRecommendedPostgraduate()) ? "保研" : ("考研总分：" + teacher.getScore() + "分"));
        tvIntroduction.setText(teacher.getIntroduction());

        // Each adapter receives the list embedded in the detail response and is redrawn in full.
        courseAdapter.setItems(teacher.getCourseDTOList());
        courseAdapter.notifyDataSetChanged();

        materialAdapter.setItems(teacher.getMaterialDTOList());
        materialAdapter.notifyDataSetChanged();


    }

    @OnClick({R.id.teacherDetail_tvMoreCourses, R.id.teacherDetail_tvMoreMaterial, R.id.teacherDetail_pay})
    @Override
    public void onClick(View view) {
        // The cases match the three ids registered in @OnClick.
        switch (view.getId()) {
            case R.id.teacherDetail_pay:
                // The whole detail object goes to the order screen as the "detail" extra.
                Intent intent0 = new Intent(this, OrderCourseActivity.class);
                intent0.putExtra("detail", teacher);
                startActivity(intent0);
                break;
            case R.id.teacherDetail_tvMoreCourses:
                // The link does nothing until a detail has loaded.
                if (teacher == null) break;
                Intent intent1 = new Intent(this, TCourseListActivity.class);
                // This passes the id from the loaded detail, not teacherId. The target screen
                // reads it from its "id" extra.
                intent1.putExtra("id", teacher.getId());
                startActivity(intent1);
                break;
            case R.id.teacherDetail_tvMoreMaterial:
                if (teacher == null) break;
                Intent intent2 = new Intent(this, TMaterialListActivity.class);
                // TMaterialListActivity reads this "id" extra as its courseId.
                intent2.putExtra("id", teacher.getId());
                startActivity(intent2);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_teacherdetail;
    }
}
