/*
 * Wraps any adapter of more than one page in CircularAdapter, which maps each of its positions
 * onto a real page, and adds a page-change listener that moves off a copy once a swipe has
 * settled. Adapters of zero or one page are set unchanged and do not wrap.
 */
package com.telmelix.android.user.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that wraps around. For n > 1 pages its adapter shows n + 2: a copy of the last page at
 * position 0 and of the first at n + 1. Settling on a copy jumps, without animation, to the page
 * it copies, and the pager starts on position 1.
 */
public class CircularViewPager extends ViewPager {

    public CircularViewPager(Context context) {
        super(context);
        init();
    }

    public CircularViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors add this listener, so every instance wraps.
     */
    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                // Waiting for idle makes the jump happen after the swipe has settled rather than
                // mid-animation; it is skipped for an adapter that was not wrapped.
                if (state != SCROLL_STATE_IDLE || !(adapter instanceof CircularAdapter)) {
                    return;
                }
                int count = adapter.getCount();
                int position = getCurrentItem();
                // With 3 real pages the count is 5: position 0 copies the last page, so it jumps
                // to 3; position 4 copies the first, so it jumps to 1.
                if (position == 0) {
                    setCurrentItem(count - 2, false);
                } else if (position == count - 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Wrapping needs at least two pages; with one page, a copy on each side would only repeat
        // the same page.
        if (adapter != null && adapter.getCount() > 1) {
            super.setAdapter(new CircularAdapter(adapter));
            // Position 1 is the first real page, since position 0 is the copy of the last one.
            setCurrentItem(1, false);
        } else {
            super.setAdapter(adapter);
        }
    }

    private static class CircularAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        CircularAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Shifts by one and wraps. With 3 real pages, position 0 maps to 2, position 2 to 1 and
         * position 4 to 0.
         */
        private int getRealPosition(int position) {
            int realCount = adapter.getCount();
            return (position - 1 + realCount) % realCount;
        }

        @Override
        public int getCount() {
            // The two extra positions are the copies at both ends.
            return adapter.getCount() + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy and the page it copies both reach the inner adapter with the same real
            // position.
            return adapter.instantiateItem(container, getRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, getRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(getRealPosition(position));
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }
    }
}
