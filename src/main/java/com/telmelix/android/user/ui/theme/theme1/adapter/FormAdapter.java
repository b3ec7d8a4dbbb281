/*
 * Shows a list of forms, one row each with the title and an optional description, and hands a
 * tapped form to the listener set through setOnClickListener.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.model.db.DBFormModel;

import java.util.ArrayList;

/**
 * Form rows with title and description; a tap opens the form.
 */
public class FormAdapter extends RecyclerView.Adapter {

	private final LayoutInflater inflater;
	/**
	 * Held by reference, so the caller changes the list and then notifies the adapter. It must not
	 * be null, because getItemCount reads its size.
	 */
	private ArrayList<DBFormModel> forms;
	private OnClickListener onClickListener;

	public FormAdapter(Context context, ArrayList<DBFormModel> forms) {
		this.forms = forms;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * May be set after rows are bound, because the click handler reads the field at tap time. Taps
	 * do nothing while it is null.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ContentViewHolder(inflater.inflate(R.layout.item_content, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ContentViewHolder vh = (ContentViewHolder) holder;
		final DBFormModel form = forms.get(position);

		vh.tvTitle.setText(form.title);
		// A null or empty description hides that line, so the row does not keep a blank gap.
		vh.tvDescription.setVisibility(TextUtils.isEmpty(form.description) ? View.GONE : View.VISIBLE);
		vh.tvDescription.setText(form.description);

		// A new listener is made on each bind and captures this row's form, so a recycled view
		// reports the form it now shows.
		vh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onViewClick(form);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return forms.size();
	}

	static class ContentViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle, tvDescription;

		ContentViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.title);
			tvDescription = (TextView) itemView.findViewById(R.id.description);
		}
	}

	public interface OnClickListener {
		void onViewClick(DBFormModel form);
	}
}
