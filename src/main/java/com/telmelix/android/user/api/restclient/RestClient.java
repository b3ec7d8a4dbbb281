/*
 * Sends one HTTP request per call through HttpURLConnection and hands back the whole response body
 * as bytes. All five verb methods go through request. It resolves the path, adds JSON, device and
 * app headers, adds a bearer token when one is stored, writes an optional UTF-8 JSON body, then
 * drains the normal or error stream. The single shared instance holds the application context used
 * for every settings lookup, so setContext must run before the first request; otherwise those
 * lookups receive a null context.
 */
package com.telmelix.android.user.api.restclient;

import android.content.Context;
import android.text.TextUtils;

import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.storage.setting.SettingHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Sends one request and returns the response body. A path without a scheme is resolved against the
 * API base URL of the stored environment. A status other than 2xx throws.
 */
public class RestClient {

	private static final String LOG_CLASS = "RestClient";

	/**
	 * Created lazily by getInstance, which is synchronized so two threads cannot each create an
	 * instance.
	 */
	private static RestClient instance = null;

	/**
	 * Holds the application context rather than the caller's, so the long-lived singleton does not
	 * keep an activity alive.
	 */
	private Context mContext;

	public enum RequestMethod {
		GET,
		POST,
		PUT,
		PATCH,
		DELETE,
	}

	public static synchronized RestClient getInstance() {
		if (instance == null) {
			instance = new RestClient();
		}
		return instance;
	}

	/**
	 * The settings (environment, token) are read through this context.
	 */
	public static void setContext(Context context) {
		// Goes through getInstance, so calling this first also creates the singleton.
		getInstance().mContext = context.getApplicationContext();
	}

	public byte[] get(String path) throws Exception {
		return request(RequestMethod.GET, path, null);
	}

	public byte[] post(String path, String data) throws Exception {
		return request(RequestMethod.POST, path, data);
	}

	public byte[] put(String path, String data) throws Exception {
		return request(RequestMethod.PUT, path, data);
	}

	public byte[] patch(String path, String data) throws Exception {
		return request(RequestMethod.PATCH, path, data);
	}

	/**
	 * DELETE may carry a body like POST; passing null sends none.
	 */
	public byte[] delete(String path, String data) throws Exception {
		return request(RequestMethod.DELETE, path, data);
	}

	private byte[] request(RequestMethod method, String path, String data) throws IOException {
		// Only the exact lowercase prefixes count as absolute. For example, "/users/me" becomes
		// the stored base URL followed by "/users/me".
		String url = path.startsWith("http://") || path.startsWith("https://") ? path : SettingHelper.getApiBaseUrl(mContext) + path;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting may take up to 30 s, and each read may wait up to 60 s.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			try {
				connection.setRequestMethod(method.name());
			} catch (ProtocolException e) {
				// Some HttpURLConnection implementations know no PATCH.
				connection.setRequestMethod("POST");
				// The real verb travels in this header while the wire method stays POST.
				connection.setRequestProperty("X-HTTP-Method-Override", method.name());
			}
			connection.setRequestProperty("Accept", "application/json");
			String token = SettingHelper.getTokenApi(mContext);
			if (!TextUtils.isEmpty(token)) {
				connection.setRequestProperty("Authorization", "Bearer " + token);
			}
			// String.valueOf turns a null id into the text "null" instead of throwing.
			connection.setRequestProperty("X-Device-UDID", String.valueOf(DeviceUtils.getDeviceUID(mContext)));
			connection.setRequestProperty("X-Bundle-Package", AppUtils.getPackageName(mContext));
			connection.setRequestProperty("X-App-Version-Code", String.valueOf(AppUtils.getAppVersionCode(mContext)));
			connection.setRequestProperty("X-App-Version-Name", String.valueOf(AppUtils.getAppVersion(mContext)));
			connection.setRequestProperty("X-Source-Type", AppUtils.getSourceType(mContext));

			// setDoOutput must come before getOutputStream. A null body means nothing is written,
			// as for every GET.
			if (data != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}

			// This call sends the request and blocks until the status line arrives.
			int code = connection.getResponseCode();
			LogUtils.d(LOG_CLASS, "request", method + " " + url + " -> " + code);
			// For 4xx/5xx, getInputStream would throw, so the error stream is read instead; it can
			// be null when there is no body.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					body.write(buffer, 0, count);
				}
				in.close();
			}
			// The body is read before this check, but for any non-2xx status it is dropped. A 304
			// or 404 both throw, carrying only the code, method and URL.
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code + " for " + method + " " + url);
			}
			return body.toByteArray();
		} finally {
			// Runs after both the return and any exception, so the connection is always released.
			connection.disconnect();
		}
	}
}
