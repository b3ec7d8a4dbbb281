/*
 * Plain stand-in for EasyVideoPlayer (the library is not served by any registry), with only the members
 * the app calls: a FrameLayout around the framework's VideoView (MediaPlayer) that reports preparing,
 * prepared, started, paused, completion and errors to its EasyVideoCallback. A tap toggles play/pause.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Unlike the library's player, this stub draws no playback controls and never calls onBuffering,
 * onRetry or onSubmit. The library calls these from its buffering updates and its retry and submit
 * buttons.
 */
public class EasyVideoPlayer extends FrameLayout {

    private VideoView videoView;
    private EasyVideoCallback callback;
    private Uri source;
    private boolean autoPlay;
    private boolean autoFullscreen;
    private boolean playing;

    public EasyVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (callback != null) {
                    callback.onPrepared(EasyVideoPlayer.this);
                }
                if (autoPlay) {
                    start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                showSystemUi(true);
                if (callback != null) {
                    callback.onCompletion(EasyVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                showSystemUi(true);
                if (callback != null) {
                    callback.onError(EasyVideoPlayer.this, new Exception("Media error: " + what + ", " + extra));
                }
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    pause();
                } else {
                    start();
                }
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoFullscreen(boolean autoFullscreen) {
        this.autoFullscreen = autoFullscreen;
    }

    public void setThemeColor(int color) {
        setBackgroundColor(color);
    }

    public void setSource(Uri source) {
        this.source = source;
        playing = false;
        if (callback != null) {
            callback.onPreparing(this);
        }
        videoView.setVideoURI(source);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        if (source == null || playing) {
            return;
        }
        // VideoView starts playing once the source is prepared if it is not yet
        videoView.start();
        playing = true;
        showSystemUi(false);
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        videoView.pause();
        playing = false;
        showSystemUi(true);
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    private void showSystemUi(boolean show) {
        if (autoFullscreen) {
            setSystemUiVisibility(show ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
