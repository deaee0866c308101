/*
 * Keeps the price-list fragments and their tab titles in two parallel lists and serves them by
 * position to a FragmentStatePagerAdapter. getItem returns the stored instance instead of making
 * one, so each page keeps the arguments given by newInstance.
 */
package com.jz.racun;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class KlasCenaListFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<KlasCenaListFragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public KlasCenaListFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public KlasCenaListFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Both lists grow together, so a position picks a matching fragment and title.
     */
    public void addFragment(KlasCenaListFragment fragment, String title) {

        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
