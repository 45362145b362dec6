/*
 * Shows one course's details and a short list of its materials, both fetched using the course ID
 * passed in the "id" extra. handleContentView sets up the navigation bar and reads the ID. With no
 * ID it closes the screen; otherwise it prepares the material list and sends two independent
 * requests. The detail response is stored in courseDetail, and bindCourseDetail fills in the texts
 * and the pay area from the purchase state and price. The materials response fills the adapter.
 * Tapping pay opens the order screen with the loaded detail, and tapping "more" opens the full
 * material list.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dornenia.sfctoken.adapter.MaterialAdapter;
import com.dornenia.sfctoken.beans.CourseEditBean;
import com.dornenia.sfctoken.beans.CourseMaterialBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课程详情
 */
public class CourseDetailActivity extends MyBaseActivity {

    // 封面
    @Bind(R.id.courseDetail_cover)
    ImageView ivCover;
    // 标题
    @Bind(R.id.courseDetail_title)
    TextView tvTitle;
    // 讲师
    @Bind(R.id.courseDetail_teacher)
    TextView tvTeacher;
    // 课程免费
    @Bind(R.id.courseDetail_free)
    TextView tvFree;
    // 购买人数
    @Bind(R.id.courseDetail_buycount)
    TextView tvBuycount;
    // 课程介绍
    @Bind(R.id.courseDetail_introduction)
    TextView tvIntroduction;
    // 课时
    @Bind(R.id.courseDetail_duration)
    TextView tvDuration;
    //相关教材——More
    @Bind(R.id.courseDetail_tvMoreMaterial)
    TextView tvMoreMaterial;
    // 课程资料列表
    @Bind(R.id.courseDetail_materialList)
    RecyclerView recyclerView;
    // 价格
    @Bind(R.id.courseDetail_price)
    TextView tvPrice;
    // 购买
    @Bind(R.id.courseDetail_pay)
    TextView tvPay;

    /**
     * This stays null until the detail request succeeds with data. The "more" click checks it
     * before using it.
     */
    private CourseEditBean courseDetail = null;
    private String courseId = "";
    private MaterialAdapter materialAdapter = null;

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("课程信息", R.color.colorFFFFFF, 17);
        setLeftIcon(R.drawable.back_w);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                CourseDetailActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("id");
        }
        // A null or empty ID shows a toast and closes the screen. The return stops any request
        // from being sent with no ID.
        if (!StringUtils.isNotEmpty(courseId)) {
            ToastUtil.showQuick("详情获取失败");
            finish();
            return;
        }

        // The adapter is created before loadMaterials, so its response always finds an adapter to
        // fill. The two requests run side by side, and either one may finish first.
        createSlidingMenu();
        loadCourseDetail();
        loadMaterials();
    }

    private void createSlidingMenu() {
        materialAdapter = new MaterialAdapter();
        // Vertical scrolling is switched off in the layout manager, so the material list never
        // scrolls by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(materialAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        // Fixed size tells RecyclerView that adapter changes do not change its own size. Turning
        // off focus keeps the list from taking focus.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coursedetail;
    }

    private void loadCourseDetail() {
        Call<BaseResBean<CourseEditBean>> call = ApiClient.getRetrofit()
                .create(ContentApi.class).getCourseEditInformation(courseId, "3", "3");
        showProgressHud("");
        // A plain Callback is used here, so every check is done inline. A non-2xx status or an
        // empty body is ignored silently, and the progress indicator is still dismissed.
        call.enqueue(new Callback<BaseResBean<CourseEditBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<CourseEditBean>> call,
                                   Response<BaseResBean<CourseEditBean>> response) {
                dismissProgressHud();
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean<CourseEditBean> body = response.body();
                String msg = ApiClient.resolveMessage(body);
                if ("请求成功".equals(msg)) {
                    // The data may be null. bindCourseDetail handles that by reporting that the
                    // course does not exist and closing the screen.
                    courseDetail = body.getOut_data();
                    bindCourseDetail();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<CourseEditBean>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    private void loadMaterials() {
        // This request shows no progress indicator and runs alongside the detail request.
        ApiClient.getRetrofit().create(ContentApi.class).getCourseMaterials(courseId, "0", "5")
                .enqueue(new Callback<BaseResBean<CourseMaterialBean>>() {
                    @Override
                    public void onResponse(Call<BaseResBean<CourseMaterialBean>> call,
                                           Response<BaseResBean<CourseMaterialBean>> response) {
                        if (destroyed) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            return;
                        }
                        if (response.body() == null) {
                            return;
                        }
                        BaseResBean<CourseMaterialBean> body = response.body();
                        String msg = ApiClient.resolveMessage(body);
                        if ("请求成功".equals(msg)) {
                            // A success with no data leaves the material list empty and shows no
                            // message.
                            if (body.getOut_data() == null) {
                                return;
                            }
                            materialAdapter.setItems(body.getOut_data().getMaterialList());
                            materialAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showQuick(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResBean<CourseMaterialBean>> call, Throwable t) {
                        ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
                    }
                });
    }

    /**
     * 绑定课程详细信息
     */
    private void bindCourseDetail() {
        if (courseDetail == null) {
            ToastUtil.showQuick("课程不存在");
            finish();
            return;
        }
        ((View) tvPay.getParent()).setVisibility(courseDetail.isHasBuy() ? View.GONE : View.VISIBLE);
        tvTitle.setText(courseDetail.getTitle());
        tvTeacher.setText("讲师：" + courseDetail.getTeacher().getName());
        // The count is colored by HTML markup. A count of 12 shows "12人已报名" with the 12 in blue.
        tvBuycount.setText(Html.fromHtml("<font color='#2A97FF'>" + courseDetail.getUserCount() + "</font>人已报名"));
        tvIntroduction.setText(courseDetail.getIntroduction());
        // With a minimum of 10 and a maximum of 20, this reads "10-20课时".
        tvDuration.setText(courseDetail.getDurationMin() + "-" + courseDetail.getDurationMax() + "课时");
        // Not bought at a price of 99 gives "¥ 99", with the free label hidden and the button
        // reading "购买". Not bought at a price of 0 gives "¥ 0", with the free label shown and the
        // button reading "已购买". A bought course leaves the price blank and hides the pay area.
        tvPrice.setText(courseDetail.isHasBuy() ? "" : "¥ " + courseDetail.getPrice());
        tvFree.setVisibility(courseDetail.getPrice() == 0 ? View.VISIBLE : View.GONE);
        tvPay.setText(!courseDetail.isHasBuy() && courseDetail.getPrice() != 0 ? "购买" : "已购买");
    }

    @Override
    @OnClick({R.id.courseDetail_tvMoreMaterial, R.id.courseDetail_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.courseDetail_pay://选择支付
                // The loaded detail travels to the order screen as the "detail" extra. This
                // requires CourseEditBean to be Serializable or Parcelable.
                Intent intent = new Intent(this, OrderCourseActivity.class);
                intent.putExtra("detail", courseDetail);
                startActivity(intent);
                break;
            case R.id.courseDetail_tvMoreMaterial://相关教材——More
                // This waits until the detail has loaded, and then uses the detail's own ID rather
                // than the ID received in the intent.
                if (courseDetail == null) {
                    break;
                }
                Intent intent1 = new Intent(this, MaterialListActivity.class);
                intent1.putExtra("id", courseDetail.getId());
                startActivity(intent1);
                break;
        }
    }
}
