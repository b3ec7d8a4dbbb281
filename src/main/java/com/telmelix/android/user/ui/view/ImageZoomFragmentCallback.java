package com.telmelix.android.user.ui.view;

/**
 * Host of the zoomable image pages (ImageZoomFragment).
 */
public interface ImageZoomFragmentCallback {

    /**
     * A single tap on a page.
     */
    boolean onSingleTap();

    /**
     * View visibility for the image titles.
     */
    int getTitleVisibility();
}
