package com.telmelix.android.user;

import android.content.Context;
import android.os.Looper;

import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.storage.setting.SettingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help: the stand-in server on a free port with the sample data, the app's environment
 * setting pointed at it, and a callback whose answers the test waits for on the main looper.
 */
public class TestServer {

	public static final File SAMPLE_DATA = new File("stubs/server/sample-data.json");

	public static StubServer start(Context context) throws Exception {
		StubServer server = StubServer.start(0, SAMPLE_DATA);
		SettingHelper.setEnvironmentUrl(context, "http://127.0.0.1:" + server.getPort() + "/api/v2/user/environment");
		return server;
	}

	/**
	 * Fetches and stores the environment of the started server.
	 */
	public static void environment(Context context) {
		Answers answers = new Answers();
		APIClient.setEnvironment(context, answers, true);
		answers.await();
	}

	public static class Answers implements APIClientCallBack {

		public final List<String> results = new ArrayList<>();
		private int seen = 0;

		@Override
		public void onApiClientSuccess(String result, APITag tag) {
			results.add(result);
		}

		/**
		 * Runs the main looper until a new answer has come that is one of ends (any, when none is
		 * given), and returns it. Fails after 30 s.
		 */
		public String await(String... ends) {
			long until = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < until) {
				shadowOf(Looper.getMainLooper()).idle();
				while (seen < results.size()) {
					String result = results.get(seen++);
					if (ends.length == 0 || Arrays.asList(ends).contains(result)) {
						return result;
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			throw new AssertionError("no answer in time, answers so far: " + results);
		}
	}
}
