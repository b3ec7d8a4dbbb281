/*
 * Binds rows of a search-suggestion cursor to inflated row views and forwards taps to a callback.
 * Columns are read by name through static helpers that tolerate a null cursor or a missing column.
 * The adapter starts with no cursor, so it shows nothing until the caller supplies one. Each click
 * reports the row id, a query string chosen from the row, and the row's source.
 */
package com.telmelix.android.user.ui.base.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.telmelix.android.user.R;

public class SearchSuggestionAdapter extends CursorAdapter {

    //  variables
    private final LayoutInflater layoutInflater;
    private Callback callback;

    //    constructor
    public SearchSuggestionAdapter(Context context, Callback callback) {
        // Starts with no cursor and no flags, so no automatic requery or content observer is
        // registered here.
        super(context, null, 0);
        layoutInflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    //    views
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.layout_search_suggestion_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final int id = getInt(cursor, "id");
        final String title = getString(cursor, "title");
        final String searchQuery = getString(cursor, "_search_query");
        final String searchSource = getString(cursor, "_search_source");

        // Every row is reset to the same colors on each bind, so recycled views never keep styling
        // from another row.
        int itemBgColor = Color.WHITE, itemTextColor = Color.GRAY;

        view.setBackgroundColor(itemBgColor);
        TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setTextColor(itemTextColor);
        tvTitle.setText(title);

        // An empty or null source means the row's own _search_query is sent; otherwise the shown
        // title is sent. Example: source "" with query "cats" gives "cats", while a non-empty
        // source with title "dogs" gives "dogs".
        final String finalQuery = TextUtils.isEmpty(searchSource) ? searchQuery : title;

        // A new listener is set on each bind and captures this row's final values, so a recycled
        // view always reports the row it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(id, finalQuery, searchSource);
                }
            }
        });
    }

    //    queries
    public static String getString(Cursor cursor, String columnName) {
        // A null cursor or a missing column both give ""; a present column holding null returns
        // whatever Cursor.getString gives for it.
        if (cursor == null) {
            return "";
        } else {
            int index = cursor.getColumnIndex(columnName);
            return index < 0 ? "" : cursor.getString(index);
        }
    }

    public static int getInt(Cursor cursor, String columnName) {
        // A null cursor gives -1, but a missing column gives 0, so the two cases return different
        // values.
        if (cursor == null) {
            return -1;
        } else {
            int index = cursor.getColumnIndex(columnName);
            return index < 0 ? 0 : cursor.getInt(index);
        }
    }

    //    interface
    public interface Callback {
        /**
         * Receives the id, the query chosen in bindView and the raw source column.
         */
        void onItemClick(int id, String query, String source);
    }
}
