/*
 * Runs video downloads one at a time through a single shared instance. getVideoFile(video, ...)
 * adds the id to a FIFO of ids and keeps one bundle of catalog, video model and listener per id,
 * and only the id at the head of that FIFO is ever downloaded. A finished or failed download sets
 * and persists the state, notifies the listener, drops the bundle and, if it was the head, polls
 * it and starts the next. A file on disk counts as present only when its length equals video_byte,
 * and files are named id.ext inside a per-catalog videos folder. getInstance supplies the context
 * that every database write, label and path uses, and onDestroy empties both queues and drops the
 * instance.
 */
package com.telmelix.android.user.ui.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.client.APIThread;
import com.telmelix.android.user.misc.util.DownloadFileUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.URLUtils;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Implements APIClientCallBack, but its onApiClientSuccess does nothing.
 */
public class VideoHelper implements APIClientCallBack {

    /**
     * Download-button states; the int id is what DatabaseClient.setVideoState stores.
     */
    public enum VideoState {
        DOWNLOAD(0),
        PLAY(1),
        DOWNLOADING(2),
        ADDED_IN_QUEUE(3);

        public int id;

        VideoState(int id) {
            this.id = id;
        }

        /**
         * Linear scan over the constants; a stored id with no match, such as 7, falls back to
         * DOWNLOAD.
         */
        public static VideoState getStateById(int id) {
            for (VideoState state : VideoState.values()) {
                if (state.id == id) {
                    return state;
                }
            }
            return VideoState.DOWNLOAD;
        }
    }

    public void setImage(VideoState videoState, ImageView imageView) {
        switch (videoState) {
            case DOWNLOAD:
                imageView.setImageResource(R.drawable.icon_download);
                break;
            case PLAY:
                imageView.setImageResource(R.drawable.icon_play);
                break;
            case DOWNLOADING:
                imageView.setImageResource(R.drawable.icon_downloading);
                break;
            case ADDED_IN_QUEUE:
                imageView.setImageResource(R.drawable.icon_waiting);
                break;
        }
    }

    /**
     * Labels are looked up with the context last passed to getInstance.
     */
    public void setText(VideoState videoState, TextView textView) {
        switch (videoState) {
            case DOWNLOAD:
                textView.setText(LocalizeStringUtils.getString(context, R.string.txt_download));
                break;
            case PLAY:
                textView.setText(LocalizeStringUtils.getString(context, R.string.txt_play));
                break;
            case DOWNLOADING:
                textView.setText(LocalizeStringUtils.getString(context, R.string.txt_downloading));
                break;
            case ADDED_IN_QUEUE:
                textView.setText(LocalizeStringUtils.getString(context, R.string.txt_waiting));
                break;
        }
    }

    /**
     * Reconciles each video with disk and pending requests: a file of the right length gives PLAY,
     * and no file with no pending bundle resets DOWNLOADING, ADDED_IN_QUEUE or PLAY to DOWNLOAD
     * because nothing will complete it; a null or empty list does nothing.
     */
    public void reCheck(ArrayList<DBVideoModel> videos, int catalog_id, VideoFileListener listener) {
        if (videos == null || videos.isEmpty()) return;

        for (DBVideoModel video : videos) {
            // This check deletes an id.ext file whose length differs from video_byte.
            File videoFile = getVideoIfExist(video, catalog_id);
            if (videoFile == null) {
                VideoBundle videoBundle = requestQueue.get(video.id);
                if (videoBundle == null) {
                    if (video.state == VideoState.DOWNLOADING || video.state == VideoState.ADDED_IN_QUEUE) {
                        video.state = VideoState.DOWNLOAD;
                        DatabaseClient.setVideoState(context, video.id, video.state.id);
                    }
                    else if (video.state == VideoState.PLAY) {
                        video.state = VideoState.DOWNLOAD;
                        DatabaseClient.setVideoState(context, video.id, video.state.id);
                    }
                }
                else {
                    // The download callbacks hold this same bundle object, so swapping the
                    // listener and model here routes the later onSuccess or onFail to this caller.
                    videoBundle.listener = listener;
                    videoBundle.video = video;
                }
            } else {
                video.state = VideoState.PLAY;
                DatabaseClient.setVideoState(context, video.id, video.state.id);
            }
        }
    }

    /**
     * Created lazily by getInstance and set to null by onDestroy.
     */
    private static VideoHelper videoHelper;
    /**
     * Static guard against overlapping renameVideo runs; every early return and the end of the
     * worker thread reset it.
     */
    private static boolean isRenaming = false;

    /**
     * Renames video files stored under their id alone to id.ext
     */
    public void renameVideo(final Context context, final int catalog_id) {
        if (isRenaming) return;
        isRenaming = true;

        final File videoDir = getVideoDir(context, catalog_id);
        if (!videoDir.exists()) {
            isRenaming = false;
            return;
        }

        final ArrayList<DBVideoModel> videos = DatabaseClient.getVideos(context, catalog_id);
        if (videos == null || videos.isEmpty()) {
            isRenaming = false;
            return;
        }

        // The scan on the calling thread only decides whether a worker thread is needed; existFile
        // may delete bare-id files of the wrong length here.
        boolean isExistVideoWithOutExt = false;
        for (DBVideoModel video : videos) {
            File videoFile = new File(videoDir, String.valueOf(video.id));
            if (existFile(videoFile, video.video_byte)) {
                isExistVideoWithOutExt = true;
                break;
            }
        }

        if (!isExistVideoWithOutExt) {
            isRenaming = false;
            return;
        }

        // Each bare-id file of matching length is renamed, e.g. "42" to "42.mp4"; the result of
        // renameTo is not checked.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (DBVideoModel video : videos) {
                    File videoFile = new File(videoDir, String.valueOf(video.id));
                    File newVideoFile = new File(videoDir, getVideoFileName(video));
                    if (existFile(videoFile, video.video_byte)) {
                        videoFile.renameTo(newVideoFile);
                    }
                }
                isRenaming = false;
            }
        });
        thread.start();
    }

    /**
     * ClientCallBack
     */
    @Override
    public void onApiClientSuccess(String response, APITag apiTag) {
    }

    public interface VideoFileListener {
        void onAddedInQueue();
        void onDownloading();
        void onSuccess(File file);
        void onFail(String message);
    }

    // Used for this singleton class
    private VideoHelper() {
        requestQueue = new HashMap<>();
        videoIdsQueue = new LinkedList<>();
    }

    /**
     * REQUEST QUEUE
     */
    private HashMap<Integer, VideoBundle> requestQueue;
    /**
     * requestQueue maps a video id to its pending bundle, while videoIdsQueue fixes download
     * order; an id can stay in videoIdsQueue after clearData removes its bundle, and
     * getVideoFile() skips it then.
     */
    private Queue<Integer> videoIdsQueue;

    /**
     * NEED CLEAR into onDestroy of Activity
     * please use
     * VideoHelper.onDestroy();
     * in onDestroy of Activity
     */
    private Context context;

    /**
     * Drops pending bundles whose video belongs to catalog_id; their ids stay queued and are
     * skipped at the head, and a download already running still reports through the bundle its
     * callback captured.
     */
    public static void clearData(Context context, int catalog_id) {
        if (videoHelper == null) return;

        HashMap<Integer, VideoBundle> requestQueue = videoHelper.requestQueue;
        Set<Integer> videoIds = requestQueue.keySet();
        if (videoIds == null || videoIds.isEmpty()) return;

        // Ids are collected first and removed in a second loop, since removing from a HashMap
        // while iterating its keySet throws ConcurrentModificationException.
        ArrayList<Integer> deleteIds = new ArrayList<>();
        for (int videoId : videoIds) {
            VideoBundle videoBundle = requestQueue.get(videoId);
            if (videoBundle != null) {
                if (videoBundle.video.catalog_id == catalog_id) {
                    deleteIds.add(videoId);
                }
            }
        }
        for (int videoId : deleteIds) {
            if (requestQueue.containsKey(videoId)) {
                requestQueue.remove(videoId);
            }
        }
        deleteIds.clear();
    }

    /**
     * Replaces the stored context on every call, so the latest caller's context is used for all
     * later work.
     */
    public static VideoHelper getInstance(Context context) {
        if (videoHelper == null) {
            videoHelper = new VideoHelper();
        }
        videoHelper.context = context;
        return videoHelper;
    }

    /**
     * Returns the file only when its length equals video_byte; otherwise any file there is deleted
     * and null returned.
     */
    public File getVideoIfExist(DBVideoModel video, int catalog_id) {

        File videoDir = getVideoDir(context, catalog_id);
        File videoFile = new File(videoDir, getVideoFileName(video));

        if (!existFile(videoFile, video.video_byte)) {
            return null;
        }

        return videoFile;
    }

    @NonNull
    private String getVideoFileName(DBVideoModel video) {
        // For example, id 42 and ext "mp4" give "42.mp4".
        return String.valueOf(video.id + "." + video.ext);
    }

    public void getVideoFile(DBVideoModel video, int catalog_id, VideoFileListener listener) {

        // insert video id in queue, if not exists
        if (!videoIdsQueue.contains(video.id)) {
            // One queue slot per id, so repeating a request never downloads it twice.
            videoIdsQueue.add(video.id);
        }

        VideoBundle videoBundle = requestQueue.get(video.id);
        if (videoBundle == null) {
            videoBundle = new VideoBundle(catalog_id, video, listener);
        }
        else {
            videoBundle.listener = listener;
            videoBundle.video = video;
        }

        // store video bundle in requestQueue so listener can notify on success or fail
        requestQueue.put(video.id, videoBundle);

        // notify listener on added in queue
        if (requestQueue.size() > 1 && !Integer.valueOf(video.id).equals(videoIdsQueue.peek())) {
            setVideoState(videoBundle, VideoState.ADDED_IN_QUEUE);
            if (videoBundle.listener != null) {
                videoBundle.listener.onAddedInQueue();
            }
        }

        getVideoFile();
    }

    private void setVideoState(VideoBundle videoBundle, VideoState state) {
        if (videoBundle != null && videoBundle.video != null) {
            videoBundle.video.state = state;
            DatabaseClient.setVideoState(context, videoBundle.video.id, state.id);
        }
    }

    /**
     * Works only on the head id, and calls itself again through success or fail to move down the
     * queue.
     */
    private void getVideoFile() {
        if (videoIdsQueue.isEmpty()) return;

        Integer videoId = videoIdsQueue.peek();
        final VideoBundle videoBundle = requestQueue.get(videoId);

        // A head whose bundle was removed is dropped and the next id examined.
        if (videoBundle == null) {
            videoIdsQueue.poll();
            getVideoFile();
            return;
        }
        // Returns without polling, so this id stays at the head.
        if (videoBundle.video == null) return;
        // A head already downloading is left alone; its completion callback advances the queue.
        if (videoBundle.video.state == VideoState.DOWNLOADING) return;

        File videoDir = getVideoDir(context, videoBundle.catalogId);
        File videoFile = new File(videoDir, getVideoFileName(videoBundle.video));

        // A complete file from an earlier run finishes the request without a download.
        if (existFile(videoFile, videoBundle.video.video_byte)) {
            success(videoBundle, videoFile);
        }
        else {
            // existFile has already deleted a wrong-length file; an empty file is created at the
            // target path, and if that throws the request fails, which also advances the queue.
            try {
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                videoFile.createNewFile();
            } catch (IOException e) {
                fail(videoBundle, e.getMessage());
                return;
            }

            setVideoState(videoBundle, VideoState.DOWNLOADING);
            if (videoBundle.listener != null) {
                videoBundle.listener.onDownloading();
            }

            // Built from the video's own catalog_id rather than bundle.catalogId, the "videos"
            // folder name, a URL made from uri and ext, the id.ext name twice, the SHA-256
            // checksum and the expected byte count.
            DownloadFileUtils.DownloadInfo downloadInfo = new DownloadFileUtils.DownloadInfo(
                    videoBundle.video.catalog_id,
                    "videos",
                    URLUtils.getURL(context, videoBundle.video.uri, videoBundle.video.ext),
                    getVideoFileName(videoBundle.video),
                    getVideoFileName(videoBundle.video),
                    videoBundle.video.checksum_sha256,
                    videoBundle.video.video_byte);

            // Both callbacks use the captured bundle, so a listener swapped in later still hears
            // the result; progress is ignored.
            DownloadFileUtils.downloadFileInParts(context, downloadInfo, new DownloadFileUtils.Callback() {
                @Override
                public void onComplete(File dir, File file) {
                    success(videoBundle, file);
                }

                @Override
                public void onProgress(int percentage) {}

                @Override
                public void onError(String error) {
                    fail(videoBundle, error);
                }
            }, APIThread.THREAD_TYPE.MEDIA_DOWNLOAD_THREAD);
        }
    }

    /**
     * Uses the folder "<catalog_id>/videos" under getDir and creates a .nomedia file there so
     * Android's media scanner skips it; a failure to create it is only logged.
     */
    private File getVideoDir(Context context, int catalog_id) {
        File dirVideo = getDir(context, String.valueOf(catalog_id) + File.separator + "videos");
        File fNoMedia = new File(dirVideo, ".nomedia");
        if (!fNoMedia.exists()) {
            try {
                fNoMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dirVideo;
    }

    /**
     * A file counts as existing only if its size matches; otherwise it is deleted
     */
    private boolean existFile(File file, long video_byte) {
        // A file whose length mismatches is deleted on the spot, so callers always see false for
        // it afterwards.
        if (file.exists()) {
            if (video_byte != file.length()) {
                file.delete();
            }
            else {
                return true;
            }
        }
        return false;
    }

    /**
     * The PLAY state is persisted before the listener runs; the queue is polled only when this id
     * is the head, so a result for any other id cannot skip the current head.
     */
    private void success(VideoBundle bundle, File file) {

        setVideoState(bundle, VideoState.PLAY);

        // notify user about response
        if (bundle.listener != null) {
            bundle.listener.onSuccess(file);
        }

        // remove from request queue
        if (requestQueue.containsKey(bundle.video.id)) {
            requestQueue.remove(bundle.video.id);
        }

        if (Integer.valueOf(bundle.video.id).equals(videoIdsQueue.peek())) {
            videoIdsQueue.poll();
            getVideoFile();
        }
    }

    /**
     * Same order as success, but resets to DOWNLOAD and passes the reason, which may be an
     * IOException message.
     */
    private void fail(VideoBundle bundle, String reason) {

        setVideoState(bundle, VideoState.DOWNLOAD);

        // notify user about response
        if (bundle.listener != null) {
            bundle.listener.onFail(reason);
        }

        // remove from request queue
        if (requestQueue.containsKey(bundle.video.id)) {
            requestQueue.remove(bundle.video.id);
        }

        if (Integer.valueOf(bundle.video.id).equals(videoIdsQueue.peek())) {
            videoIdsQueue.poll();
            getVideoFile();
        }
    }

    /**
     * VideoBundle
     */
    private class VideoBundle {
        /**
         * catalogId chooses the folder; video and listener are replaced when the same id is
         * requested again or rechecked.
         */
        public int catalogId;
        public DBVideoModel video;
        public VideoFileListener listener;

        public VideoBundle (int catalogId, DBVideoModel video, VideoFileListener listener) {
            this.catalogId = catalogId;
            this.video = video;
            this.listener = listener;
        }
    }

    /**
     * STATIC METHODS
     */
    private static File getDir(Context context, String folderName) {
        // With external storage mounted, the path is <external>/<package name>/<folderName>;
        // otherwise the cache dir itself is returned without folderName, so every catalog shares
        // it.
        File dirName;
        String packageName = context.getPackageName();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirName = new File(Environment.getExternalStorageDirectory(), "/" + packageName + "/" + folderName);
        } else {
            dirName = context.getCacheDir();
        }

        if (!dirName.exists()) {
            dirName.mkdirs();
        }
        return dirName;
    }

    /**
     * After this, the next getInstance builds a new instance with empty queues.
     */
    public static void onDestroy() {
        if (videoHelper != null) {
            videoHelper.freeMemory();
        }
        videoHelper = null;
    }

    private void freeMemory() {
        // Clears the rename flag even if a rename thread is still running, so another run may
        // start.
        isRenaming = false;
        if (requestQueue != null) {
            requestQueue.clear();
        }

        if (videoIdsQueue != null) {
            videoIdsQueue.clear();
        }
    }
}
