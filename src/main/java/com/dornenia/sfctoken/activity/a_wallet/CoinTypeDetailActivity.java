/*
 * Shows one coin's balance for a given wallet and a four-tab pager of CoinDetailFragment pages,
 * with buttons to send or receive that coin. The coin and wallet arrive as serializable extras
 * under the keys coinData and wallet. createSlidingMenu reads them once, and the open methods
 * forward them unchanged under the same keys to the send and receive screens. handleContentView
 * must bind views before createSlidingMenu, which fills them.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.common.QSTBaseFragment;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.a_wallet.adapter.CoinPagerAdapter;
import com.dornenia.sfctoken.activity.a_wallet.fragment.CoinDetailFragment;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;

import java.util.ArrayList;

public class CoinTypeDetailActivity extends MyBaseActivity {

    @Bind(R.id.ac_coin_type_title)
    TextView       acCoinTypeTitle;
    @Bind(R.id.ac_coin_type_count)
    TextView       acCoinTypeCount;
    @Bind(R.id.ac_coin_type_amount)
    TextView       acCoinTypeAmount;
    @Bind(R.id.ac_fl_back)
    FrameLayout    acFlBack;
    @Bind(R.id.ac_coin_type_tl_items)
    TabLayout      acCoinTypeTlItems;
    @Bind(R.id.ac_coin_type_vp_content)
    ViewPager      acCoinTypeVpContent;
    @Bind(R.id.ac_coin_type_come_out)
    TextView       acCoinTypeComeOut;
    @Bind(R.id.ac_coin_type_come_in)
    TextView       acCoinTypeComeIn;
    private CoinAssets1Bean coinAssets;
    private WalletBean wallet;
    ArrayList<TradeDetailBean> tradeDetails=new ArrayList<>();

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);
        hideNavigateBar();
        createSlidingMenu();
    }

    private void createSlidingMenu() {

        //1,获取数据
        //获取币数据和资产数据
        Intent intent = getIntent();
        // Both extras must be set by the caller; coinAssets is dereferenced right below.
        coinAssets = (CoinAssets1Bean) intent.getSerializableExtra("coinData");
        wallet = (WalletBean) intent.getSerializableExtra("wallet");
        acCoinTypeTitle.setText(coinAssets.getCoinName());
        double coinCount = coinAssets.getCoinCount();
        double coinValue = coinAssets.getCoinValue();
        // The count is formatted with four decimals and the value with two, and the value is
        // prefixed by a dollar sign.
        String formatCount = NumberFormatUtils.formatFourDecimals(coinCount);
        acCoinTypeCount.setText(formatCount);
        acCoinTypeAmount.setText(" $ "+NumberFormatUtils.formatTwoDecimals(coinValue));

        //2,处理数据
        String[] items = {getResources().getString(R.string.全部),getResources().getString(R.string.转入),
                getResources().getString(R.string.转出),getResources().getString(R.string.失败)};
        // Tab order is fixed by this list; the same index i is handed to each fragment, so page i
        // and tab i describe the same entry.
        ArrayList<String> itemsList = new ArrayList<>();
        itemsList.add(items[0]);
        itemsList.add(items[1]);
        itemsList.add(items[2]);
        itemsList.add(items[3]);


        ArrayList<QSTBaseFragment> fragments = new ArrayList<>();
        //添加item到tab
        for (int i = 0; i < itemsList.size(); i++) {
            acCoinTypeTlItems.addTab(acCoinTypeTlItems.newTab().setText(itemsList.get(i)));
        }
        //添加每个item对应的fragment,同时传递货币数据
        for (int i = 0; i < itemsList.size(); i++) {
            // Each page gets its title, its position and the same coin and wallet objects, so
            // every page works on the data passed to this screen.
            fragments.add(CoinDetailFragment.newInstance(itemsList.get(i), i, coinAssets,wallet));

        }
        //3,适配器和viewPager绑定
        CoinPagerAdapter adapter = new CoinPagerAdapter(getSupportFragmentManager(), this, itemsList, fragments);
        acCoinTypeVpContent.setAdapter(adapter);

        // With four pages, a limit of 3 keeps all three other pages of any page alive, so every
        // fragment stays created while swiping.
        acCoinTypeVpContent.setOffscreenPageLimit(3);
        //4,关联
        acCoinTypeTlItems.setupWithViewPager(acCoinTypeVpContent);


    }

    /**
     * Back closes the screen; send and receive each open their screen without finishing this one,
     * so returning lands here.
     */
    @OnClick({R.id.ac_fl_back, R.id.ac_coin_type_come_out, R.id.ac_coin_type_come_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ac_fl_back:
                finish();
                break;
            case R.id.ac_coin_type_come_out:
                openComeOut();
                break;
            case R.id.ac_coin_type_come_in:
                openComeIn();
                break;
        }
    }

    private void openComeOut() {
        Intent intent=new Intent(this,ComeOutActivity.class);
        // These are the same keys this screen reads, so the next screen can read them the same
        // way.
        intent.putExtra("coinData",coinAssets);
        intent.putExtra("wallet",wallet);
        startActivity(intent);
    }

    private void openComeIn() {
        Intent intent=new Intent(this,ComeInActivity.class);
        intent.putExtra("coinData",coinAssets);
        intent.putExtra("wallet",wallet);
        startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_type_detail;
    }
}
