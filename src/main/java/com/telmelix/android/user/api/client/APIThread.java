/*
 * Runs REST requests either on a worker thread chosen by THREAD_TYPE or inline on the caller's
 * thread, and reports each outcome through an APIBaseCallBack. A lazily created singleton builds
 * one WorkerThread per THREAD_TYPE flagged hasWorkerThread. runOnThread posts a block to that
 * thread in FIFO order, or runs it at once when the type has no thread. Each request reports
 * STARTED, then either onApiSuccess with the raw bytes, or FAILED followed by onApiFail, including
 * when no internet access is found.
 */
package com.telmelix.android.user.api.client;

import android.content.Context;

import com.telmelix.android.user.api.restclient.RestClient;
import com.telmelix.android.user.misc.exception.NoInternetException;
import com.telmelix.android.user.misc.thread.WorkerThread;
import com.telmelix.android.user.misc.util.WifiUtils;

import java.util.HashMap;
import java.util.Set;

public class APIThread {

	private static APIThread instance = null;

	/**
	 * Only types with hasWorkerThread are keys, so NONE has no entry and its blocks run inline.
	 */
	private HashMap<THREAD_TYPE, WorkerThread> mapThread;

	private APIThread() {
		mapThread = new HashMap<THREAD_TYPE, WorkerThread>();
		THREAD_TYPE[] threads = THREAD_TYPE.values();
		if (threads != null && threads.length > 0) {
			for ( THREAD_TYPE thread : threads ) {
				if (thread.hasWorkerThread) {
					// Priority comes from the enum constant: 10 for FOREGROUND_THREAD,
					// Thread.NORM_PRIORITY for the other threaded types.
					mapThread.put(thread, WorkerThread.newInstance(thread.threadPriority));
				}
			}
		}
	}

	/**
	 * The first call builds the instance and all its worker threads; later calls return that same
	 * object.
	 */
	public static APIThread getInstance() {
		if (instance == null) {
			instance = new APIThread();
		}
		return instance;
	}

// ***************************************************
// (1) Thread to execute the API Call <start>
// ***************************************************

	public void runReadRequestOnThread(final Context context, final APIBaseCallBack apiCallBack,
			final APITag apiTag, final String path, final THREAD_TYPE thread_type) {

		Runnable block = new Runnable() {

			@Override
			public void run() {
				APIThread.this.runReadRequest(context, apiCallBack, apiTag, path);
			}
		};
		// Every API block gets THREAD_WHAT_API so pending ones can be cleared by that code.
		runOnThread(block, APIConstant.THREAD_WHAT_API, thread_type);
	}

	public void runReadRequest(final Context mContext, final APIBaseCallBack apiCallBack,
			final APITag apiTag, final String path) {
		try {
			// STARTED comes before the connectivity check, so an offline request still sees
			// STARTED, then FAILED.
			apiCallBack.apiStatusCallback(APIStatus.STARTED, apiTag);
			if (WifiUtils.isInternetAccess(mContext)) {
				byte[] result = RestClient.getInstance().get(path);// API CALL

				apiCallBack.onApiSuccess(result, apiTag);
			} else {
				throw new NoInternetException();
			}
		} catch (Exception e) {
			apiCallBack.apiStatusCallback(APIStatus.FAILED, apiTag);
			apiCallBack.onApiFail(e, apiTag);
		}
	}

	public void runWriteRequestOnThread(final Context context, final RestClient.RequestMethod request_method, final APIBaseCallBack apiCallBack,
			final APITag apiTag, final String path, final String data, final THREAD_TYPE thread_type) {
		Runnable block = new Runnable() {
			@Override
			public void run() {
				APIThread.this.runWriteRequest(context, request_method, apiCallBack, apiTag, path, data);
			}
		};
		runOnThread(block, APIConstant.THREAD_WHAT_API, thread_type);
	}

	public void runWriteRequest(final Context mContext, final RestClient.RequestMethod request_method, final APIBaseCallBack apiCallBack,
			final APITag apiTag, final String path, final String data) {

		// Checked outside the try block, so this exception reaches the caller (the worker thread
		// when posted) instead of onApiFail, and no STARTED is reported.
		if (request_method == null || request_method == RestClient.RequestMethod.GET) {
			throw new IllegalArgumentException("wrong request method.");
		}

		try {
			byte[] result = null;

			apiCallBack.apiStatusCallback(APIStatus.STARTED, apiTag);

			RestClient restClient = RestClient.getInstance();

			if (! WifiUtils.isInternetAccess(mContext)) {
				throw new NoInternetException();
			}

			// GET is rejected above; a method not listed here leaves result null, and null is
			// passed to onApiSuccess.
			switch (request_method) {
				case POST:
					result = restClient.post(path, data);
					break;
				case PUT:
					result = restClient.put(path, data);
					break;
				case PATCH:
					result = restClient.patch(path, data);
					break;
				case DELETE:
					result = restClient.delete(path, data);
					break;
			}
			
			apiCallBack.onApiSuccess(result, apiTag);
		} catch (Exception e) {
			apiCallBack.apiStatusCallback(APIStatus.FAILED, apiTag);
			apiCallBack.onApiFail(e, apiTag);
		}
	}
// *********************************************
// (1) Thread to execute the API Call <end>
// *********************************************

// ******************************************************
// (2) Worker Thread to execute the code block <start>
// ******************************************************

	public void runOnThread(Runnable block, int what, THREAD_TYPE thread_type) {
		// A type with no worker thread, such as NONE, runs the block synchronously on the calling
		// thread.
		WorkerThread workerThread = mapThread.get(thread_type);
		if (workerThread == null) {
			block.run();
		} else {
			workerThread.postFifo(block, what);
		}
	}

	public void quitAllDownloadingBlock(int what) {
		// Passes the same what code to every worker thread, so blocks with other codes stay
		// queued.
		Set<THREAD_TYPE> thread_types = mapThread.keySet();
		for ( THREAD_TYPE thread_type : thread_types ) {
			clearThread(mapThread.get(thread_type), what);
		}
	}
// ******************************************************
// (2) Worker Thread to execute the code block <end>
// ******************************************************

// *******************************
// Common
// *******************************

	private void clearThread(WorkerThread wt, int what) {
		if (wt != null) {
			wt.clear(what);
		}
	}

// ******************************************************
// THREAD_TYPE <begin>
// ******************************************************
	public static enum THREAD_TYPE {
		/**
		 * Constants without arguments get a worker thread at Thread.NORM_PRIORITY.
		 */
		BACKGROUND_THREAD,
		MEDIA_DOWNLOAD_THREAD,
		/**
		 * 10 equals Thread.MAX_PRIORITY.
		 */
		FOREGROUND_THREAD(true, 10),
		SYNC_THREAD,
		REGISTER_THREAD,
		/**
		 * No worker thread is created, so the priority 1 stored here is never passed to
		 * WorkerThread.
		 */
		NONE(false, 1),

		;
		public boolean hasWorkerThread;
		public int threadPriority;

		private THREAD_TYPE() {
			this(true, Thread.NORM_PRIORITY);
		}

		private THREAD_TYPE(boolean isThread, int threadPriority) {
			this.hasWorkerThread = isThread;
			this.threadPriority = threadPriority;
		}
	};
// ******************************************************
// THREAD_TYPE <end>
// ******************************************************
}
