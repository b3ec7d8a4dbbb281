/*
 * Shows one image as a pager page, either as a zoomable still or, for GIFs, as an animation.
 * newInstance stores the model, catalog id and autoplay flag as arguments, and onCreate reads them
 * back. onViewCreated then either plays the GIF at once, when it is a GIF, autoplay is set and the
 * large copy is already stored, or loads the large still and then plays the GIF or shows a play
 * icon. Taps go to the host activity's callback, which also decides whether the title bar is
 * shown. reset lets the host restore zoom, pause the GIF and refresh the title.
 */
package com.telmelix.android.user.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.ui.view.GifView;
import com.telmelix.android.user.ui.view.ImageZoomFragmentCallback;
import com.telmelix.android.user.ui.view.TouchImageView;

public class ImageZoomFragment extends Fragment {
    // constant
    private static final String DB_IMAGE_MODEL = "dbImageModel";
    private static final String CATALOG_ID = "catalogId";
    private static final String AUTO_PLAY = "autoPlay";

    // interface
    private ImageZoomFragmentCallback listener;
    // variables
    // view
    private TouchImageView touchImageView;
    private FrameLayout flImage;
    private GifView gifView;
    private FrameLayout flImageGif;
    private ImageView ivGifPlayIcon;

    private FrameLayout flTitle;
    private TextView tvTitle;

    /**
     * Computed once in onCreate from the model, then used to decide every GIF-related step.
     */
    private boolean isGifImage;

    // model
    private DBImageModel dbImageModel;
    private int catalogId;
    private boolean isAutoPlay;

    // constructor
    public static ImageZoomFragment newInstance(DBImageModel dbImageModel, int catalogId, boolean isAutoPlay) {
        // The model is put in the arguments as a Parcelable, so it is restored when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putParcelable(DB_IMAGE_MODEL, dbImageModel);
        args.putInt(CATALOG_ID, catalogId);
        args.putBoolean(AUTO_PLAY, isAutoPlay);
        ImageZoomFragment fragment = new ImageZoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //    life cycle
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener stays null if the host does not implement the callback, and every use of it
        // below checks for null.
        if (context != null && context instanceof ImageZoomFragmentCallback) {
            listener = (ImageZoomFragmentCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dbImageModel = bundle.getParcelable(DB_IMAGE_MODEL);
            catalogId = bundle.getInt(CATALOG_ID);
            // A fresh instance has isAutoPlay false, so the argument is used. If the field is
            // already true when onCreate runs again on the same instance, it is cleared instead,
            // so that second creation does not autoplay.
            if (isAutoPlay) {
                isAutoPlay = false;
            } else {
                isAutoPlay = bundle.getBoolean(AUTO_PLAY);
            }
        }

        isGifImage = ImageUtils.isGifImage(dbImageModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_zoom, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Taps on the page outside the image view also reach the host callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSingleTap();
                }
            }
        });

        // initializing views
        // image
        flImage = view.findViewById(R.id.layout_img);
        flImageGif = view.findViewById(R.id.layout_img_gif);
        // The still layer starts visible and the GIF layer hidden; only playGif swaps them.
        flImage.setVisibility(View.VISIBLE);
        flImageGif.setVisibility(View.GONE);

        touchImageView = view.findViewById(R.id.image);

        gifView = view.findViewById(R.id.gif_view);
        // The GIF view stays paused until playGif decides to start it.
        gifView.pause();

        ivGifPlayIcon = view.findViewById(R.id.gif_view_play);
        ivGifPlayIcon.setVisibility(View.GONE);

        // Fast path: the still image is not loaded at all. In this branch touchImageView gets no
        // zoom reset and no tap listener.
        if (isGifImage && isAutoPlay && ImageUtils.isInStorage(getActivity(), dbImageModel, "lg")) {
            playGif();
        } else {
            touchImageView.setTag(2);
            ImageUtils.setImageLarge(getActivity(), touchImageView, dbImageModel, new ImageUtils.ImageCallback() {
                @Override
                public void onSuccess() {
                    // Only a GIF needs follow-up once the still has loaded: it either plays at
                    // once or shows the play icon and waits for a tap.
                    if (isGifImage) {

                        if (isAutoPlay) {
                            playGif();
                        } else {
                            ivGifPlayIcon.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onError(Exception e) {
                    // Without the still image, a GIF can still be started from the play icon.
                    if (isGifImage) {
                        ivGifPlayIcon.setVisibility(View.VISIBLE);
                    }
                }
            });

            touchImageView.resetZoom();

            // A confirmed single tap also refreshes the title, because the host may change the
            // title visibility it returns.
            touchImageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (listener != null) {
                        boolean res = listener.onSingleTap();
                        setImageTitle();
                        return res;
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
        }

        // The play icon listener is set in both branches, so a paused or not-yet-started GIF can
        // always be started by tapping.
        ivGifPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playGif();
            }
        });

        // title
        flTitle = view.findViewById(R.id.title_layout);
        tvTitle = view.findViewById(R.id.title);
        setImageTitle();
    }

    /**
     * Zoom is reset only for still images; pauseGif then shows the play icon again for GIFs.
     */
    public void reset() {
        if (!isGifImage && touchImageView != null) {
            touchImageView.resetZoom();
        }
        pauseGif();
        setImageTitle();
    }

    /**
     * The view null-checks let reset run before onViewCreated or after the views are gone. The
     * title shows only when there is a listener and a non-empty title, and the host's
     * getTitleVisibility decides how it is shown.
     */
    private void setImageTitle() {
        if (flTitle != null && tvTitle != null) {
            if (listener != null && (dbImageModel != null && !TextUtils.isEmpty(dbImageModel.title))) {
                flTitle.setVisibility(listener.getTitleVisibility());
                tvTitle.setText(dbImageModel.title);
            } else {
                flTitle.setVisibility(View.GONE);
            }
        }
    }

    private void playGif() {
        // Calls while the GIF is already playing are ignored, so repeat taps or callbacks do not
        // restart it.
        if (isGifImage && gifView != null && !gifView.isPlaying()) {
            ivGifPlayIcon.setVisibility(View.GONE);
            // If the GIF data is already loaded, the layers swap at once; otherwise it is loaded
            // first and the swap happens in onSuccess.
            if (gifView.isReadyToPlay()) {
                flImage.setVisibility(View.GONE);
                flImageGif.setVisibility(View.VISIBLE);
                gifView.play();
            } else {
                ImageUtils.setGifLarge(getActivity(), gifView, dbImageModel, true, 1, new ImageUtils.GifCallback() {
                    @Override
                    public void onSuccess() {
                        flImage.setVisibility(View.GONE);
                        flImageGif.setVisibility(View.VISIBLE);
                        gifView.play();
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
            }
        }
    }

    private void pauseGif() {
        if (isGifImage && gifView != null) {
            gifView.pause();
            ivGifPlayIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only GIF pages hand the GIF view its own cleanup when the fragment is destroyed.
        if (isGifImage && gifView != null) {
            gifView.onDestroy();
        }
    }
}
