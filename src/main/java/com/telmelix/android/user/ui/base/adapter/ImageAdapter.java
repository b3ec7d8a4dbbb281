/*
 * Supplies a view pager with one zoomable image fragment per list entry, which the state-saving
 * pager base class creates on demand through getItem. Only the first fragment built for the
 * selected position is told to autoplay. instantiateItem and destroyItem keep a
 * position-to-fragment map in step with the pages the pager currently holds, and
 * getCurrentFragment reads from that map.
 */
package com.telmelix.android.user.ui.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.ui.base.fragment.ImageZoomFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAdapter extends FragmentStatePagerAdapter {

    // variables
    // list of images
    private ArrayList<DBImageModel> list;

    private int catalogId;
    private int selectedPos;
    private HashMap<Integer, Fragment> map = new HashMap<>();
    /**
     * Set to false after the first autoplay handoff, so if the selected page is destroyed and
     * rebuilt later (for example after swiping far away and back), it does not autoplay again.
     */
    private boolean once = true;

    // constructor
    public ImageAdapter(FragmentManager fm, int catalogId, ArrayList<DBImageModel> list, int selectedPos) {
        super(fm);
        this.catalogId = catalogId;
        this.list = list;
        this.selectedPos = selectedPos;
    }

    @Override
    public Fragment getItem(int position) {
        boolean isAutoPlay = false;
        // Example: with selectedPos 3, only the first getItem(3) call gets autoplay true; any
        // later getItem(3) gets false.
        if (once && selectedPos == position) {
            isAutoPlay = true;
            once = false;
        }
        return ImageZoomFragment.newInstance(list.get(position), catalogId, isAutoPlay);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Records every page the pager creates or restores, not just new ones, so lookups also
        // work for fragments brought back from saved state.
        map.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base class detaches it, so the map never returns a fragment the pager
        // has already let go.
        map.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getCurrentFragment(int position) {
        // Returns null for any position the pager does not currently hold, so callers must
        // null-check.
        return map.get(position);
    }

}
