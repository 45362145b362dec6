/*
 * Lets a teacher attach one of their materials to a course whose id comes from the launching
 * intent. Setup binds the views, builds the navigation bar, reads the course id and wires the list
 * adapter, and each resume reloads the teacher's materials into the shared materials list and the
 * adapter. Tapping a row opens a confirmation dialog titled from that row, and confirming posts
 * the course id with the chosen material id.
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
import com.dornenia.sfctoken.beans.TeachingPageBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.DialogUtils;
import com.dornenia.sfctoken.utils.KeyboardUtil;
import com.dornenia.sfctoken.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaterialOfTeacherActivity extends MyBaseActivity {

    @Bind(R.id.materialList_etSearch)
    EditText etSearch;
    @Bind(R.id.materialList_recyclerView)
    RecyclerView materialList;

    /**
     * Must hold the same items, in the same order, that the adapter shows, because a row tap looks
     * up the title here by adapter position.
     */
    private List<MaterialBean> materials = new ArrayList<MaterialBean>();
    private MaterialAdapter adapter = null;
    private String courseId = "";
    DialogUtils dialog = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_materiallist;
    }

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        // Must run before any use of etSearch or materialList, which stay null until bound here.
        ButterKnife.bind(this);

        setRightAction(new QSTNavigateBar.NavigateBarStyle(
                R.color.color2A97FF, 50, 20, 20));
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

        etSearch.setVisibility(View.GONE);

        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("id");
        }
        if (!StringUtils.isNotEmpty(courseId)) {
            ToastUtil.showQuick("请先创建课程");
            finish();
        }

        createSlidingMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is fetched only after
        // handleContentView has built the adapter.
        loadMaterials(true);
    }

    /**
     * Private, so it is a separate method from MyBaseActivity's method of the same name, which the
     * base onResume still calls on its own.
     */
    private void createSlidingMenu() {
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only starts a search while the IME action is search, which the line above
                // sets. The key is then consumed, the keyboard hidden and the list reloaded with
                // the field's text.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && etSearch.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    KeyboardUtil.hideKeyboard(etSearch);
                    loadMaterials(true);
                    return true;
                }
                return false;
            }
        });

        adapter = new MaterialAdapter();
        adapter.setLoadMoreEnabled(false);
        adapter.setLimit(true, 3);
        // The id comes from the adapter and reaches addMaterial through the confirm dialog, while
        // the title is read from materials at the same position.
        adapter.setListener(new MaterialAdapter.OnMaterialSelectedListener() {
            @Override
            public void onMaterialSelected(int position, String id) {
                showAddConfirm(id, materials.get(position).getTitle());
            }
        });
        materialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        materialList.setAdapter(adapter);
        materialList.addItemDecoration(new DividerItemDecoration(this,
                1,
                DisplayUtil.dpToPx(10.0f),
                getResources().getColor(R.color.colorEEF2F6)));
    }


    private void showAddConfirm(final String id, String title) {
        dialog = new DialogUtils(getApplicationContext());

        dialog.setMessage(StringUtils.isNotEmpty(title) ? title : "您的账号在其他设备登录，请重新登录");
        dialog.setConfirmCallback(new DialogUtils.ConfirmCallback() {
                                      @Override
                                      public void onConfirm() {
                                          dialog.dismiss();
                                          // A non-numeric id makes Integer.parseInt in addMaterial
                                          // throw, and this catch absorbs it, so no request is
                                          // sent and nothing is shown.
                                          try {
                                              addMaterial(id);
                                          } catch (Exception e) {

                                          }
                                      }
                                  }
        );

        dialog.showDialog(this, "提示", "确定添加[" + title + "]吗?", getString(R.string.Cancel), getString(R.string.Sure));
    }

    public void addMaterial(String id) {

        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);

        // The body carries the course id and a one-element list of material ids; for example, id
        // "42" gives materialIdList [42].
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);

        List<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.parseInt(id));

        params.put("materialIdList", ids);

        // Runs asynchronously. The callback returns early if the activity was destroyed meanwhile,
        // and it ignores non-2xx responses and empty bodies without telling the user.
        api.addCourseMaterials(params).enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                if (destroyed) return;
                if (!response.isSuccessful()) {
                    return;
                }
                BaseResBean mResponse = response.body();
                if (mResponse == null) return;
                String status = ApiClient.resolveMessage(mResponse);
                // Only the exact success text from ApiClient.resolveMessage counts as success; any
                // other message is shown to the user as a toast.
                if ("请求成功".equals(status)) {
                    ToastUtil.showQuick("课程添加成功");
                    // The result is set now so that finish delivers RESULT_OK.
                    setResult(RESULT_OK);
                } else {
                    ToastUtil.showQuick(status);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    // 获取老师资料
    private void loadMaterials(boolean isFromSearch) {
        // Concatenating with an empty string turns the Editable into a String, so an empty field
        // sends an empty keyword.
        final String keyword = etSearch.getText() + "";

        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        api.getHomepageTeaching(keyword, "10000").enqueue(new Callback<BaseResBean<TeachingPageBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<TeachingPageBean>> call, Response<BaseResBean<TeachingPageBean>> response) {
                if (destroyed) return;
                if (!response.isSuccessful()) {
                    return;
                }
                BaseResBean<TeachingPageBean> mResponse = response.body();
                if (mResponse == null) return;
                // Starts from a fresh empty list, so a successful response with no materials shows
                // an empty list rather than the previous one.
                materials = new ArrayList<MaterialBean>();
                String status = ApiClient.resolveMessage(mResponse);
                if ("请求成功".equals(status)) {
                    TeachingPageBean bean = mResponse.getOut_data();

                    if (StringUtils.hasItems(bean.getTeacherMaterialList())) {
                        materials = bean.getTeacherMaterialList();
                    }
                    // Handing the new list to the adapter and redrawing every row keeps the
                    // adapter aligned with materials.
                    adapter.setLimit(true, 5);
                    adapter.setItems(materials);
                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtil.showQuick(status);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<TeachingPageBean>> call, Throwable t) {
                // Network errors and responses that cannot be converted end here with a
                // busy-server toast, and the list keeps its previous contents.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }
}
