/*
 * Wraps any adapter in GridAdapter, which reports rows instead of cells to the list and builds
 * each row as a horizontal LinearLayout of equal-width cells taken from the inner adapter. Groups
 * pass through unchanged. Observers are registered on the inner adapter, so its change
 * notifications reach the list, which then recounts the rows.
 */
package com.telmelix.android.user.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * ExpandableListView that lays out the children of each group in a grid of two columns: the
 * adapter set on it gives the cells, and each list row holds two of them.
 */
public class ExpandableGridView extends ExpandableListView {

    /**
     * Number of cells per row; row counts, cell indexes and cell widths all derive from it.
     */
    private static final int COLUMNS = 2;

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // A null adapter is passed on as null rather than wrapped.
        super.setAdapter(adapter == null ? null : new GridAdapter(adapter));
    }

    private static class GridAdapter extends BaseExpandableListAdapter {

        private final ExpandableListAdapter adapter;

        GridAdapter(ExpandableListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getGroupCount() {
            return adapter.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Rounds up: 5 cells give (5 + 1) / 2 = 3 rows, 4 give 2, 0 give 0.
            return (adapter.getChildrenCount(groupPosition) + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return adapter.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the first cell of the row, so row 2 gives cell 4.
            return adapter.getChild(groupPosition, childPosition * COLUMNS);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return adapter.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The id is the row index, which is why hasStableIds reports false.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        /**
         * A row of cells. A recycled row hands its cells back to the adapter for reuse; the free
         * place after an odd last cell is an empty view.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled view is always a row built here, since this adapter makes every child
            // view.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
            }
            int count = adapter.getChildrenCount(groupPosition);
            for (int i = 0; i < COLUMNS; i++) {
                int position = childPosition * COLUMNS + i;
                // The cell already in this slot of a recycled row, or null when the row is new or
                // shorter.
                View old = i < row.getChildCount() ? row.getChildAt(i) : null;
                View cell;
                // With 5 cells, row 2 covers cells 4 and 5; cell 4 comes from the adapter, and 5
                // is past the end, so its slot gets a Spacer.
                if (position < count) {
                    // A Spacer was not made by the inner adapter, so it is never handed back as a
                    // view to reuse.
                    cell = adapter.getChildView(groupPosition, position, isLastChild, old instanceof Spacer ? null : old, row);
                } else {
                    // A Spacer already in place is kept rather than replaced.
                    cell = old instanceof Spacer ? old : new Spacer(row.getContext());
                }
                // The row is changed only when the cell differs; a cell the adapter reused stays
                // where it is.
                if (cell != old) {
                    if (old != null) {
                        row.removeViewAt(i);
                    }
                    // Zero width with weight 1 splits the row into equal columns whatever the
                    // cells measure.
                    row.addView(cell, i, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            return row;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Both directions go to the inner adapter, so its notifyDataSetChanged refreshes this
            // list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * A distinct type, so a filler slot can be told apart from a real cell.
     */
    private static class Spacer extends View {

        Spacer(Context context) {
            super(context);
        }
    }
}
