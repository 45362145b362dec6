/*
 * Runs a step-by-step picker that builds one wish entry and submits it through ContentApi. The
 * entry is either school-first (district, school, institute, major) or major-first (district,
 * degree type, major). The fields mode and step drive the flow: switchMode resets every selection
 * and returns to step 1, updateTabs redraws the step indicator and calls loadList, and loadList
 * fills items and the shared adapter with the current step's list. Item clicks record the chosen
 * id and advance step on some steps; otherwise the next button advances, and on the last step it
 * calls submitSchool or submitMajor.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.WishAddAdapter2;
import com.dornenia.sfctoken.beans.TempBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.views.AutoNewLineLayout;
import com.dornenia.sfctoken.views.BlueborderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishAddActivity extends MyBaseActivity {
    @Bind(R.id.wishadd_byschool) TextView tvBySchool;
    @Bind(R.id.wishadd_schoolLine) ImageView ivSchoolLine;
    @Bind(R.id.wishadd_bymajor) TextView tvByMajor;
    @Bind(R.id.wishadd_majorLine) ImageView ivMajorLine;
    @Bind(R.id.wishadd_tabNum1) TextView tvTabnum1;
    @Bind(R.id.wishadd_tabNum2) TextView tvTabnum2;
    @Bind(R.id.wishadd_tabNum3) TextView tvTabnum3;
    @Bind(R.id.wishadd_tabNum4) TextView tvTabnum4;
    @Bind(R.id.wishadd_tabNumline4) ImageView ivTabline4;
    @Bind(R.id.wishadd_tabTxt1) TextView tvTabtxt1;
    @Bind(R.id.wishadd_tabTxt2) TextView tvTabtxt2;
    @Bind(R.id.wishadd_tabTxt3) TextView tvTabtxt3;
    @Bind(R.id.wishadd_tabTxt4) TextView tvTabtxt4;
    @Bind(R.id.wishadd_next) TextView tvNext;
    @Bind(R.id.wishadd_search) EditText etSearch;
    @Bind(R.id.wishadd_districts) AutoNewLineLayout districtsLayout;
    @Bind(R.id.wishadd_recycler) RecyclerView recyclerView;

    /**
     * Holds the last list loaded for the current step. Search filters from this list, so it stays
     * complete while the adapter may show only a subset.
     */
    private List<TempBean> items = new ArrayList<>();
    /**
     * createSlidingMenu creates the adapter. loadList and its callbacks write into it, so it must
     * exist before the first updateTabs.
     */
    private WishAddAdapter2 adapter = null;

    private int mode = 0;           //0是学校优先，1是专业优先
    private int step = 1;           //1：选择地区，2：选择学校or学科类别，3：选择学院，4：选择专业
    /**
     * Null until switchMode creates it. The step-1 click handler refuses duplicates, and only
     * switchMode clears the list.
     */
    private List<String> selectedDistrictIds;
    private String degreeType = "";     //0是专硕，1是学硕
    /**
     * switchMode resets these ids and degreeType to empty strings, and item clicks set them.
     */
    private String selectedSchoolId;
    private String selectedInstituteId;
    private String selectedMajorId;

    @Override
    public void handleContentView(View layoutView) {
        super.handleContentView(layoutView);
        // Order matters here. bind first fills the view fields. createSlidingMenu then builds the
        // adapter and listeners on those fields. Only after that can switchMode(0) start the first
        // district load, whose callback writes into the adapter.
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("添加志愿", R.color.colorFFFFFF, 17);
        setLeftIcon(R.drawable.back_w);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override public void onLeftClick() { finish(); }
            @Override public void onRightClick() {}
            @Override public void onMiddleClick() {}
        });
        createSlidingMenu();
        switchMode(0);
    }

    /**
     * The next button's label doubles as the state check. updateTabs sets it to 完成 only on the
     * last step of the current mode, so pressing it there submits; on any other step it moves
     * forward one step and reloads. For example, in mode 1 at step 2 a press goes to step 3, the
     * label becomes 完成, and the next press calls submitMajor.
     */
    @OnClick({R.id.wishadd_byschool, R.id.wishadd_bymajor, R.id.wishadd_next})
    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.wishadd_byschool: switchMode(0); break;
            case R.id.wishadd_bymajor: switchMode(1); break;
            case R.id.wishadd_next:
                if ("完成".equals(tvNext.getText()+"")) {
                    if (mode==0) submitSchool();
                    else submitMajor();
                }
                else {
                    step++;
                    updateTabs(step);
                }
                break;
        }
    }

    /**
     * Runs on start and on every mode tab tap, even when the mode is unchanged. Tapping the active
     * tab again therefore also discards all choices and restarts at step 1.
     */
    private void switchMode(int mode) {
        this.mode = mode;
        tvBySchool.setTextColor(getResources().getColor(mode==0 ? R.color.color2A97FF : R.color.color6C6C6C));
        tvByMajor.setTextColor(getResources().getColor(mode==1 ? R.color.color2A97FF : R.color.color6C6C6C));
        ivSchoolLine.setVisibility(mode==0 ? View.VISIBLE : View.INVISIBLE);
        ivMajorLine.setVisibility(mode==1 ? View.VISIBLE : View.INVISIBLE);
        // School-first has four steps and major-first has three. In mode 1 the fourth indicator
        // and its connector are set to GONE, which also removes their space.
        ivTabline4.setVisibility(mode==0 ? View.VISIBLE : View.GONE);
        tvTabnum4.setVisibility(mode==0 ? View.VISIBLE : View.GONE);
        tvTabtxt4.setVisibility(mode==0 ? View.INVISIBLE : View.GONE);
        // updateTabs, called below, sets these backgrounds again with the same result for step 1.
        tvTabnum1.setBackgroundResource(R.drawable.bg_circle_blue);
        tvTabnum2.setBackgroundResource(R.drawable.bg_circle_gray);
        tvTabnum3.setBackgroundResource(R.drawable.bg_circle_gray);
        tvTabnum4.setBackgroundResource(R.drawable.bg_circle_gray);
        selectedDistrictIds = new ArrayList<>();
        selectedSchoolId = "";
        selectedInstituteId = "";
        selectedMajorId = "";
        degreeType = "";
        step = 1;
        updateTabs(step);
    }

    private void updateTabs(int step) {
        // 完成 marks the last step, which is step 4 in mode 0 and step 3 in mode 1. For example,
        // mode 0 at step 3 still shows the next label.
        tvNext.setText(((mode==0&&step==4)||(mode==1&&step==3)) ? "完成" : getString(R.string.下一步));
        tvTabnum1.setBackgroundResource(step==1 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_gray);
        tvTabnum2.setBackgroundResource(step==2 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_gray);
        tvTabnum3.setBackgroundResource(step==3 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_gray);
        tvTabnum4.setBackgroundResource(step==4 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_gray);
        tvTabtxt1.setVisibility(step==1 ? View.VISIBLE : View.INVISIBLE);
        tvTabtxt2.setVisibility(step==2 ? View.VISIBLE : View.INVISIBLE);
        tvTabtxt3.setVisibility(step==3 ? View.VISIBLE : View.INVISIBLE);
        tvTabtxt4.setVisibility(step==4 ? View.VISIBLE : View.INVISIBLE);
        // Mode 1 has no fourth step, so this label stays GONE whatever the step.
        if (mode==1) tvTabtxt4.setVisibility(View.GONE);
        tvTabtxt1.setText("地域");
        tvTabtxt2.setText(mode==1 ? "类型" : "学校");
        tvTabtxt3.setText(mode==1 ? "专业" : "学院");
        // Clears the district chips on every step change. Their ids stay in selectedDistrictIds,
        // which only switchMode empties, so they are still sent at step 2 and on submit.
        districtsLayout.removeAllViews();
        loadList();
    }

    // 学校优先：1地区，2学校，3学院，4专业；专业优先：1地区，2类型，3专业
    private void loadList() {
        // Step 1 loads districts in both modes. Each later step uses the id picked on the step
        // before it.
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Call<BaseResBean<List<TempBean>>> request;
        if (step==1) {
            request = api.getDistricts();
        }
        else if (mode==0) {
            if (step==2) {
                Map<String, Object> params = new HashMap<>();
                // The whole district id list goes in as one value under ids, so schools from every
                // chosen district come back in a single list.
                params.put("ids", selectedDistrictIds);
                request = api.getDistrictSchools(params);
            }
            else if (step==3) {
                request = api.getSchoolInstitutes(selectedSchoolId);
            }
            else {
                request = api.getInstituteMajors(selectedInstituteId);
            }
        }
        else {
            if (step==2) {
                // The degree type step makes no request. It shows two fixed items at once, whose
                // ids match the 0 and 1 values that step 3 compares degreeType against.
                items = new ArrayList<>();
                items.add(new TempBean("0", "专硕"));
                items.add(new TempBean("1", "学硕"));
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                return;
            }
            // Any value other than "0" or "1" means step 3 was reached without picking a type, so
            // it toasts and keeps the current list. 专硕 (professional) lists the professions, 学硕
            // (academic) the sciences.
            if ("0".equals(degreeType)) request = api.getAllProfessions("0", "-1");
            else if ("1".equals(degreeType)) request = api.getAllSciences("0", "-1");
            else { ToastUtil.showQuick("请选择类型"); return; }
        }
        // Both callbacks dismiss this hud, so it stays up until the request ends, whether it
        // succeeds or fails.
        showProgressHud("");
        request.enqueue(new Callback<BaseResBean<List<TempBean>>>() {
            @Override public void onResponse(Call<BaseResBean<List<TempBean>>> call, Response<BaseResBean<List<TempBean>>> response) {
                dismissProgressHud();
                BaseResBean<List<TempBean>> resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                // Any message other than the success text counts as a failure, and the previous
                // items and adapter contents are kept.
                if (!"请求成功".equals(message)) { ToastUtil.showQuick("数据获取失败"); return; }
                // items is replaced, not appended to, so search and item clicks work on this
                // step's list only.
                items = resBean.getOut_data();
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            @Override public void onFailure(Call<BaseResBean<List<TempBean>>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    private void createSlidingMenu() {
        adapter = new WishAddAdapter2();
        adapter.setItemClickListener(new WishAddAdapter2.ItemClickListener() {

            @Override public void onItemClick(int position) {
                // Reads from the adapter's list rather than items. After a search the adapter
                // holds the filtered list, and position refers to that list.
                final TempBean item = adapter.items.get(position);
                if (step==1) {
                    // A district that is already chosen is ignored, so each id appears at most
                    // once and has one chip.
                    if (selectedDistrictIds.contains(item.getId())) return;
                    selectedDistrictIds.add(item.getId());
                    // Each chosen district becomes a chip 28dp high. Tapping the chip's delete
                    // part removes both the chip and the id, using the item captured here.
                    final BlueborderView blueborderView = new BlueborderView(WishAddActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            DisplayUtil.dpToPx(28.0F));
                    blueborderView.setData(item.getName(), 12, params, true, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (v.getId()==R.id.viewBlueborder_del) {
                                districtsLayout.removeView(blueborderView);
                                selectedDistrictIds.remove(item.getId());
                            }
                        }
                    });
                    districtsLayout.addView(blueborderView);
                }
                else if (mode==0) {
                    // In school-first mode, choosing a school or an institute advances at once. At
                    // step 4 the major is only stored and highlighted, and the user finishes with
                    // the next button.
                    if (step==2) selectedSchoolId = item.getId();
                    else if (step==3) selectedInstituteId = item.getId();
                    else { selectedMajorId = item.getId(); adapter.setSelectedPosition(position); return; }
                    step++;
                    updateTabs(step);
                }
                else {
                    // Picking the degree type advances straight to step 3, where loadList uses
                    // degreeType to choose between professions and sciences.
                    if (step==2) {
                        degreeType = item.getId();
                        step++;
                        updateTabs(step);
                    }
                    else { selectedMajorId = item.getId(); adapter.setSelectedPosition(position); return; }
                }
            }
        });
        adapter.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Enter in the search box filters items by name substring. An empty query matches every
        // name, because contains("") is true, so it shows the full list.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && etSearch.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    List<TempBean> searchedList = new ArrayList<>();
                    // Filtering always starts from items, not from what the adapter shows, so a
                    // new query does not narrow an earlier result.
                    for (TempBean bean : items) {
                        if (bean.getName().contains(etSearch.getText()+""))
                            searchedList.add(bean);
                    }
                    // 没有匹配结果时显示全部
                    adapter.setItems(!StringUtils.isNotEmpty(searchedList) ? items : searchedList);
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
    }


    private void submitSchool() {
        Map<String, Object> params = new HashMap<>();
        // districtId is sent only when exactly one district was chosen; with none, or two or more,
        // it is an empty string. For example, ids [a] sends a, while [a, b] sends an empty string.
        params.put("districtId", selectedDistrictIds.size()==1 ? selectedDistrictIds.get(0) : "");
        params.put("schoolId", selectedSchoolId);
        params.put("instituteId", selectedInstituteId);
        params.put("majorId", selectedMajorId);
        // Both timestamps are epoch milliseconds read by separate calls, so they can differ by a
        // millisecond.
        params.put("create_time", System.currentTimeMillis());
        params.put("update_time", System.currentTimeMillis());
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Call<BaseResBean> request = api.addSchool(params);
        showProgressHud("");
        request.enqueue(new Callback<BaseResBean>() {
            @Override public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud();
                String message = ApiClient.resolveMessage(response.body());
                // Only the success message closes the activity, returning RESULT_OK to the caller.
                // Any other message is shown as is, and the choices stay so the user can retry.
                if ("请求成功".equals(message)) { ToastUtil.showQuick("添加成功"); setResult(RESULT_OK); finish(); }
                else ToastUtil.showQuick(message);
            }
            @Override public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }


    /**
     * Major-first mode sends only the district and the major. degreeType serves only to choose
     * which list step 3 loads.
     */
    private void submitMajor() {
        Map<String, Object> params = new HashMap<>();
        params.put("districtId", selectedDistrictIds.size()==1 ? selectedDistrictIds.get(0) : "");
        params.put("majorId", selectedMajorId);
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Call<BaseResBean> request = api.addMajor(params);
        showProgressHud("");
        request.enqueue(new Callback<BaseResBean>() {
            @Override public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud();
                String message = ApiClient.resolveMessage(response.body());
                if ("请求成功".equals(message)) { ToastUtil.showQuick("添加成功"); setResult(RESULT_OK); finish(); }
                else ToastUtil.showQuick(message);
            }
            @Override public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id bound above, or binding fails.
        return R.layout.activity_wishadd;
    }
}
