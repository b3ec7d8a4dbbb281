package com.telmelix.android.user.api.client;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.telmelix.android.user.api.call.CallOnAuthLogin;
import com.telmelix.android.user.api.call.CallOnAuthLogout;
import com.telmelix.android.user.api.json.JSONClient;
import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.api.restclient.RestClient;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.URLUtils;
import com.telmelix.android.user.model.api.STATUS;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCloudFileModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * The app's API calls. Each one stores its answer through JSONClient on the worker thread, then
 * reports on the main thread: "api_client_success" / "api_client_failed", a catalog status for
 * CATALOG_SYNC and CATALOG_PATCH, or the response body for the user read, the form response, the
 * catalog search, the featured catalogs, a new message thread and a new order. The callback may be null.
 */
public class APIClient {

	private static final String LOG_CLASS = "APIClient";

	public static void setEnvironment(Context mContext, APIClientCallBack apiClientCallBack, boolean isForeground) {
		APICall.getEnvironment(mContext, callBack(mContext, apiClientCallBack, null), APITag.ENVIRONMENT, isForeground);
	}

	public static void getSession(Context mContext, APIClientCallBack apiClientCallBack, boolean isForeground) {
		read(mContext, apiClientCallBack, APITag.SESSION, APIConstant.URI_APP_SESSION, isForeground);
	}

	public static void getEnterprise(Context mContext, APIClientCallBack apiClientCallBack, boolean downloadCatalog) {
		read(mContext, apiClientCallBack, APITag.ENTERPRISE, APIConstant.URI_APP_ENTERPRISE
				+ "?catalog_id=" + SettingHelper.getEnterpriseCatalogId(mContext)
				+ "&bundle_package=" + Uri.encode(AppUtils.getPackageName(mContext)), downloadCatalog);
	}

	public static void registerDevice(Context mContext, APIClientCallBack apiClientCallBack) {
		CurrentLocation location = CurrentLocation.getInstance(mContext);
		JSONObject data = APICall.json("device_udid", DeviceUtils.getDeviceUID(mContext),
				"bundle_package", AppUtils.getPackageName(mContext),
				"version_code", AppUtils.getAppVersionCode(mContext),
				"version_name", AppUtils.getAppVersion(mContext),
				"source_type", AppUtils.getSourceType(mContext),
				"catalog_id", SettingHelper.getEnterpriseCatalogId(mContext),
				"latitude", location.getLatitudeText(),
				"longitude", location.getLongitudeText());
		write(mContext, apiClientCallBack, APITag.REGISTER_DEVICE, RestClient.RequestMethod.POST, APIConstant.URI_REGISTER_DEVICE,
				data, null, APIThread.THREAD_TYPE.REGISTER_THREAD);
	}

	public static void getEnabledCountries(Context mContext, APIClientCallBack apiClientCallBack) {
		read(mContext, apiClientCallBack, APITag.COUNTRIES, APIConstant.URI_ENABLED_COUNTRIES, false);
	}

	public static void authLogin(Context mContext, APIClientCallBack apiClientCallBack, String mobile_number) {
		new CallOnAuthLogin(mContext, apiClientCallBack, mobile_number).run();
	}

	public static void authLogout(Context mContext, APIClientCallBack apiClientCallBack) {
		new CallOnAuthLogout(mContext, apiClientCallBack).run();
	}

	public static void userRead(Context mContext, APIClientCallBack apiClientCallBack) {
		read(mContext, apiClientCallBack, APITag.USER_READ, APIConstant.URI_USER, false);
	}

	public static void updateUser(Context mContext, APIClientCallBack apiClientCallBack, String first_name, String last_name, String email) {
		write(mContext, apiClientCallBack, APITag.USER_UPDATE, RestClient.RequestMethod.PUT, APIConstant.URI_USER,
				APICall.json("first_name", first_name, "last_name", last_name, "email", email), null,
				APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	/**
	 * user_address holds the address fields under the keys of ServerUserAddressModel.
	 */
	public static void createUserAddress(Context mContext, APIClientCallBack apiClientCallBack, JSONObject user_address) {
		write(mContext, apiClientCallBack, APITag.USER_ADDRESS_CREATE, RestClient.RequestMethod.POST, APIConstant.URI_USER_ADDRESS,
				user_address, null, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	/**
	 * user_address holds its "id" and the fields to change.
	 */
	public static void updateUserAddress(Context mContext, APIClientCallBack apiClientCallBack, JSONObject user_address) {
		write(mContext, apiClientCallBack, APITag.USER_ADDRESS_UPDATE, RestClient.RequestMethod.PUT, APIConstant.URI_USER_ADDRESS,
				user_address, null, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	public static void deleteUserAddress(Context mContext, APIClientCallBack apiClientCallBack, int user_address_id) {
		write(mContext, apiClientCallBack, APITag.USER_ADDRESS_DELETE, RestClient.RequestMethod.DELETE, APIConstant.URI_USER_ADDRESS,
				APICall.json("id", user_address_id), user_address_id, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	public static void registerCatalog(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id, String title) {
		write(mContext, apiClientCallBack, APITag.REGISTER_CATALOG, RestClient.RequestMethod.POST, APIConstant.URI_CATALOG_USER,
				APICall.json("catalog_id", catalog_id, "title", title), null, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	public static void addCatalog(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id, String title) {
		write(mContext, apiClientCallBack, APITag.ADD_CATALOG, RestClient.RequestMethod.POST, APIConstant.URI_CATALOG_USER,
				APICall.json("catalog_id", catalog_id, "title", title), null, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	public static void removeCatalog(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id, String title) {
		write(mContext, apiClientCallBack, APITag.REMOVE_CATALOG, RestClient.RequestMethod.DELETE, APIConstant.URI_CATALOG_USER,
				APICall.json("catalog_id", catalog_id, "title", title), catalog_id, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	public static void getUserCatalogs(Context mContext, APIClientCallBack apiClientCallBack) {
		read(mContext, apiClientCallBack, APITag.CATALOGS_READ, APIConstant.URI_CATALOGS, false);
	}

	/**
	 * Answers the response body ("catalogs") or "api_client_failed".
	 */
	public static void searchCatalogs(Context mContext, APIClientCallBack apiClientCallBack, String query) {
		read(mContext, apiClientCallBack, APITag.CATALOGS_SEARCH, APIConstant.URI_CATALOGS_SEARCH + "?query=" + Uri.encode(query), true);
	}

	/**
	 * Answers the response body ("catalogs") or "api_client_failed".
	 */
	public static void getFeaturedCatalogs(Context mContext, APIClientCallBack apiClientCallBack) {
		read(mContext, apiClientCallBack, APITag.CATALOGS_FEATURED, APIConstant.URI_CATALOGS_FEATURED, true);
	}

	/**
	 * users: [{"mobile_number", "name"}] to share the catalog with.
	 */
	public static void shareCatalog(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id, JSONArray users) {
		write(mContext, apiClientCallBack, APITag.CATALOG_USERS, RestClient.RequestMethod.POST, APIConstant.URI_CATALOG_USERS,
				APICall.json("catalog_id", catalog_id, "users", users), null, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	/**
	 * bundle: "title", "updated_at". Answers "syncing", "sync_request" while it runs, then the stored
	 * catalog status ("ready", or "updating" when a patch was needed) or "failed".
	 */
	public static void syncCatalog(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id, Bundle bundle) {
		JSONObject data = APICall.json("catalog_id", catalog_id, "updated_at", bundle.getString("updated_at"), "title", bundle.getString("title"));
		cloudFile(mContext, apiClientCallBack, APITag.CATALOG_SYNC, catalog_id, APIConstant.URI_CATALOG_SYNC, data,
				AppConstants.CLOUD_FILE_TRIGGER_FROM_SYNC, APIThread.THREAD_TYPE.SYNC_THREAD);
	}

	/**
	 * bundle: one int array of missing ids per content list. isSameThread runs it on the caller's
	 * thread.
	 */
	public static void downloadCatalogPatch(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id, Bundle bundle, boolean isSameThread) {
		JSONObject data = APICall.json("catalog_id", catalog_id);
		try {
			for (String key : bundle.keySet()) {
				data.put(key, ids(bundle.getIntArray(key)));
			}
		} catch (JSONException e) {
			LogUtils.ex(LOG_CLASS, "downloadCatalogPatch", e);
		}
		cloudFile(mContext, apiClientCallBack, APITag.CATALOG_PATCH, catalog_id, APIConstant.URI_CATALOG_PATCH, data,
				AppConstants.CLOUD_FILE_TRIGGER_FROM_PATCH, isSameThread ? APIThread.THREAD_TYPE.NONE : APIThread.THREAD_TYPE.SYNC_THREAD);
	}

	public static void getBroadcasts(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id) {
		read(mContext, apiClientCallBack, APITag.BROADCASTS, APIConstant.URI_BROADCASTS + "?catalog_id=" + catalog_id, false);
	}

	public static void getMessages(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id) {
		read(mContext, apiClientCallBack, APITag.MESSAGES, APIConstant.URI_MESSAGES + "?catalog_id=" + catalog_id, false);
	}

	/**
	 * message_thread: catalog_id, message_type, title, message and the ids it is about. Answers the
	 * response body ("message_thread") or "api_client_failed".
	 */
	public static void createMessageThread(Context mContext, APIClientCallBack apiClientCallBack, JSONObject message_thread) {
		write(mContext, apiClientCallBack, APITag.MESSAGE_CREATE, RestClient.RequestMethod.POST, APIConstant.URI_MESSAGE_CREATE,
				message_thread, null, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	public static void replyMessage(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id, int message_thread_id, String message) {
		write(mContext, apiClientCallBack, APITag.MESSAGE_REPLY, RestClient.RequestMethod.POST, APIConstant.URI_MESSAGE_REPLY,
				APICall.json("catalog_id", catalog_id, "message_thread_id", message_thread_id, "message", message), null,
				APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	/**
	 * order: catalog_id, items [{package_id, product_id, quantity, note}], shipping_address_id,
	 * billing_address_id. Answers the response body ("order") or "api_client_failed".
	 */
	public static void createOrder(Context mContext, APIClientCallBack apiClientCallBack, JSONObject order) {
		write(mContext, apiClientCallBack, APITag.ORDER_CREATE, RestClient.RequestMethod.POST, APIConstant.URI_ORDER,
				order, null, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	public static void getOrders(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id) {
		read(mContext, apiClientCallBack, APITag.ORDERS, APIConstant.URI_ORDERS + "?catalog_id=" + catalog_id, false);
	}

	/**
	 * Refreshes the products of these packages; the packages not answered are removed.
	 */
	public static void getOrderPackages(Context mContext, APIClientCallBack apiClientCallBack, int catalog_id, int[] package_ids) {
		write(mContext, apiClientCallBack, APITag.ORDER_PACKAGES, RestClient.RequestMethod.POST, APIConstant.URI_ORDER_PACKAGES,
				APICall.json("catalog_id", catalog_id, "package_ids", ids(package_ids)), package_ids, APIThread.THREAD_TYPE.FOREGROUND_THREAD);
	}

	/**
	 * bundle: "response" (the body, as it is), "isSameThread". Answers the response body or
	 * "api_client_failed".
	 */
	public static void submitFormResponse(Context mContext, APIClientCallBack apiClientCallBack, Bundle bundle) {
		RestClient.setContext(mContext);
		APIThread.getInstance().runWriteRequestOnThread(mContext, RestClient.RequestMethod.POST, callBack(mContext, apiClientCallBack, null),
				APITag.CATALOG_FORM_RESPONSE, APIConstant.URI_FORM_RESPONSE, bundle.getString("response"),
				bundle.getBoolean("isSameThread") ? APIThread.THREAD_TYPE.NONE : APIThread.THREAD_TYPE.SYNC_THREAD);
	}

// *******************************
// Common
// *******************************

	private static void read(Context mContext, APIClientCallBack apiClientCallBack, APITag apiTag, String path, boolean isForeground) {
		APICall.read(mContext, callBack(mContext, apiClientCallBack, null), apiTag, path,
				isForeground ? APIThread.THREAD_TYPE.FOREGROUND_THREAD : APIThread.THREAD_TYPE.BACKGROUND_THREAD);
	}

	private static void write(Context mContext, APIClientCallBack apiClientCallBack, APITag apiTag, RestClient.RequestMethod method,
			String path, JSONObject data, Object arg, APIThread.THREAD_TYPE thread_type) {
		APICall.write(mContext, method, callBack(mContext, apiClientCallBack, arg), apiTag, path, data.toString(), thread_type);
	}

	private static APIBaseCallBack callBack(final Context mContext, final APIClientCallBack apiClientCallBack, final Object arg) {
		return new APIBaseCallBack() {
			@Override
			public void apiStatusCallback(APIStatus status, APITag tag) {
				LogUtils.d(LOG_CLASS, "apiStatusCallback", tag + " " + status);
			}

			@Override
			public void onApiSuccess(byte[] result, APITag tag) {
				answer(apiClientCallBack, store(mContext, tag, toText(result), arg), tag);
			}

			@Override
			public void onApiFail(Exception e, APITag tag) {
				LogUtils.ex(LOG_CLASS, "onApiFail", e);
				answer(apiClientCallBack, AppConstants.API_CLIENT_FAILED, tag);
			}
		};
	}

	/**
	 * Stores an answer and gives the result string for the callback.
	 */
	private static String store(Context mContext, APITag tag, String result, Object arg) {
		switch (tag) {
			case ENVIRONMENT:
				return status(JSONClient.setEnvironment(mContext, result));
			case SESSION:
				return status(JSONClient.setSession(mContext, result));
			case ENTERPRISE:
				return status(JSONClient.setEnterprise(mContext, result));
			case REGISTER_DEVICE:
				JSONClient.registerDevice(mContext, result);
				break;
			case COUNTRIES:
				JSONClient.getCountries(mContext, result);
				break;
			case USER_READ:
				JSONClient.getUser(mContext, result);
				return AppConstants.API_CLIENT_SUCCESS.equals(status(result)) ? result : AppConstants.API_CLIENT_FAILED;
			case USER_UPDATE:
				return status(JSONClient.updateUser(mContext, result));
			case USER_ADDRESS_CREATE:
				JSONClient.createUserAddress(mContext, result);
				break;
			case USER_ADDRESS_UPDATE:
				JSONClient.updateUserAddress(mContext, result);
				break;
			case USER_ADDRESS_DELETE:
				JSONClient.deleteUserAddress(mContext, result, (Integer) arg);
				break;
			case REGISTER_CATALOG:
			case ADD_CATALOG:
				return status(JSONClient.insertCatalogInfo(mContext, result));
			case REMOVE_CATALOG:
				return JSONClient.removeCatalog(mContext, result, (Integer) arg) ? AppConstants.API_CLIENT_SUCCESS : AppConstants.API_CLIENT_FAILED;
			case CATALOGS_READ:
				JSONClient.insertCatalogsInfo(mContext, result);
				break;
			case BROADCASTS:
				JSONClient.insertBroadcasts(mContext, result);
				break;
			case MESSAGES:
				JSONClient.insertMessages(mContext, result);
				break;
			case MESSAGE_CREATE:
				return JSONClient.createMessageThread(mContext, result) == STATUS.SUCCESS ? result : AppConstants.API_CLIENT_FAILED;
			case MESSAGE_REPLY:
				JSONClient.createNewMessage(mContext, result);
				break;
			case ORDER_CREATE:
				JSONClient.createOrder(mContext, result);
				return AppConstants.API_CLIENT_SUCCESS.equals(status(result)) ? result : AppConstants.API_CLIENT_FAILED;
			case ORDERS:
				JSONClient.insertOrders(mContext, result);
				break;
			case ORDER_PACKAGES:
				JSONClient.insertPackages(mContext, result, (int[]) arg);
				break;
			case CATALOGS_SEARCH:
			case CATALOGS_FEATURED:
				return AppConstants.API_CLIENT_SUCCESS.equals(status(result)) ? result : AppConstants.API_CLIENT_FAILED;
			case CATALOG_FORM_RESPONSE:
				return result;
			default:
				break;
		}
		return status(result);
	}

	private static String status(STATUS status) {
		return status == STATUS.SUCCESS ? AppConstants.API_CLIENT_SUCCESS : AppConstants.API_CLIENT_FAILED;
	}

	private static String status(String result) {
		return status(STATUS.getByStatus(JSONReader.getString(JSONReader.getJSONObject(result), "status")));
	}

	/**
	 * Sync or patch: ask for the cloud file, wait while the server builds it, download the catalog
	 * document and store it. The catalog is marked failed when any step fails.
	 */
	private static void cloudFile(final Context mContext, final APIClientCallBack apiClientCallBack, final APITag apiTag, final int catalog_id,
			final String path, final JSONObject data, final String trigger_from, APIThread.THREAD_TYPE thread_type) {
		RestClient.setContext(mContext);
		APIThread.getInstance().runOnThread(new Runnable() {
			@Override
			public void run() {
				String status = AppConstants.CATALOG_STATUS_FAILED;
				try {
					status = runCloudFile(mContext, apiClientCallBack, apiTag, catalog_id, path, data, trigger_from);
				} catch (Exception e) {
					LogUtils.ex(LOG_CLASS, "cloudFile", e);
				}
				if (AppConstants.CATALOG_STATUS_FAILED.equals(status)) {
					DatabaseClient.removeCloudFile(mContext, catalog_id, trigger_from);
					DatabaseClient.updateCatalogStatus(mContext, catalog_id, AppConstants.CATALOG_STATUS_FAILED);
				}
				answer(apiClientCallBack, status, apiTag);
			}
		}, APIConstant.THREAD_WHAT_API, thread_type);
	}

	private static String runCloudFile(Context mContext, APIClientCallBack apiClientCallBack, APITag apiTag, int catalog_id,
			String path, JSONObject data, String trigger_from) throws Exception {
		boolean isSync = AppConstants.CLOUD_FILE_TRIGGER_FROM_SYNC.equals(trigger_from);
		DBCloudFileModel cloud_file = null;
		if (isSync) {
			DatabaseClient.updateCatalogStatus(mContext, catalog_id, AppConstants.CATALOG_STATUS_SYNCING);
			DatabaseClient.updateCatalogLastSync(mContext, catalog_id);
			answer(apiClientCallBack, AppConstants.CATALOG_STATUS_SYNCING, apiTag);
			// A file asked for by an earlier sync that did not end is waited for again.
			cloud_file = DatabaseClient.getCloudFile(mContext, catalog_id, trigger_from);
		}
		if (cloud_file == null) {
			String result = request(mContext, RestClient.RequestMethod.POST, path, data.toString(), apiTag);
			if (result == null || JSONClient.insertCloudFile(mContext, result, trigger_from).cloud_file == null) {
				return AppConstants.CATALOG_STATUS_FAILED;
			}
			cloud_file = DatabaseClient.getCloudFile(mContext, catalog_id, trigger_from);
		}

		int processing = 0;
		int failed = 0;
		while (cloud_file != null && !"ready".equalsIgnoreCase(cloud_file.status)) {
			if ("processing".equalsIgnoreCase(cloud_file.status)
					? ++processing > AppConstants.MAX_CLOUD_FILE_STATUS_PROCESSING_ALLOWED
					: ++failed > AppConstants.MAX_CLOUD_FILE_STATUS_FAILED_ALLOWED) {
				return AppConstants.CATALOG_STATUS_FAILED;
			}
			if (isSync) {
				DatabaseClient.updateCatalogStatus(mContext, catalog_id, AppConstants.CATALOG_STATUS_SYNC_REQUEST);
				answer(apiClientCallBack, AppConstants.CATALOG_STATUS_SYNC_REQUEST, apiTag);
			}
			Thread.sleep(AppConstants.DELAY_CLOUD_FILE_STATUS);
			String result = request(mContext, null, APIConstant.URI_CATALOG_STATUS + "?catalog_id=" + catalog_id
					+ "&hash_id=" + Uri.encode(cloud_file.hash_id), null, APITag.CATALOG_STATUS);
			if (result != null && JSONClient.insertCloudFile(mContext, result, trigger_from).cloud_file == null) {
				return AppConstants.CATALOG_STATUS_FAILED;
			}
			cloud_file = DatabaseClient.getCloudFile(mContext, catalog_id, trigger_from);
		}
		if (cloud_file == null) {
			return AppConstants.CATALOG_STATUS_FAILED;
		}

		String document = request(mContext, null, URLUtils.getURL(mContext, cloud_file.uri, cloud_file.ext), null, apiTag);
		if (document == null) {
			return AppConstants.CATALOG_STATUS_FAILED;
		}
		if (isSync) {
			if (JSONClient.insertCatalog(mContext, document).catalog == null) {
				return AppConstants.CATALOG_STATUS_FAILED;
			}
		} else {
			JSONClient.insertCatalogPatch(mContext, document);
		}
		DatabaseClient.removeCloudFile(mContext, catalog_id, trigger_from);

		DBCatalogModel catalog = DatabaseClient.getCatalog(mContext, catalog_id);
		return catalog == null ? AppConstants.CATALOG_STATUS_FAILED : catalog.catalog_status;
	}

	/**
	 * One request on the calling thread: the body, or null when it failed.
	 */
	private static String request(Context mContext, RestClient.RequestMethod method, String path, String data, APITag apiTag) {
		final String[] body = new String[1];
		APIBaseCallBack callBack = new APIBaseCallBack() {
			@Override
			public void apiStatusCallback(APIStatus status, APITag tag) {
				LogUtils.d(LOG_CLASS, "apiStatusCallback", tag + " " + status);
			}

			@Override
			public void onApiSuccess(byte[] result, APITag tag) {
				body[0] = toText(result);
			}

			@Override
			public void onApiFail(Exception e, APITag tag) {
				LogUtils.ex(LOG_CLASS, "onApiFail", e);
				body[0] = null;
			}
		};
		if (method == null) {
			APIThread.getInstance().runReadRequest(mContext, callBack, apiTag, path);
		} else {
			APIThread.getInstance().runWriteRequest(mContext, method, callBack, apiTag, path, data);
		}
		return body[0];
	}

	private static JSONArray ids(int[] ids) {
		JSONArray json = new JSONArray();
		if (ids != null) {
			for (int id : ids) {
				json.put(id);
			}
		}
		return json;
	}

	static String toText(byte[] result) {
		return result == null ? "" : new String(result, Charset.forName("UTF-8"));
	}

	/**
	 * Reports on the main thread.
	 */
	static void answer(final APIClientCallBack apiClientCallBack, final String result, final APITag apiTag) {
		if (apiClientCallBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				apiClientCallBack.onApiClientSuccess(result, apiTag);
			}
		});
	}
}
