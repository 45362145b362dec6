/*
 * Supplies a view pager with one fragment per page from a fixed list, with each page title taken
 * from a parallel list at the same index. The page count comes from the fragment list alone, so
 * the titles list must be at least as long, or getPageTitle fails with an index error on the extra
 * pages.
 */
package com.dornenia.sfctoken.activity.a_wallet.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dornenia.framework.common.QSTBaseFragment;

import java.util.ArrayList;

public class CoinPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<String> titles;
    private ArrayList<QSTBaseFragment> fragments;


    public CoinPagerAdapter(FragmentManager fm, Context context, ArrayList<String> titles, ArrayList<QSTBaseFragment> fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //设置不同的标题
        return titles.get(position);
    }


}
