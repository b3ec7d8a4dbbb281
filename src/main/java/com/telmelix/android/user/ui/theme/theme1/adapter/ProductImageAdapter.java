/*
 * Shows a product's images as square grid tiles sized to fit three across the screen. The tile
 * size is computed once in the constructor and applied as each holder is made. Binding loads the
 * medium image, reveals a GIF badge only after a GIF loads, falls back to the default drawable on
 * failure and forwards taps to the optional click listener.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

public class ProductImageAdapter extends RecyclerView.Adapter {

    private ArrayList<DBImageModel> list;
    private final int size;
    private final Context context;
    private final LayoutInflater layoutInflater;
    private OnClickListener listener;

    public ProductImageAdapter(final Context context, final ArrayList<DBImageModel> list) {
        super();
        this.context = context;
        this.list = list;

        layoutInflater = LayoutInflater.from(context);

        // Four dp in pixels; six of these come off each third of the width. With a 1080 px screen
        // at density 3: margin 12, total 72, size 360 - 72 = 288 px.
        float margin = ViewUtils.getDpToPx(context, 4);
        float totalMargin = 2 * margin + (margin * 4);
        this.size = Math.round((DeviceUtils.getPhoneWidth(context) /3) - totalMargin);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(R.layout.theme1_image_grid_item, parent, false);
        return new ProductImageAdapter.ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DBImageModel image = list.get(position);

        if (holder instanceof ImageHolder) {
            final ImageHolder vh = (ImageHolder) holder;

            // Reset the badge first because holders are reused; the load callback may show it
            // again.
            vh.ivGifHeader.setVisibility(View.GONE);

            vh.iv.setTag(1);
            ImageUtils.setImageMedium(context, vh.iv, image, new ImageUtils.ImageCallback() {
                @Override
                public void onSuccess() {
                    if(ImageUtils.isGifImage(image)){
                        vh.ivGifHeader.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    vh.iv.setImageResource(R.drawable.vp_default);
                }
            });

            // The tap reports the image and the position captured at bind time; with no listener
            // set it does nothing.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onViewClick(image, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickListener(final OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner, not static, so it can read the adapter's size and make every tile square.
     */
    private class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private ImageView ivGifHeader;

        public ImageHolder(final View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.image);
            ivGifHeader = itemView.findViewById(R.id.image_gif_header);

            itemView.getLayoutParams().width = size;
            itemView.getLayoutParams().height = size;
        }
    }

    /**
     * Receives the tapped image and its adapter position.
     */
    public interface OnClickListener {
        void onViewClick(final DBImageModel model, final int position);
    }
}
