/*
 * RecyclerView adapter that shows each specification as a title and value pair, with the title
 * left-aligned and the value right-aligned. The vertical gravity and typeface on each side come
 * from a key/value config string, which the constructor parses once. The adapter keeps the list
 * reference it is given and reads it directly for both binding and the item count.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.model.db.DBSpecificationModel;
import com.telmelix.android.user.model.ui.ConfigParser;

import java.util.ArrayList;

public class SpecificationAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * onBindViewHolder reads both key and value from this without null checks, so the parser must
     * supply both.
     */
    private final ConfigParser.KeyValueConfig keyValueConfig;

    private ArrayList<DBSpecificationModel> specifications;

    public SpecificationAdapter(Context context, String config, ArrayList<DBSpecificationModel> specifications) {
        this.specifications = specifications;
        mContext = context;

        inflater = LayoutInflater.from(mContext);
        // Parsed once here, so every bind reuses the same styling instead of reparsing the string.
        keyValueConfig = ConfigParser.parseSpecificationConfig(config);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpecificationViewHolder(inflater.inflate(R.layout.layout_specification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates SpecificationViewHolder, so this check passes for
        // every row it builds.
        if (holder instanceof SpecificationViewHolder) {
            SpecificationViewHolder vh = (SpecificationViewHolder) holder;

            DBSpecificationModel specification = specifications.get(position);
            TextView tvTitle = vh.tvTitle;
            TextView tvSpecification = vh.tvSpecification;

            tvTitle.setText(specification.title);
            tvTitle.setGravity(Gravity.LEFT);
            // The cast requires the title and value views in layout_specification to sit directly
            // inside a LinearLayout. The params object is changed in place and not set back on the
            // view.
            LinearLayout.LayoutParams keyParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            keyParams.gravity = keyValueConfig.key.getVerticalGravity();
            tvTitle.setTypeface(keyValueConfig.key.getTypeface(mContext), keyValueConfig.key.getTextStyle());

            tvSpecification.setText(specification.specification);
            tvSpecification.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) tvSpecification.getLayoutParams();
            valueParams.gravity = keyValueConfig.value.getVerticalGravity();
            tvSpecification.setTypeface(keyValueConfig.value.getTypeface(mContext), keyValueConfig.value.getTextStyle());
        }
    }

    @Override
    public int getItemCount() {
        return specifications.size();
    }

    /**
     * Caches both TextViews so that binding avoids findViewById on each scroll.
     */
    private static class SpecificationViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSpecification;

        public SpecificationViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.title);
            tvSpecification = (TextView) itemView.findViewById(R.id.specification);
        }
    }
}
