package com.telmelix.android.user.ui.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment pages with their tab titles, kept in two parallel lists. With isRecreatePages set, a
 * notifyDataSetChanged after clear / addFragment replaces the pages on screen by the new ones.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private boolean isRecreatePages;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles, boolean isRecreatePages) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.isRecreatePages = isRecreatePages;
    }

    public void clear() {
        fragments.clear();
        titles.clear();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return isRecreatePages ? POSITION_NONE : super.getItemPosition(object);
    }
}
