/*
 * Shows the home screen's hot-news headline and two market rows. They are loaded from the coin
 * index endpoint each time the fragment resumes with a logged-in user. The callback puts the first
 * news title into the headline, and showMarket draws the first two market entries. showMarket
 * picks a row of fields by index and chooses a red or green rate icon by the rate's sign. Every
 * shortcut tile only shows a toast naming it.
 */
package com.dornenia.sfctoken.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.base.BaseFragment;
import com.dornenia.sfctoken.beans.HomeBean;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.beans.NewsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {
    @Bind(R.id.fhome_hotNewsTxt)
    TextView tvHotNewtxt;

    @Bind(R.id.fhome_marketName1)
    TextView tvMarketName1;
    @Bind(R.id.fhome_marketRate1)
    TextView tvMarketRate1;
    @Bind(R.id.fhome_marketPrice1)
    TextView tvMarketPrice1;

    @Bind(R.id.fhome_marketName2)
    TextView tvMarketName2;
    @Bind(R.id.fhome_marketRate2)
    TextView tvMarketRate2;
    @Bind(R.id.fhome_marketPrice2)
    TextView tvMarketPrice2;

    @Override
    public void onInitView(LayoutInflater inflater, LinearLayout container) {
        // The two-argument inflate attaches the layout to container and returns container;
        // ButterKnife then searches that tree for the bound ids.
        View view = inflater.inflate(R.layout.fragment_home, container);
        ButterKnife.bind(this, view);
        hideNavigateBar();
        initViews();

        activity.showProgressHud("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a new request, and the screen shows its earlier values until the
        // response arrives.
        requestHome();
    }

    @Override
    @OnClick({R.id.fhome_notices, R.id.fhome_scan, R.id.fhome_paycode, R.id.fhome_income, R.id.fhome_outcome, R.id.fhome_package, R.id.fhome_assets, R.id.fhome_news, R.id.fhome_games, R.id.fhome_aiContainer})
    public void onClick(View v) {
        // No case navigates anywhere; each one shows literal text or a string resource, and
        // unmatched ids do nothing.
        switch (v.getId()) {
            case R.id.fhome_notices:
                ToastUtil.showQuick("消息");
                break;
            case R.id.fhome_assets:
                ToastUtil.showQuick("资产");
                break;
            case R.id.fhome_games:
                ToastUtil.showQuick("游戏");
                break;
            case R.id.fhome_paycode:
                ToastUtil.showQuick(getContext().getString(R.string.转出));
                break;
            case R.id.fhome_scan:
                ToastUtil.showQuick(getContext().getString(R.string.扫一扫));
                break;
            case R.id.fhome_news:
                ToastUtil.showQuick("资讯");
                break;
            case R.id.fhome_outcome:
                ToastUtil.showQuick("转出");
                break;
            case R.id.fhome_income:
                ToastUtil.showQuick(getContext().getString(R.string.转入));
                break;
            case R.id.fhome_package:
                ToastUtil.showQuick(getContext().getString(R.string.卡包));
                break;
            case R.id.fhome_aiContainer:
                ToastUtil.showQuick(getContext().getString(R.string.AI));
                break;
        }
    }


    private void requestHome() {
        // Without a login, no request is made and nothing is shown.
        if (!UserSession.isUserLogin())
            return;
        Call<BaseResBean<HomeBean>> call = ApiClient.getRetrofit().create(ServiceApi.class).getCoinIndex("");
        addCall(call);

        call.enqueue(new BaseCallback<BaseResBean<HomeBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<HomeBean>> call, Response<BaseResBean<HomeBean>> response) {
                if (viewDestroyed)
                    return;
                super.onResponse(call, response);
                if (isFailed()) return;
                BaseResBean<HomeBean> resBean = response.body();
                String msg = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(msg)) {
                    HomeBean homeBean = resBean.getOut_data();
                    if (homeBean == null) {
                        return;
                    }

                    List<NewsBean> newsList = homeBean.getNews();
                    // The headline needs at least two news items. With only one item it is left
                    // unchanged; with two or more, the first title is shown, and a null title
                    // prints as "null".
                    if (newsList != null && newsList.size() > 1) {
                        tvHotNewtxt.setText(newsList.get(0).getTitle() + "");
                    }

                    List<MarketBean> marketList = homeBean.getMarket();
                    // With one market entry, the first row is drawn and then get(1) throws
                    // IndexOutOfBoundsException. The catch swallows it, so the second row keeps
                    // its previous text. Any exception from showMarket is swallowed the same way.
                    if (marketList != null && marketList.size() > 0)
                        try {
                            showMarket(0, marketList.get(0));
                            showMarket(1, marketList.get(1));
                        } catch (Exception e) {
                            // a missing second market entry is ignored
                        }
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<HomeBean>> call, Throwable t) {
                super.onFailure(call, t);
                // Canceled calls end without a toast.
                if (isCanceled())
                    return;
                ToastUtil.showQuick(getContext().getString(R.string.tip_server_busy));
            }
        });
    }

    private void showMarket(int index, MarketBean marketBean) {
        // Index 0 selects the first row of fields; any other index selects the second.
        TextView name = index == 0 ? tvMarketName1 : tvMarketName2;
        TextView price = index == 0 ? tvMarketPrice1 : tvMarketPrice2;
        TextView rate = index == 0 ? tvMarketRate1 : tvMarketRate2;
        name.setText(marketBean.getName() + "");
        price.setText("￥" + marketBean.getPrice());
        // The sign is read from the text. A rate of "-2.5" contains '-' and gets the red icon,
        // while "1.3", or a null rate printed as "null", gets the green icon.
        boolean isRed = (marketBean.getRate() + "").contains("-");
        rate.setText(marketBean.getRate() + "");
        Drawable drawable = getContext().getDrawable(isRed ? R.drawable.home_red : R.drawable.home_green);
        // setCompoundDrawables draws the drawable with whatever bounds it already has, so the
        // bounds are set to its minimum size first; otherwise it would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rate.setCompoundDrawables(null, null, drawable, null);
    }


    private void initViews() {
    }

}
