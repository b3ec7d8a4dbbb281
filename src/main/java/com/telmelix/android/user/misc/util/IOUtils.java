/*
 * Copies a file's bytes through an 8 KB buffer and turns any IOException into a logged false
 * result, so callers only check the returned flag.
 */
package com.telmelix.android.user.misc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	private static final String LOG_CLASS = "IOUtils";

	/**
	 * Overwrites dst. Returns false, without throwing, when the copy fails.
	 */
	public static boolean copyFile(File src, File dst) {
		try {
			InputStream in = new FileInputStream(src);
			try {
				// The nested try/finally blocks close out before in, and still close in when
				// opening dst throws.
				OutputStream out = new FileOutputStream(dst);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			LogUtils.ex(LOG_CLASS, "copyFile", e);
			return false;
		}
	}

	/**
	 * Reads until end of stream and returns the byte count, leaving both streams open for the
	 * caller to close.
	 */
	static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long total = 0;
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			total += read;
		}
		return total;
	}
}
