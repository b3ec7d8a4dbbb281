/*
 * Shows a full-screen pager of images passed in the launch intent, with a strip of thumbnail tabs
 * when there are two or more images. start builds the intent, readIntent copies its extras into
 * fields, isValidActivity requires a non-empty image list, and configView installs the pager
 * adapter once and jumps to the requested page. Single taps toggle the action bar, and showContent
 * keeps the thumbnail strip and the title visibility in step with it. Selecting a page resets the
 * zoom fragment now shown.
 */
package com.telmelix.android.user.ui.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.adapter.ImageAdapter;
import com.telmelix.android.user.ui.base.fragment.ImageZoomFragment;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.ImageZoomFragmentCallback;

import java.util.ArrayList;

public class ImageZoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ImageZoomFragmentCallback {
    private final static String LOG_CLASS = "ImageZoomActivity";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<DBImageModel> images = new ArrayList<>();
    private int position;
    private int catalogId;
    private int productId;
    private DBCatalogModel catalog;
    private boolean showContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_image_zoom, AnalyticsConstants.THEME.THEME_1, AnalyticsConstants.PAGE.IMAGE_ZOOM);
        ViewUtils.showActionBar(this);
    }

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        ArrayList<DBImageModel> images = intent.getParcelableArrayListExtra("images");
        // A missing or empty list leaves images empty, so isValidActivity returns false.
        if (images != null && !images.isEmpty()) {
            this.images.clear();
            this.images.addAll(images);
        }

        // Missing extras default to page 0 and ids of 0.
        this.position = intent.getIntExtra("position", 0);
        this.catalogId = intent.getIntExtra("catalogId", 0);
        this.productId = intent.getIntExtra("productId", 0);
        mPageTitle = intent.getStringExtra("title");
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
    }

    @Override
    public boolean isValidActivity() {
        return images != null && !images.isEmpty();
    }

    @Override
    public void configData() {

    }

    @Override
    public void findView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    }

    @Override
    public void configView() {
        // Starts the strip in step with whether the action bar is currently showing.
        showContent = ViewUtils.isActionBarVisible(this);

        // Setting the adapter only once keeps a repeated configView from rebuilding the tabs or
        // jumping back to the launch position.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new ImageAdapter(getSupportFragmentManager(), catalogId, images, position));

            int len = images.size();
            // With zero or one image there is nothing to switch between, so the strip is hidden.
            if (images.size() < 2) {
                tabLayout.setVisibility(View.GONE);
            } else {
                // The loop below relies on this creating one tab per image, that is, on the
                // adapter reporting images.size() pages, or getTabAt would return null.
                tabLayout.setupWithViewPager(viewPager, true);
                tabLayout.setSelectedTabIndicatorColor(getThemeBGColor());

                LayoutInflater layoutInflater = LayoutInflater.from(this);

                for (int i = 0; i < len; i++) {
                    // Inflated without a parent because the tab takes the view as its custom view.
                    View view = layoutInflater.inflate(R.layout.layout_tab_image_view, null, false);

                    ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
                    imageView.setTag(Integer.valueOf(1));
                    ImageUtils.setImage(mContext, imageView, images.get(i));

                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.setCustomView(view);
                }

                // After the tabs are built the strip follows the action bar, hidden while it is
                // hidden.
                tabLayout.setVisibility(showContent ? View.VISIBLE : View.GONE);
            }

            // Opens on the page given in the intent rather than the first one.
            viewPager.setCurrentItem(this.position);
        }
    }

    @Override
    public void setListener() {
        // Removing first keeps a repeated setListener from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof ImageAdapter) {
            ImageAdapter adapter = (ImageAdapter) pagerAdapter;
            // The adapter may have no fragment for the position yet, hence the null check; only
            // ImageZoomFragment pages are reset.
            Fragment fragment = adapter.getCurrentFragment(position);
            if (fragment != null && fragment instanceof ImageZoomFragment) {
                ImageZoomFragment imageZoomFragment = (ImageZoomFragment) fragment;
                imageZoomFragment.reset();
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The extra keys must match those read in readIntent; for example position 3 opens the pager
     * on the fourth image.
     */
    public static void start(Context context, ArrayList<DBImageModel> images, int position, int catalogId, int productId, String pageTitle, String colorBG, String colorText) {
        Intent intent = ThemeUtils.getIntent(context, ImageZoomActivity.class);
        intent.putParcelableArrayListExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("productId", productId);
        intent.putExtra("title", pageTitle);
        intent.putExtra("color_bg", colorBG);
        intent.putExtra("color_text", colorText);
        context.startActivity(intent);
    }

    @Override
    public boolean onSingleTap() {
        // toggleActionBar returns the new action bar state, and the strip is set to match it.
        showContent = ViewUtils.toggleActionBar(this);

        if (tabLayout != null) {
            tabLayout.setVisibility(showContent ? View.VISIBLE : View.GONE);
        }
        return false;
    }

    @Override
    public int getTitleVisibility() {
        // The page title is shown only while the action bar and strip are shown.
        return showContent ? View.VISIBLE : View.GONE;
    }
}
