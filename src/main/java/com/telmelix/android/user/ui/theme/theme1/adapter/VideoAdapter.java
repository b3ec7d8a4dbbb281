/*
 * Binds a product's videos to RecyclerView rows with a title, an optional description and a state
 * control whose icon and text come from VideoHelper for the video's download state. Two tap
 * targets report to one listener: the state area to onVideoStateClick and the rest of the row to
 * onViewClick. The list is held by reference, so an owner that changes a model's state calls a
 * notify method to redraw it; ProductFragment does this from its download callbacks.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.util.ArrayList;

/**
 * Video rows: title and description open the video's details, the state button downloads or plays
 * it as its download state says.
 */
public class VideoAdapter extends RecyclerView.Adapter {

	/**
	 * Kept so each bind can fetch VideoHelper.getInstance with it.
	 */
	private Context mContext;
	private final LayoutInflater inflater;
	private ArrayList<DBVideoModel> videos;
	private OnClickListener onClickListener;

	public VideoAdapter(Context context, ArrayList<DBVideoModel> videos) {
		this.mContext = context;
		this.videos = videos;
		inflater = LayoutInflater.from(context);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		VideoViewHolder vh = (VideoViewHolder) holder;
		final DBVideoModel video = videos.get(position);

		vh.tvTitle.setText(video.title);
		// A null or empty description hides the view so the row shrinks to the title. Visibility
		// is set on every bind because holders are recycled between videos.
		vh.tvDescription.setVisibility(TextUtils.isEmpty(video.description) ? View.GONE : View.VISIBLE);
		vh.tvDescription.setText(video.description);

		// The state is read on every bind, so a notify after a download callback shows the new one.
		VideoHelper videoHelper = VideoHelper.getInstance(mContext);
		videoHelper.setImage(video.state, vh.ivState);
		videoHelper.setText(video.state, vh.tvState);

		// The state area has its own click listener, so a tap there is handled by it and does not
		// also reach the row's onViewClick.
		vh.llState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onVideoStateClick(video);
				}
			}
		});

		vh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onViewClick(video);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	/**
	 * Looks up the row's views once per inflated row, so each bind only sets values.
	 */
	private static class VideoViewHolder extends RecyclerView.ViewHolder {
		private TextView tvTitle, tvDescription, tvState;
		private ImageView ivState;
		private View llState;

		private VideoViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.title);
			tvDescription = (TextView) itemView.findViewById(R.id.description);
			llState = itemView.findViewById(R.id.video_state);
			ivState = (ImageView) itemView.findViewById(R.id.video_state_icon);
			tvState = (TextView) itemView.findViewById(R.id.video_state_text);
		}
	}

	public interface OnClickListener {
		void onVideoStateClick(DBVideoModel video);

		void onViewClick(DBVideoModel video);
	}
}
