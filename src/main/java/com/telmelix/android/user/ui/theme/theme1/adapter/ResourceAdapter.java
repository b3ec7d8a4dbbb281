/*
 * Binds resources into rows that show an icon, the title, the resource type's name and an open
 * button. The type is looked up in the given map by the resource's type id, and its icon is loaded
 * from its URI. Without a type or an icon, a web icon tinted with the theme background colour is
 * shown instead. The button is styled with the theme colours and labelled with the localized open
 * text, and the button and the row share one listener that reports the resource.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Resource rows: the type's icon (or a web icon in the theme colour), the title, the type name and
 * an open button in the theme colours. The row and the button both report the resource.
 */
public class ResourceAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private final LayoutInflater inflater;
	private ArrayList<DBResourceModel> resources;
	/**
	 * Keyed by resource type id. It may be null, in which case every row falls back to the web
	 * icon and shows no type name.
	 */
	private HashMap<Integer, DBResourceTypeModel> resourceTypesMap;
	private int themeBgColor, themeTextColor;
	private OnClickListener onClickListener;

	public ResourceAdapter(Context context, DBCatalogModel catalog, ArrayList<DBResourceModel> resources, HashMap<Integer, DBResourceTypeModel> resourceTypesMap,
						   int themeBgColor, int themeTextColor, OnClickListener onClickListener) {
		this.mContext = context;
		this.resources = resources;
		this.resourceTypesMap = resourceTypesMap;
		this.themeBgColor = themeBgColor;
		this.themeTextColor = themeTextColor;
		this.onClickListener = onClickListener;
		inflater = LayoutInflater.from(context);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ResourceViewHolder(inflater.inflate(R.layout.item_content, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ResourceViewHolder vh = (ResourceViewHolder) holder;
		final DBResourceModel resource = resources.get(position);
		DBResourceTypeModel type = resourceTypesMap == null ? null : resourceTypesMap.get(resource.resource_type_id);

		// Set visible on every bind, so a recycled row always shows the icon.
		vh.ivIcon.setVisibility(View.VISIBLE);
		if (type != null && !TextUtils.isEmpty(type.icon)) {
			// The tint from the fallback branch must be cleared, or a recycled row would tint the
			// type's own icon.
			vh.ivIcon.clearColorFilter();
			ImageUtils.setImageUri(mContext, vh.ivIcon, Uri.parse(type.icon));
		} else {
			vh.ivIcon.setImageResource(R.drawable.icon_web_black);
			// The fallback icon is tinted with the theme background colour.
			vh.ivIcon.setColorFilter(themeBgColor);
		}

		vh.tvTitle.setText(resource.title);
		// A missing type or an empty type title hides the description line.
		String typeTitle = type == null ? "" : type.title;
		vh.tvDescription.setVisibility(TextUtils.isEmpty(typeTitle) ? View.GONE : View.VISIBLE);
		vh.tvDescription.setText(typeTitle);

		// One listener serves both the open button and the whole row, so both report the same
		// resource; a tap does nothing when no listener was given.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onViewClick(resource);
				}
			}
		};
		ViewUtils.setThemeProperty(vh.tvAction, LocalizeStringUtils.getString(mContext, R.string.txt_open), themeBgColor, themeTextColor, listener);
		vh.itemView.setOnClickListener(listener);
	}

	@Override
	public int getItemCount() {
		// resources must not be null, because its size is read directly.
		return resources.size();
	}

	private static class ResourceViewHolder extends RecyclerView.ViewHolder {
		private ImageView ivIcon;
		private TextView tvTitle, tvDescription, tvAction;

		private ResourceViewHolder(View itemView) {
			super(itemView);
			ivIcon = (ImageView) itemView.findViewById(R.id.icon);
			tvTitle = (TextView) itemView.findViewById(R.id.title);
			tvDescription = (TextView) itemView.findViewById(R.id.description);
			tvAction = (TextView) itemView.findViewById(R.id.action);
		}
	}

	public interface OnClickListener {
		void onViewClick(DBResourceModel resource);
	}
}
