/*
 * Sets up a tabbed pager screen. onCreate hands the layout, log class, theme 2 and the no-title
 * and back-home tags to setupActivity, then keeps a Handler on the main looper. configView creates
 * a single ViewPagerAdapter and binds the TabLayout to the pager. Subclasses fill that adapter in
 * populateAdapterData, which updateUI calls before posting a delayed re-selection of the current
 * tab. Page changes from swipes and from that re-selection both go through pageSelected, which
 * notifies a BaseFragment page and recolors the tab indicator. findView has to run before
 * configView and setListener, because both use the views it looks up.
 */
package com.telmelix.android.user.ui.theme.theme2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.activity.BaseUpdateActivity;
import com.telmelix.android.user.ui.base.adapter.ViewPagerAdapter;
import com.telmelix.android.user.ui.theme.theme2.fragment.BaseFragment;

import java.util.ArrayList;

public abstract class BaseTheme2Activity extends BaseUpdateActivity implements ViewPager.OnPageChangeListener {

    /**
     * Fixed to THEME_2 and passed to setupActivity, so every screen built on this class reports
     * the same theme.
     */
    final AnalyticsConstants.THEME theme = AnalyticsConstants.THEME.THEME_2;
    protected ViewPagerAdapter adapter;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected LinearLayout llContent;
    protected TextView tvEmptyMsg;
    /**
     * Created at the end of onCreate; updateUI depends on it to post the delayed tab re-selection.
     */
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<BaseActivity.TAG> mTags = new ArrayList<>(2);
        mTags.add(BaseActivity.TAG.NO_TITLE);
        mTags.add(BaseActivity.TAG.ACTION_BACK_HOME);
        // The page starts as PLACEHOLDER; subclasses replace mPage later, as CategoryActivity does
        // in configData and ProductActivity does in loadFromStorageOnce.
        setupActivity(getLogClass(), getLayoutResId(), theme, AnalyticsConstants.PAGE.PLACEHOLDER, mTags);
        handler = new Handler(getMainLooper());
    }

    public abstract String getLogClass();

    @LayoutRes
    public int getLayoutResId() {
        return R.layout.theme2_activity_main_layout;
    }

    @Override
    public void readIntent() {
        super.readIntent();
    }

    @Override
    public void loadFromStorage() {
    }


    @Override
    public void configData() {
        super.configData();
    }

    @Override
    public void findView() {
        llContent = (LinearLayout)findViewById(R.id.layout_content);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        tvEmptyMsg = (TextView)findViewById(R.id.empty_msg);
    }

    @Override
    public void configView() {
        // The null check keeps later configView calls from replacing the adapter and binding the
        // tabs a second time; populateAdapterData clears and refills this one instance.
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(), new ArrayList<String>(), true);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void setListener() {
        // Registers this activity so swipes reach onPageSelected, which forwards to pageSelected.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void updateUI() {
        populateAdapterData();
        // Re-select the current tab once the pager has laid out its new pages
        handler.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       // getSelectedTabPosition can be -1 when no tab is selected;
                                       // the null check on the tab then skips select().
                                       int pos = tabLayout.getSelectedTabPosition();
                                       TabLayout.Tab tab = tabLayout.getTabAt(pos);
                                       if (tab != null) {
                                           tab.select();
                                       }
                                       // Negative positions are clamped, so -1 reports page 0.
                                       // Calling pageSelected directly notifies the current
                                       // fragment even when no page change event fires.
                                       pageSelected(pos > 0 ? pos : 0);
                                   }
                               },
                100);
    }

    public abstract void populateAdapterData();

    /**
     * Jumps without animation and returns false for out-of-range positions, for example 3 when
     * there are 3 pages. The adapter must already exist, so configView has to run first.
     */
    protected boolean selectPage(int position) {
        if (position >= 0 && position < adapter.getCount()) {
            viewPager.setCurrentItem(position, false);
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageSelected(position);
    }

    private void pageSelected(int position) {
        // Ignores calls made before the adapter exists and positions outside the current page
        // count.
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            Fragment fragment = adapter.getItem(position);
            if (fragment != null && fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment)fragment;
                baseFragment.onFragmentSelected();
                // The indicator is recolored only when the selected page is a BaseFragment.
                tabLayout.setSelectedTabIndicatorColor(getThemeBGColor());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void callApi() {
    }

    @Override
    protected boolean isValidApiTag(APITag tag) {
        return false;
    }

}
