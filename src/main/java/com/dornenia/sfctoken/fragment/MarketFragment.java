/*
 * Hosts a two-tab screen that switches between a market child and a news child inside
 * R.id.mFlContent. onInitView inflates the layout, binds the tab labels and then builds the
 * children once. Taps on the labels go through onClick to selectTab, which recolors the labels and
 * commits a hide/show transaction. currentTab is the only tab state and starts at 0, which matches
 * the market child shown first. initFragments must run before selectTab, because selectTab uses
 * the fragment manager and children without null checks.
 */
package com.dornenia.sfctoken.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.base.BaseFragment;
import com.dornenia.sfctoken.market.MarketMarketFragment;
import com.dornenia.sfctoken.market.MarketNewsFragment;

public class MarketFragment extends BaseFragment {

    private boolean loaded = false;

    /**
     * 0 means the market tab, and selectTab treats every other value as news.
     */
    private int currentTab = 0;

    @Bind(R.id.fmarket_tabMarkets)
    TextView tvMarkets;
    @Bind(R.id.fmarket_tabNews)
    TextView tvNews;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private MarketMarketFragment marketFragment;
    private MarketNewsFragment newsFragment;

    public static MarketFragment newInstance() {
        return new MarketFragment();
    }

    @Override
    public void onInitView(LayoutInflater inflater, LinearLayout parent) {
        View view = inflater.inflate(R.layout.fragment_market, parent);
        ButterKnife.bind(this, view);
        hideNavigateBar();

        initFragments();
    }

    /**
     * 子Fragment
     */
    private void initFragments() {

        // Children are looked up by tag first, so ones the child manager already holds, for
        // example after state is restored, are reused instead of created again.
        fragmentManager = getChildFragmentManager();
        marketFragment = (MarketMarketFragment) fragmentManager.findFragmentByTag("MarketMarketFragment");
        if (marketFragment == null)
            marketFragment = MarketMarketFragment.newInstance();

        newsFragment = (MarketNewsFragment) fragmentManager.findFragmentByTag("MarketNewsFragment");
        if (newsFragment == null)
            newsFragment = MarketNewsFragment.newInstance();

        fragmentTransaction = fragmentManager.beginTransaction();
        if (!marketFragment.isAdded())
            fragmentTransaction.add(R.id.mFlContent, marketFragment, marketFragment.getFragmentTag());

        if (!newsFragment.isAdded())
            fragmentTransaction.add(R.id.mFlContent, newsFragment, newsFragment.getFragmentTag());

        // The initial state matches currentTab 0: market visible, news hidden.
        fragmentTransaction.show(marketFragment);

        fragmentTransaction.hide(newsFragment);
        fragmentTransaction.commit();

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (null != marketFragment && !marketFragment.isHidden())
            marketFragment.dispatchVisibility();
        if (null != newsFragment && !newsFragment.isHidden())
            newsFragment.dispatchVisibility();

    }

    @OnClick({
            R.id.fmarket_tabMarkets,
            R.id.fmarket_tabNews
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fmarket_tabMarkets:
                selectTab(0);
                break;

            case R.id.fmarket_tabNews:
                selectTab(1);
                break;

            default:
                break;
        }
    }

    /**
     * Example: selectTab(1) colors News blue and Markets black, then commits a transaction that
     * hides the market child. Any index other than 0 or 1 leaves both labels black while still
     * showing news.
     */
    public void selectTab(int index) {
        currentTab = index;
        tvMarkets.setTextColor(getResources().getColor(index == 0 ? R.color.textColorBlue3 : R.color.textColorBlack));
        tvNews.setTextColor(getResources().getColor(index == 1 ? R.color.textColorBlue3 : R.color.textColorBlack));

        if (isMarketTabSelected()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(newsFragment);
            fragmentTransaction.show(marketFragment);

            fragmentTransaction.commit();
        } else {

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(marketFragment);
            fragmentTransaction.show(newsFragment);

            fragmentTransaction.commit();
        }
    }

    public boolean isMarketTabSelected() {
        return currentTab == 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
