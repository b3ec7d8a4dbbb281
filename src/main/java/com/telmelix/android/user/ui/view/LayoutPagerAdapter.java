/*
 * Each view from getLayout is added to the pager container and used as its own page key, then
 * removed when the page is destroyed. The page count is fixed in the constructor.
 */
package com.telmelix.android.user.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter for a fixed number of pages, each a plain view built by getLayout.
 */
public abstract class LayoutPagerAdapter extends PagerAdapter {

    private int count;

    public LayoutPagerAdapter(int count) {
        this.count = count;
    }

    protected abstract View getLayout(ViewGroup container, int position);

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must not already have a parent, since it is added here and addView throws for a
        // view that has one.
        View view = getLayout(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
