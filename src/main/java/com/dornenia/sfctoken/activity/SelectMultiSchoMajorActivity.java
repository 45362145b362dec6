/*
 * Lets the user pick several majors. loadItems fetches the list, marks the ones whose ids came in
 * the "ids" extra and gives both the list and that selection to the adapter. items keeps the full
 * list, and the search key listener shows a filtered part of it through the same adapter. The
 * adapter holds the current selection, which onClick reads to build the result.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.MultiSelectAdapter;
import com.dornenia.sfctoken.beans.TempBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stands in for the several-majors picker of the course form (CourseUpActivity, request 8195).
 * Extras: "id", the school whose majors are listed ("-1" or no parent: every major), and "ids", the
 * already chosen major ids joined by commas (",4,7,9"). Tapping a major toggles it; done returns
 * RESULT_OK with "id" and "name", the chosen ids and names each joined by "," in choice order.
 * Uses the single picker's layout, activity_select_schoolmajor.
 */
public class SelectMultiSchoMajorActivity extends MyBaseActivity {

    private EditText etSearch;
    private RecyclerView recyclerView;

    private String parentId;
    /**
     * Stays empty without an "ids" extra; it is only checked with contains, so its order does not
     * matter.
     */
    private List<String> preselectedIds = new ArrayList<>();
    /**
     * The whole loaded list; searches filter from it, and only a new load replaces it.
     */
    private List<TempBean> items = new ArrayList<>();
    private MultiSelectAdapter adapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_schoolmajor;
    }

    @Override
    public void handleContentView(View rootView) {
        super.handleContentView(rootView);
        etSearch = (EditText) findViewById(R.id.selectSchoolMajor_search);
        recyclerView = (RecyclerView) findViewById(R.id.selectSchoolMajor_recycler);
        findViewById(R.id.selectSchoolMajor_done).setOnClickListener(this);

        if (getIntent() != null) {
            parentId = getIntent().getStringExtra("id");
            String ids = getIntent().getStringExtra("ids");
            if (StringUtils.hasText(ids)) {
                // ",4,7,9" splits to "", "4", "7", "9"; the empty first entry marks no major that
                // has a non-empty id.
                preselectedIds = new ArrayList<>(Arrays.asList(ids.split(",")));
            }
        }
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("选择专业", R.color.colorFFFFFF, 17);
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

        setupList();
        loadItems();
    }

    private void setupList() {
        adapter = new MultiSelectAdapter();
        adapter.setShowFooter(false);
        adapter.setEmptyTxt("暂无专业");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the enter key while the field is set to the search action;
                // returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && etSearch.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    List<TempBean> found = new ArrayList<>();
                    for (TempBean item : items) {
                        // The concatenation turns the Editable into a String; the match is
                        // case-sensitive, and empty text matches every named major.
                        if (item.getName() != null && item.getName().contains("" + etSearch.getText())) {
                            found.add(item);
                        }
                    }
                    // No match shows everything again. The choices are kept on the beans, so
                    // filtering loses none of them.
                    adapter.setDatas(StringUtils.hasItems(found) ? found : items);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.selectSchoolMajor_done) {
            // Reads the selection from the adapter, not from the visible list, so majors hidden by
            // a search are still included.
            List<TempBean> selected = adapter.getSelectPos();
            if (!StringUtils.hasItems(selected)) {
                ToastUtil.showQuick("您还未选择专业");
                return;
            }
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (TempBean bean : selected) {
                // The separator goes before every entry after the first, so the result is "4,7"
                // with no leading comma.
                if (ids.length() > 0) {
                    ids.append(',');
                    names.append(',');
                }
                ids.append(bean.getId());
                names.append(bean.getName());
            }
            Intent intent = new Intent();
            intent.putExtra("id", ids.toString());
            intent.putExtra("name", names.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadItems() {
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        // Without a usable parent id every major is asked for, with the fixed arguments "0" and
        // "-1".
        Call<BaseResBean<List<TempBean>>> call = StringUtils.hasParent(parentId)
                ? api.getSchoolMajors(parentId)
                : api.getDistinctMajors("0", "-1");
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<List<TempBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<TempBean>>> call, Response<BaseResBean<List<TempBean>>> response) {
                // The hud is dismissed first, then an error status or a missing body returns
                // silently and leaves the list as it was.
                dismissProgressHud();
                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (response.body() == null) return;
                BaseResBean<List<TempBean>> resBean = response.body();
                String msg = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(msg)) {
                    // A null out_data becomes an empty list, so the loop below and the adapter
                    // always get a list.
                    items = resBean.getOut_data() != null ? resBean.getOut_data() : new ArrayList<TempBean>();
                    // Marks the majors chosen before, in list order.
                    List<TempBean> selected = new ArrayList<>();
                    for (TempBean item : items) {
                        boolean chosen = preselectedIds.contains(item.getId());
                        item.setSelected(chosen);
                        if (chosen) {
                            selected.add(item);
                        }
                    }
                    // The selection is handed over before the data, so rows can be drawn with
                    // their marks already set.
                    adapter.setSelectPos(selected);
                    adapter.setDatas(items);
                } else {
                    ToastUtil.showQuick("数据获取失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<TempBean>>> call, Throwable t) {
                dismissProgressHud();
                // Unlike onResponse, this does not check destroyed before showing the toast.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }
}
