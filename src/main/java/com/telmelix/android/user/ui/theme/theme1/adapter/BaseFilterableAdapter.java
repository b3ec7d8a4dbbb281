/*
 * Gives list-backed adapters a text search on top of BaseAdapter, keeping two lists: the displayed
 * list and a copy of the full data used as the source for every search. A search runs the
 * subclass's isValidQuery over that copy, then replaces the displayed list's contents in place and
 * notifies with the copy left as it is. A plain notifyDataSetChanged or update(list, true) copies
 * the displayed list back into the full copy, so the full copy is only as complete as the
 * displayed list was at the last such call. Subclasses supply the match rule and may use the
 * case-insensitive contains and numeric id helpers.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public abstract class BaseFilterableAdapter<T> extends BaseAdapter implements Filterable {
    protected Context mContext;
    /**
     * Displayed rows; this is the caller's own list object, so search results are written into the
     * caller's list too.
     */
    protected ArrayList<T> list;
    /**
     * Full data that every search starts from; it holds its own elements and is refreshed only by
     * addInOriginalList.
     */
    private ArrayList<T> originalList;
    protected LayoutInflater inflater;
    private Filter mFilter;

    public BaseFilterableAdapter(Context context, ArrayList<T> objects) {
        mContext = context;
        list = objects;

        // A null input gives an initial capacity of 1 instead of failing on size().
        int size = objects == null ? 1 : objects.size();
        originalList = new ArrayList<T>(size);

        inflater = LayoutInflater.from(context);

        addInOriginalList(objects);
    }

    @Override
    public int getCount() {
        // Counts the displayed, possibly filtered, rows rather than the full data.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // Created on first request and reused for every later search.
            mFilter = new Filter() {
                // Each filtering pass builds its own FilterResults instance.
                @Override
                protected FilterResults performFiltering(CharSequence query) {
                    FilterResults results = new FilterResults();
                    ArrayList<T> objects = getFilterResults(query.toString());

                    results.values = objects;
                    results.count = objects.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    final ArrayList<T> values = (ArrayList<T>) results.values;

                    // Clearing and refilling keeps the same list object the caller holds rather
                    // than swapping in a new one.
                    list.clear();
                    if (values != null && !values.isEmpty()) {
                        list.addAll(values);
                    }

                    // Passes false so the full copy keeps every item; with true the filtered
                    // subset would overwrite it and later searches could only narrow further.
                    notifyDataSetChanged(false);
                }
            };
        }
        return mFilter;
    }

    private ArrayList<T> getFilterResults(String query) {
        ArrayList<T> searchSubjects;

        // An empty query returns the full copy itself, which publishResults then copies into the
        // displayed list, restoring every row.
        if (TextUtils.isEmpty(query)) {
            searchSubjects = originalList;

        } else {
            // Trimming happens only here, so a query of only spaces is not empty and reaches
            // isValidQuery as "".
            query = query.trim();
            // Each search fills a new results list, as an earlier one may still be on screen.
            ArrayList<T> results = new ArrayList<T>(originalList.size());

            for (T t : originalList) {
                if (isValidQuery(t, query)) {
                    results.add(t);
                }
            }

            searchSubjects = results;
        }

        return searchSubjects;
    }

    /**
     * @param t : subject of list
     * @param query : keyword that is typed by the user
     *
     * You need to validate it so that user can search subject properly
     *
     * Note: Condition of return value should be like,
     *
     * (1) return (subject.id == Integer.parseInt(query));
     * OR
     * (2) return (isStringContains(subject.name, query));
     * OR
     * (3) return (isEqual(subject.id, query)) || (isStringContains(subject.name, query));
     *
     */
    protected abstract boolean isValidQuery(T t, String query);

    @Override
    public void notifyDataSetChanged() {
        // The default notify also syncs the full copy from the displayed list.
        notifyDataSetChanged(true);
    }

    public void notifyDataSetChanged(boolean isUpdateOriginalList) {
        super.notifyDataSetChanged();

        if (isUpdateOriginalList) {
            addInOriginalList(list);
        }
    }

    /**
     * With true the displayed rows are replaced and the full copy synced from them; with false
     * only the full copy changes, and the screen shows the new data after the next search.
     */
    public void update(ArrayList<T> list, boolean notifyDatasetChanged) {
        if (notifyDatasetChanged) {
            this.list.clear();

            if (list != null && !list.isEmpty()) {
                this.list.addAll(list);
            }

            notifyDataSetChanged();

        } else {
            addInOriginalList(list);
        }
    }

    private void addInOriginalList(ArrayList<T> list) {
        // Cleared first so repeated syncs never duplicate items; a null list leaves the copy
        // empty.
        originalList.clear();

        if (list != null) {
            for (T object: list) {
                originalList.add(object);
            }
        }
    }

    protected boolean isStringContains(String str, String query) {
        // Case-insensitive substring match; a null or empty str never matches, and query must not
        // be null.
        return TextUtils.isEmpty(str) ? false : str.toLowerCase().contains(query.toLowerCase());
    }

    protected boolean isEqual(int id, String query) {
        int tempId = 0;

        try {
            // A query that is not a number leaves tempId at 0, so isEqual(0, "abc") returns true
            // while isEqual(5, "abc") returns false.
            tempId = Integer.parseInt(query);

        } catch (NumberFormatException ignored) {

        }

        return id == tempId;
    }

    public int getOriginalListCount() {
        // Size of the full copy, which can differ from getCount while a search is active.
        return originalList.size();
    }
}
