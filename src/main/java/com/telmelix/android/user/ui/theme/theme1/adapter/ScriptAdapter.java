/*
 * Binds a list of scripts to RecyclerView rows. It reuses FormAdapter's content row holder and
 * layout, so a script row looks like a form row that shows only its title. The list is held by
 * reference, and a tap is passed to the listener set through setOnClickListener.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmelix.android.user.R;
import com.telmelix.android.user.model.db.DBScriptModel;

import java.util.ArrayList;

/**
 * Script rows with their title; a tap opens the script.
 */
public class ScriptAdapter extends RecyclerView.Adapter {

	private final LayoutInflater inflater;
	private ArrayList<DBScriptModel> scripts;
	private OnClickListener onClickListener;

	public ScriptAdapter(Context context, ArrayList<DBScriptModel> scripts) {
		this.scripts = scripts;
		inflater = LayoutInflater.from(context);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The holder is a FormAdapter.ContentViewHolder, and onBindViewHolder's cast depends on
		// this line creating that type.
		return new FormAdapter.ContentViewHolder(inflater.inflate(R.layout.item_content, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		FormAdapter.ContentViewHolder vh = (FormAdapter.ContentViewHolder) holder;
		final DBScriptModel script = scripts.get(position);

		vh.tvTitle.setText(script.title);
		// The description is hidden on every bind, because scripts show only a title and a
		// recycled holder must not keep a visible description.
		vh.tvDescription.setVisibility(View.GONE);

		vh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set after binding still receives
				// clicks; with none set, the tap does nothing.
				if (onClickListener != null) {
					onClickListener.onViewClick(script);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return scripts.size();
	}

	public interface OnClickListener {
		void onViewClick(DBScriptModel script);
	}
}
