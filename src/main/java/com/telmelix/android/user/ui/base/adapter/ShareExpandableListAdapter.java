/*
 * Shows share targets under headings in an expandable list. groups gives the heading order, and
 * dataMap maps each heading to its child items. Each child row chooses its icon by the item's
 * runtime subtype: built-in icons are tinted with one fixed color, and loaded images are shown
 * untinted. A click passes the same item to the listener overload for its subtype. Group headers
 * expand themselves each time they are drawn.
 */
package com.telmelix.android.user.ui.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.ui.base.activity.ShareContentDialog;
import com.telmelix.android.user.ui.base.activity.ShareContentDialog.BaseShareData;
import com.telmelix.android.user.ui.base.activity.ShareContentDialog.ImageShareData;
import com.telmelix.android.user.ui.base.activity.ShareContentDialog.ResourceShareData;
import com.telmelix.android.user.ui.base.activity.ShareContentDialog.TextShareData;
import com.telmelix.android.user.ui.base.activity.ShareContentDialog.VideoShareData;

import java.util.ArrayList;
import java.util.Map;

public class ShareExpandableListAdapter extends BaseExpandableListAdapter {
    //    variables
    private ArrayList<String> groups;
    /**
     * Every name in groups needs an entry here; without one, getChildrenCount and getChild hit a
     * NullPointerException on the null list.
     */
    private Map<String, ArrayList<ShareContentDialog.BaseShareData>> dataMap;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private Context context;
    private DBCatalogModel catalog;
    private int themeBgColor;
    /**
     * The tint for built-in and placeholder icons, resolved once in the constructor from a color
     * resource.
     */
    private int colorFilter;

    //    constructor
    public ShareExpandableListAdapter(Context context, DBCatalogModel catalog, int themeBgColor, ArrayList<String> groups,
                                      Map<String, ArrayList<ShareContentDialog.BaseShareData>> dataMap, OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.catalog = catalog;
        this.themeBgColor = themeBgColor;
        this.groups = groups;
        this.dataMap = dataMap;
        this.listener = listener;
        colorFilter = ContextCompat.getColor(context, R.color.vp_black);
    }

    //    group
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are found by group name, not by index, so the order inside groups decides which
        // list each position shows.
        int childCount = dataMap.get(getGroup(groupPosition)).size();
        return childCount;
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public BaseShareData getChild(int groupPosition, int childPosition) {
        return dataMap.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_share_exp_group, parent, false);
        }

        String group = getGroup(groupPosition);
        TextView textView = convertView.findViewById(R.id.tv_group_name);
        textView.setText(group);
        // The cast assumes the list passes itself as parent; calling expandGroup on every draw
        // keeps each group open as it is shown.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);
        return convertView;
    }


    //    child
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_share_content_item, parent, false);
        }

        // Rows are recycled through convertView, so each branch below sets both the image and the
        // tint state (set or clear); otherwise a reused row could keep the previous row's tint.
        ImageView ivLogo = convertView.findViewById(R.id.logo);
        TextView tvTitle = convertView.findViewById(R.id.title);

        final BaseShareData item = getChild(groupPosition, childPosition);

        // The first matching subtype wins; any other BaseShareData kind falls through to the
        // tinted default drawable.
        if (item instanceof ShareContentDialog.TextShareData) {
            TextShareData textShareData = (TextShareData) item;
            ivLogo.setImageResource(textShareData.icon);
            ivLogo.setColorFilter(colorFilter);
        } else if (item instanceof ShareContentDialog.ImageShareData) {
            ImageShareData imageShareData = (ImageShareData) item;
            // With no image, a tinted placeholder is shown; otherwise the image is loaded untinted
            // at the item's own size.
            if (imageShareData.image == null) {
                ivLogo.setImageResource(R.drawable.vp_default);
                ivLogo.setColorFilter(colorFilter);
            } else {
                ivLogo.clearColorFilter();
                ImageUtils.setImage(context, ivLogo, imageShareData.image, imageShareData.size);
            }
        } else if (item instanceof ShareContentDialog.VideoShareData) {
            VideoShareData videoShareData = (VideoShareData) item;
            ivLogo.setImageResource(videoShareData.icon);
            ivLogo.setColorFilter(colorFilter);
        } else if (item instanceof ShareContentDialog.ResourceShareData) {
            ResourceShareData resourceShareData = (ResourceShareData) item;
            // With no icon, the item's defaultIcon resource is shown tinted; otherwise the icon is
            // loaded from its Uri untinted.
            if (resourceShareData.icon == null) {
                ivLogo.setImageResource(resourceShareData.defaultIcon);
                ivLogo.setColorFilter(colorFilter);
            } else {
                ivLogo.clearColorFilter();
                ImageUtils.setImageUri(context, ivLogo, resourceShareData.icon);
            }
        } else {
            ivLogo.setImageResource(R.drawable.vp_default);
            ivLogo.setColorFilter(colorFilter);
        }

        tvTitle.setText(item.displayText);

        // The final item is captured per bind, so a recycled row always reports the item it
        // currently shows. Items of any other subtype do nothing when clicked.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Java picks overloads at compile time, so these casts are what route each item to
                // its matching onItemClick.
                if (item instanceof ShareContentDialog.TextShareData) {
                    TextShareData textShareData = (TextShareData) item;
                    if (listener != null) {
                        listener.onItemClick(textShareData);
                    }
                } else if (item instanceof ShareContentDialog.ImageShareData) {
                    ImageShareData imageShareData = (ImageShareData) item;
                    if (listener != null) {
                        listener.onItemClick(imageShareData);
                    }
                } else if (item instanceof ShareContentDialog.VideoShareData) {
                    VideoShareData videoShareData = (VideoShareData) item;
                    if (listener != null) {
                        listener.onItemClick(videoShareData);
                    }
                } else if (item instanceof ShareContentDialog.ResourceShareData) {
                    ResourceShareData resourceShareData = (ResourceShareData) item;
                    if (listener != null) {
                        listener.onItemClick(resourceShareData);
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    //    interface
    public interface OnItemClickListener {
        /**
         * There is one overload per supported subtype, which lets the receiver act on the concrete
         * type without casting.
         */
        void onItemClick(TextShareData data);

        void onItemClick(ImageShareData data);

        void onItemClick(VideoShareData data);

        void onItemClick(ResourceShareData data);
    }
}
