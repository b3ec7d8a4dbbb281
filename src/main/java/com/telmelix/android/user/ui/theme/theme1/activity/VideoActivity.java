package com.telmelix.android.user.ui.theme.theme1.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.io.File;

/**
 * A {@link BaseTheme1Activity} use to play video using
 * {@link EasyVideoPlayer}. This is theme1 activity.
 */
public class VideoActivity extends BaseTheme1Activity implements EasyVideoCallback {

    private static final String LOG_CLASS = "VideoActivity";

    // A reference of the { EasyVideoPlayer } . Which is used to
    // play video.
    private EasyVideoPlayer videoPlayer;

    // A reference of the { File } of the { videoFile }. Which is used
    // to get the video file from internal memory.
    private File videoFile;

    // Data from previous activity
    private int catalogId;
    private int videoId;

    // Data model needed for current activity
    private DBCatalogModel catalog;
    private DBVideoModel video;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.theme1_layout_video, theme, AnalyticsConstants.PAGE.VIDEO_PLAYER);
    }

    @Override
    public void readIntent() {
        // Missing extras give id 0 for catalog and video.
        catalogId = getIntent().getIntExtra("catalogId", 0);
        videoId = getIntent().getIntExtra("videoId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        video = DatabaseClient.getVideo(mContext, catalogId, videoId);
        if (video != null) {
            // The file is looked up only for a known video; otherwise videoFile stays null and the
            // screen is invalid.
            videoFile = VideoHelper.getInstance(mContext).getVideoIfExist(video, catalogId);
        }
    }

    @Override
    public boolean isValidActivity() {
        // Playback needs the video file already on local storage; a catalog or video record alone
        // is not enough.
        return catalog != null && video != null && videoFile != null && videoFile.exists();
    }

    @Override
    public void configData() {
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = video.title;
    }

    @Override
    public void findView() {
        videoPlayer = (EasyVideoPlayer) findViewById(R.id.player);
    }

    @Override
    public void configView() {
        // The callback is registered before the source is set, so player events from loading and
        // playing reach this activity.
        videoPlayer.setCallback(this);

        videoPlayer.setAutoFullscreen(true);
        // The player controls use the catalog background colour set in configData.
        videoPlayer.setThemeColor(getThemeBGColor());

        // Plays only the local file checked in isValidActivity.
        videoPlayer.setSource(Uri.fromFile(videoFile));
        videoPlayer.setAutoPlay(true);
        videoPlayer.start();
    }

    @Override
    public void setListener() {
        // Only the player callback is used, set in configView()
    }

    @Override
    public void updateUI() {
    }

    /**************************** EasyVideoCallback methods ***************************/

    @Override
    public void onStarted(EasyVideoPlayer player) {
        // do nothing
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
        // pause the player if player isn't null
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
        // do nothing
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        // do nothing
    }

    @Override
    public void onBuffering(int percent) {
        // do nothing
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        // do nothing
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
        // do nothing
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
        // do nothing
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {
        // do nothing
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pause the player if player isn't null
        if (videoPlayer != null) {
            // Pauses playback when the activity leaves the foreground; videoPlayer stays null
            // until findView has run.
            videoPlayer.pause();
        }
    }
}
