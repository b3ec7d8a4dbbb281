package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * List adapter with search for the pick-one list dialog (BaseActivity.showListDialog), which
 * scrolls to the selected row when it opens. Subclasses set selectedIndex; -1 selects none.
 */
public abstract class SearchBaseAdapter<T> extends BaseFilterableAdapter<T> {

    protected int selectedIndex = -1;

    public SearchBaseAdapter(Context context, ArrayList<T> objects) {
        super(context, objects);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
