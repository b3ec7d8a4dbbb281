/*
 * Decodes a file with android.graphics.Movie and draws the frame for the elapsed animation time.
 * The playing flag decides whether onDraw takes that time from the clock or from the stored paused
 * time, and while playing each draw posts the next one, which keeps the animation running. play
 * and pause switch between startTime and pausedTime.
 */
package com.telmelix.android.user.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.telmelix.android.user.misc.util.LogUtils;

import java.io.File;

/**
 * Plays an animated GIF file, scaled to fit and centred. It is ready to play once a file has been
 * decoded; play and pause keep the position in the animation.
 */
public class GifView extends View {

    private static final String LOG_CLASS = "GifView";

    /**
     * Null when no file was given, the file is missing or decoding failed.
     */
    private Movie movie;
    private boolean playing;
    // animation time shown while paused, and the clock time the animation started at while playing
    private long pausedTime;
    private long startTime;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie does not draw on a hardware canvas
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifFile(File file) {
        // Cleared first, so a missing file or a failed decode leaves nothing drawn rather than the
        // previous GIF.
        movie = null;
        if (file != null && file.exists()) {
            try {
                movie = Movie.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                LogUtils.ex(LOG_CLASS, "setGifFile", e);
            }
        }
        // Resets the position to the start; the playing flag is untouched, so a playing view
        // starts the new GIF from its beginning.
        pausedTime = 0;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public boolean isReadyToPlay() {
        return movie != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (!playing) {
            playing = true;
            // Moves the start back by the time already played: paused at 1200 ms with the clock at
            // 50000 gives 48800, so playback resumes at 1200 ms.
            startTime = SystemClock.uptimeMillis() - pausedTime;
            invalidate();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            // Stores how far the animation got; onDraw keeps showing that frame.
            pausedTime = SystemClock.uptimeMillis() - startTime;
        }
    }

    public void onDestroy() {
        // Once the movie is null, onDraw draws nothing of the GIF and isReadyToPlay reports false.
        playing = false;
        movie = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        int duration = movie.duration();
        long time = playing ? SystemClock.uptimeMillis() - startTime : pausedTime;
        // Loops the animation: with a 1000 ms duration, 2350 ms elapsed shows 350 ms. A zero
        // duration always shows time 0, and the check avoids a modulo by zero.
        movie.setTime(duration > 0 ? (int) (time % duration) : 0);

        // Fits the whole frame: a 200 x 100 movie in a 400 x 300 view gets scale min(2, 3) = 2, is
        // drawn 400 x 200 and shifted down 50 px.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();

        if (playing) {
            // Each frame posts the next; after pause this stops, so the paused view is no longer
            // redrawn.
            postInvalidateOnAnimation();
        }
    }
}
