/*
 * Picasso image callback that, when center cropping is requested, resizes each request to a fixed
 * width and height and crops it around the given gravity; success and error are ignored.
 */
package com.telmelix.android.user.misc.util;

import android.view.Gravity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RoundImageCallback extends ImageUtils.ImageCallback {
    private int width, height, gravity;
    private boolean isCenterCrop;

    public RoundImageCallback(final int width, final int height, final boolean isCenterCrop) {
        // Without a gravity, the crop keeps the middle of the image.
        this(width, height, Gravity.CENTER, isCenterCrop);
    }

    public RoundImageCallback(final int width, final int height, final int gravity, final boolean isCenterCrop) {
        this.width = width;
        this.height = height;
        this.gravity = gravity;
        this.isCenterCrop = isCenterCrop;
    }

    @Override
    public void onLoadPicasso(Picasso picasso, RequestCreator requestCreator) {
        super.onLoadPicasso(picasso, requestCreator);
        if (isCenterCrop) {
            requestCreator.resize(width, height);
            requestCreator.centerCrop(gravity);
        }
    }

    @Override
    public void onSuccess() {}

    @Override
    public void onError(Exception e) {}
}
