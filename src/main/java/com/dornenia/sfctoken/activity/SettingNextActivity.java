/*
 * Shows a list of countries and returns the one the user picks to the calling activity.
 * handleContentView takes the current country id from the "mid" extra. createSlidingMenu then
 * builds the RecyclerView and adapter and starts loadCountries. The async response marks the
 * country whose id matches that id and hands the list to the adapter. Tapping a row, or the right
 * navigation button, puts the chosen CountryBean into a Bundle under "info", sets RESULT_OK and
 * finishes.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.SettingNextAdapter;
import com.dornenia.sfctoken.beans.CountryBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingNextActivity extends MyBaseActivity {

    @Bind(R.id.settingNext_recycler) RecyclerView recyclerView;

    private SettingNextAdapter adapter = null;

    private List<Parcelable> countries = null;

    /**
     * Position of the chosen country in the adapter list; set from the matching id after loading,
     * or -1 if none matched, and overwritten on each row tap.
     */
    private int selectedPosition;

    int columnCount = 2;
    /**
     * Country id to pre-select; replaced by the "mid" extra, which is null when that extra is
     * absent.
     */
    private String parentId = "";




    @Override
    public void handleContentView(View content) {
        super.handleContentView(content);
        ButterKnife.bind(this);
        setLeftTitle(getString(R.string.SelectCountry), R.color.textColorBlack, 17);
        setLeftIcon(R.drawable.back);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent();//创建Intent对象
                Bundle myBundle = new Bundle();
                try {
                    adapter.getCountryList();
                    // With selectedPosition at -1 or the list not loaded, get throws and the catch
                    // leaves the Bundle empty, so the caller still gets RESULT_OK but no "info"
                    // entry.
                    myBundle.putParcelable("info",adapter.getCountryList().get(selectedPosition));
                }catch (Exception e){}
                intent.putExtras(myBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (getIntent()!=null){
            parentId = getIntent().getStringExtra("mid");
        }
        createSlidingMenu();
    }

    private void createSlidingMenu() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SettingNextAdapter(this);
        // Starts with no row marked until the server list arrives.
        adapter.setSelectedPosition(-1);
        recyclerView.setAdapter(adapter);
        // 点击事件
        adapter.setOnItemClickListener(new SettingNextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                Intent intent = new Intent();//创建Intent对象
                Bundle myBundle = new Bundle();
                try {
                    // Returns the tapped item at once, whereas the right button uses the stored
                    // selectedPosition.
                    myBundle.putParcelable("info",adapter.getCountryList().get(position));
                }catch (Exception e){}
                intent.putExtras(myBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        loadCountries();
    }

    // 获取国家
    private void loadCountries() {

        // Stored language code, default "3", is passed as the second argument of getCountries.
        final String language = PrefsUtil.getStringOrDefault(this, "language", "3");

        Call<BaseResBean<List<CountryBean>>> call = ApiClient.getRetrofit().create(ServiceApi.class)
                .getCountries("",language);

        showProgressHud("");

        call.enqueue(new Callback<BaseResBean<List<CountryBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<CountryBean>>> call, Response<BaseResBean<List<CountryBean>>> response) {
                dismissProgressHud();
                // The hud is dismissed first; the result is then dropped if the activity was
                // destroyed while the request ran, so no views are touched after teardown.
                if (destroyed) {
                    return;
                }

                if (!response.isSuccessful()) {
                    return;
                }

                if (response.body() == null) {
                    return;
                }

                BaseResBean<List<CountryBean>> bean = response.body();

                String msg = ApiClient.resolveMessage(bean);

                // Only this exact message counts as success; any other resolved message is shown
                // as a toast.
                if ("请求成功".equals(msg)) {

                    Gson gson = new Gson();
                    String json = gson.toJson(response.body());
                    System.out.println("这是国家的电话:   "+json);

                    List<CountryBean> countries = bean.getData();

                    if (StringUtils.hasItems(countries)) {

                        int selectedPos = -1;
                        for (int i = 0; i < countries.size(); i++) {
                            CountryBean ma = countries.get(i);
                            // Each item's selected flag is reset to whether its id equals
                            // parentId; if several match, the last match becomes selectedPos.
                            ma.setSelected(ma.getId().equals(parentId));
                            if (ma.getId().equals(parentId)) {
                                selectedPos = i;
                            }
                        }
                        selectedPosition = selectedPos;

                        // An empty or null list leaves the adapter and selectedPosition unchanged.
                        adapter.setCountryList(countries);
                        adapter.setSelectedPosition(selectedPos);
                        adapter.notifyDataSetChanged();


                    }

                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<CountryBean>>> call, Throwable t) {
                dismissProgressHud();
                // Network or conversion failures only show the generic busy message; the list
                // stays as it was.
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settingnext;
    }

}
