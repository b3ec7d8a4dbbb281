/*
 * Runs a download as a block on an APIThread worker and writes the bytes to a part file. While the
 * total size is known it fetches PART_SIZE ranges one connection at a time; otherwise it makes a
 * single plain request. After the loop the file's length and hash are checked, it is renamed to
 * its final name, and onComplete receives it. Any IOException deletes the part file and reports
 * the message through onError.
 */
package com.telmelix.android.user.misc.util;

import android.content.Context;

import com.telmelix.android.user.api.client.APIThread;
import com.telmelix.android.user.storage.setting.SettingHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into "<catalogId>/<dirName>" in parts of PART_SIZE bytes (HTTP Range), then
 * checks its size and SHA-256 when they are known. The callbacks run on the download thread.
 */
public class DownloadFileUtils {

	private static final String LOG_CLASS = "DownloadFileUtils";
	/**
	 * 512 KiB, i.e. 524288 bytes per Range request.
	 */
	private static final int PART_SIZE = 512 * 1024;
	private static final int TIMEOUT = 30000;

	public static class DownloadInfo {
		public int catalogId;
		public String dirName;
		public String url;
		public String fileName;
		/**
		 * The name written while downloading; renamed to fileName when complete.
		 */
		public String partFileName;
		public String checksumSha256;
		public long fileSize;

		public DownloadInfo(int catalogId, String dirName, String url, String fileName, String partFileName, String checksumSha256, long fileSize) {
			this.catalogId = catalogId;
			this.dirName = dirName;
			this.url = url;
			this.fileName = fileName;
			this.partFileName = partFileName;
			this.checksumSha256 = checksumSha256;
			this.fileSize = fileSize;
		}
	}

	public interface Callback {
		void onProgress(int percentage);

		void onComplete(File dir, File file);

		void onError(String message);
	}

	/**
	 * Blocks are tagged with the user id, so APIThread.quitAllDownloadingBlock drops pending ones.
	 */
	public static void downloadFileInParts(final Context context, final DownloadInfo downloadInfo, final Callback callback, APIThread.THREAD_TYPE threadType) {
		Runnable block = new Runnable() {
			@Override
			public void run() {
				download(context, downloadInfo, callback);
			}
		};
		APIThread.getInstance().runOnThread(block, SettingHelper.getUserId(context), threadType);
	}

	private static void download(Context context, DownloadInfo info, Callback callback) {
		File dir = ImageUtils.getDir(context, info.catalogId + "/" + info.dirName);
		File partFile = new File(dir, info.partFileName);
		try {
			if (StringUtils.isEmptyString(info.url)) {
				throw new IOException("Empty URL");
			}
			long done = 0;
			long total = info.fileSize;
			// FileOutputStream truncates the part file, so every download starts again from byte
			// 0.
			OutputStream out = new FileOutputStream(partFile);
			try {
				boolean isComplete = false;
				while (!isComplete) {
					HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					if (total > 0) {
						// Range ends are inclusive. With total 1200000, the requests are
						// bytes=0-524287, then 524288-1048575, then 1048576-1199999.
						connection.setRequestProperty("Range", "bytes=" + done + "-" + (Math.min(done + PART_SIZE, total) - 1));
					}
					try {
						int code = connection.getResponseCode();
						// 206 is a served range. A 200 means the server sent the whole body,
						// ignoring or lacking a Range.
						if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
							throw new IOException("HTTP " + code + " for " + info.url);
						}
						long read;
						InputStream in = connection.getInputStream();
						try {
							read = IOUtils.copy(in, out);
						} finally {
							in.close();
						}
						// When total is 0, no Range is sent and done >= total already holds after
						// the first read, so one request fetches everything.
						done += read;
						// A whole body (200) ends the download, as do the last part and an empty one.
						isComplete = code == HttpURLConnection.HTTP_OK || read == 0 || done >= total;
					} finally {
						connection.disconnect();
					}
					if (total > 0) {
						// Computed in long before the cast. After the first part of a 1200000-byte
						// file, 52428800 / 1200000 gives 43.
						callback.onProgress((int) Math.min(100, done * 100 / total));
					}
				}
			} finally {
				out.close();
			}
			// The size and hash checks run only when those values are known; a 0 size or empty
			// checksum skips them.
			if (info.fileSize > 0 && partFile.length() != info.fileSize) {
				throw new IOException("Size " + partFile.length() + " instead of " + info.fileSize);
			}
			if (!StringUtils.isEmptyString(info.checksumSha256) && !ImageUtils.isValidSHA256(info.checksumSha256, partFile)) {
				throw new IOException("SHA-256 mismatch");
			}
			File file = new File(dir, info.fileName);
			// When fileName equals partFileName, the part file is already final and no rename
			// happens.
			if (!file.equals(partFile)) {
				// Any existing file with the final name is removed first, so the rename replaces
				// it.
				file.delete();
				if (!partFile.renameTo(file)) {
					throw new IOException("Cannot rename " + partFile);
				}
			}
			callback.onComplete(dir, file);
		} catch (IOException e) {
			LogUtils.ex(LOG_CLASS, "download", e);
			// Removes the partial or rejected file on every failure, including size and SHA-256
			// mismatches.
			partFile.delete();
			callback.onError(e.getMessage());
		}
	}
}
