/*
 * Builds one banner page per image of a UIBannersModel for a pager and passes the image count (0
 * when the model or its list is null) to the superclass constructor. Each page first shows a still
 * image layer; for GIF images it also loads the GIF and switches to the GIF layer only after that
 * load succeeds. A tap on a page goes to the listener set from outside if there is one, otherwise,
 * when zoom is allowed, it logs an image zoom event and opens ImageZoomActivity at the tapped
 * image.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.ui.UIBannersModel;
import com.telmelix.android.user.ui.base.activity.ImageZoomActivity;
import com.telmelix.android.user.ui.view.GifView;
import com.telmelix.android.user.ui.view.LayoutPagerAdapter;

public class BannerAdapter extends LayoutPagerAdapter implements AnalyticsConstants {
    private UIBannersModel uiBanners;
    private boolean isAllowZoom;
    private THEME mTheme;
    private PAGE mPage;
    /**
     * Optional handler read at tap time, not when the page is built, so setting it later also
     * applies to pages already created.
     */
    private View.OnClickListener onClickListener;

    public BannerAdapter(UIBannersModel uiBanners, THEME theme, PAGE page) {
        // Convenience form with zoom turned off.
        this(uiBanners, false, theme, page);
    }

    public BannerAdapter(UIBannersModel uiBanners, boolean isAllowZoom, THEME theme, PAGE page) {
        // Null-safe count: a null model or a null image list gives 0 pages.
        super(uiBanners != null && uiBanners.images != null ? uiBanners.images.size() : 0);

        this.uiBanners = uiBanners;
        this.isAllowZoom = isAllowZoom;
        this.mTheme = theme;
        this.mPage = page;
    }

    @Override
    protected View getLayout(ViewGroup container, final int position) {
        DBImageModel image = this.uiBanners.images.get(position);

        final View view = LayoutInflater.from(this.uiBanners.context).inflate(R.layout.layout_banner, container, false);

        final View flImage = view.findViewById(R.id.layout_img);
        final View flImageGif = view.findViewById(R.id.layout_img_gif);
        // Every page starts with the still layer shown and the GIF layer hidden, so a GIF that
        // fails to load leaves the still image on screen.
        flImage.setVisibility(View.VISIBLE);
        flImageGif.setVisibility(View.GONE);

        ImageView imageView = view.findViewById(R.id.image);
        imageView.setTag(2);
        ImageUtils.setImageLarge(this.uiBanners.context, imageView, image, new ImageUtils.ImageCallback() {
            @Override
            public void onSuccess() {
                // The tag is set only once the image has loaded, so a lookup by "myview" plus
                // position (for example "myview3" for the fourth page) finds only pages whose
                // image is ready.
                view.setTag("myview" + position);
            }

            @Override
            public void onError(Exception e) {

            }
        });

        // The still image is always requested; a GIF is loaded on top of it and the layers swap
        // only in its success callback.
        if (ImageUtils.isGifImage(image)) {
            GifView gifView = view.findViewById(R.id.gif_view);
            ImageUtils.setGifLarge(this.uiBanners.context, gifView, image, true, 1, new ImageUtils.GifCallback() {
                @Override
                public void onSuccess() {
                    flImage.setVisibility(View.GONE);
                    flImageGif.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String errMsg) {

                }
            });
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener set from outside always takes priority; the zoom branch runs only
                // when none is set and zoom was allowed, and otherwise the tap does nothing.
                if (onClickListener != null) {
                    onClickListener.onClick(view);

                } else if (isAllowZoom) {
                    // The analytics event is logged before the zoom screen is started.
                    AnalyticsUtils.logEventProduct(BannerAdapter.this.uiBanners.context, new AnalyticsModel(mTheme, EVENT.IMAGE_ZOOM, mPage, TRIGGER.BANNER), BannerAdapter.this.uiBanners.catalogId, BannerAdapter.this.uiBanners.productId);

                    // The full image list and the tapped position are passed so the zoom screen
                    // opens on the same image and can page through the rest.
                    ImageZoomActivity.start(BannerAdapter.this.uiBanners.context, BannerAdapter.this.uiBanners.images, position, BannerAdapter.this.uiBanners.catalogId, BannerAdapter.this.uiBanners.productId, BannerAdapter.this.uiBanners.title, BannerAdapter.this.uiBanners.colorBG, BannerAdapter.this.uiBanners.colorText);

                }
            }
        });


        return view;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
