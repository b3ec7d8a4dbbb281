/*
 * Parses API response strings into model objects and writes their content into app settings and
 * the local SQLite database through SettingClient, SettingHelper and DatabaseClient. Each static
 * method handles one kind of reply: it builds a model from the raw string, may store its content,
 * and returns nothing, the model, a STATUS mapped from the model's status field, or a success
 * flag. The class keeps no state of its own, so results depend only on the reply and on what
 * settings and the database already hold.
 */
package com.telmelix.android.user.api.json;

import android.content.Context;
import android.text.TextUtils;

import com.telmelix.android.user.model.api.APIAppEnvironmentModel;
import com.telmelix.android.user.model.api.APIAppVersionModel;
import com.telmelix.android.user.model.api.APIAuthLoginModel;
import com.telmelix.android.user.model.api.APIBroadcastsModel;
import com.telmelix.android.user.model.api.APICatalogModel;
import com.telmelix.android.user.model.api.APICatalogsModel;
import com.telmelix.android.user.model.api.APICloudFileModel;
import com.telmelix.android.user.model.api.APICountries;
import com.telmelix.android.user.model.api.APICreateCatalogUserModel;
import com.telmelix.android.user.model.api.APIEnterpriseModel;
import com.telmelix.android.user.model.api.APIMessageModel;
import com.telmelix.android.user.model.api.APIOrdersModel;
import com.telmelix.android.user.model.api.APIPackagesModel;
import com.telmelix.android.user.model.api.APIRegisterDevice;
import com.telmelix.android.user.model.api.APIRemoveCatalog;
import com.telmelix.android.user.model.api.APIUserAddressModel;
import com.telmelix.android.user.model.api.APIUserModel;
import com.telmelix.android.user.model.api.STATUS;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

public class JSONClient {

	private static final String LOG_CLASS = "JSONClient";

	/**
	 * The environment is stored before its status is read, so settings are written whatever the
	 * status value is.
	 */
	public static STATUS setEnvironment(Context context, String result) {
		APIAppEnvironmentModel api_app_environment = new APIAppEnvironmentModel(result);
		SettingClient.setEnvironment(context, api_app_environment);

		return STATUS.getByStatus(api_app_environment.status);
	}

	public static STATUS setSession(Context context, String result) {
		APIAppVersionModel api_app_version = new APIAppVersionModel(result);

		SettingClient.setAppVersionAndSession(context, api_app_version);
		return STATUS.getByStatus(api_app_version.status);
	}

	public static STATUS setEnterprise(Context context, String result) {
		APIEnterpriseModel api_enterprise = new APIEnterpriseModel(result);
		// The enterprise catalog id is saved only when both the API catalog and its DB conversion
		// exist; the catalog row and its asset images are then inserted under that same id.
		if (api_enterprise.catalog != null) {
			DBCatalogModel catalog = api_enterprise.catalog.getDBModel();
			if (catalog != null) {
				SettingHelper.setEnterpriseCatalogId(context, catalog.id);

				DatabaseClient.insertCatalog(context, catalog);
				DatabaseClient.insertAssetImages(context, api_enterprise.catalog.catalog_asset_images, catalog.id);
			}
		}
		return STATUS.getByStatus(api_enterprise.status);
	}

	public static void registerDevice(Context context, String result) {

		APIRegisterDevice apiRegisterDevice = new APIRegisterDevice(result);
		// Each link down to country_info is null-checked, and a null or empty ISO2 code leaves the
		// stored kiosk country as it was.
		if (apiRegisterDevice.device != null && apiRegisterDevice.device.country_info != null) {
			String code = apiRegisterDevice.device.country_info.country_codes_iso2;
			if (! TextUtils.isEmpty(code)) {
				SettingHelper.setKioskCountryCodeIso2(context, code);
			}
		}
	}

	/**
	 * Parses only; CallOnAuthLogin stores the session, profile and addresses from the returned
	 * model.
	 */
	public static APIAuthLoginModel processAuthLogin(Context context, String result) {

		APIAuthLoginModel api_auth_login = new APIAuthLoginModel(result);
		return api_auth_login;
	}

	/**
	 * Parses the logout reply with the device-registration model but, unlike registerDevice,
	 * stores nothing and returns the model.
	 */
	public static APIRegisterDevice processAuthLogout(Context context, String result) {

		APIRegisterDevice apiRegisterDevice = new APIRegisterDevice(result);
		return apiRegisterDevice;
	}

	public static void getCountries(Context context, String result) {
		APICountries apiEnableCountries = new APICountries(result);
		DatabaseClient.insertEnableCountries(context, apiEnableCountries.countries);
	}

	/**
	 * Profile and addresses are written only when the reply holds a user; updateUser does the same
	 * and also returns the mapped status.
	 */
	public static void getUser(Context context, String result) {

		APIUserModel api_user = new APIUserModel(result);
		if (api_user.user != null) {
			SettingClient.updateProfile(context, api_user.user);
			DatabaseClient.insertUserAddresses(context, api_user.user.user_addresses);
		}
	}

	public static STATUS updateUser(Context context, String result) {

		APIUserModel api_user = new APIUserModel(result);
		if (api_user.user != null) {
			SettingClient.updateProfile(context, api_user.user);
			DatabaseClient.insertUserAddresses(context, api_user.user.user_addresses);
		}

		return STATUS.getByStatus(api_user.status);
	}

	public static void createUserAddress(Context context, String result) {

		APIUserAddressModel api_user_address = new APIUserAddressModel(result);
		DatabaseClient.insertUserAddress(context, api_user_address.user_address);
	}

	/**
	 * Create and update store the reply's address through the same insertUserAddress call.
	 */
	public static void updateUserAddress(Context context, String result) {

		APIUserAddressModel api_user_address = new APIUserAddressModel(result);
		DatabaseClient.insertUserAddress(context, api_user_address.user_address);
	}

	/**
	 * The local row is deleted by the caller's user_address_id whatever the reply contains; the
	 * model built here is not read.
	 */
	public static void deleteUserAddress(Context context, String result, int user_address_id) {

		new APIUserAddressModel(result);
		DatabaseClient.deleteUserAddress(context, user_address_id);
	}

	public static void insertCatalogsInfo(Context context, String result) {

		APICatalogsModel api_catalogs = new APICatalogsModel(result);

		DatabaseClient.insertCatalogsInfo(context, api_catalogs);

	}

	public static APICatalogModel insertCatalog(Context context, String result) {

		// The flag is false here and true in insertCatalogPatch, and the two parsed models go to
		// different DatabaseClient methods.
		APICatalogModel api_catalog = new APICatalogModel(result, false);

		DatabaseClient.insertCatalog(context, api_catalog);

		return api_catalog;
	}

	public static void insertCatalogPatch(Context context, String result) {
		APICatalogModel api_catalog = new APICatalogModel(result, true);
		DatabaseClient.insertCatalogPatch(context, api_catalog);
	}

	public static APICloudFileModel insertCloudFile(Context context, String result, String trigger_from) {
		APICloudFileModel apiCloudFileModel = new APICloudFileModel(result);

		// The cloud file is stored first; the per-catalog authorised flag is updated only when the
		// raw JSON has an is_authorized_user key.
		DatabaseClient.insertCloudFile(context, apiCloudFileModel, trigger_from);

		if (apiCloudFileModel.jResult != null) {
			if (apiCloudFileModel.jResult.has("is_authorized_user")) {
				// The currently stored flag, itself defaulting to true, is the default given to
				// JSONReader.getBoolean for this key.
				final boolean is_authorized_user = JSONReader.getBoolean(apiCloudFileModel.jResult, "is_authorized_user",
						SettingClient.isAuthorisedUser(context, apiCloudFileModel.catalog_id, true));
				SettingClient.setAuthorisedUser(context, apiCloudFileModel.catalog_id, is_authorized_user);
			}
		}

		return apiCloudFileModel;
	}

	public static STATUS insertCatalogInfo(Context context, String result) {
		APICreateCatalogUserModel api_create_catalog_user = new APICreateCatalogUserModel(result);
		DatabaseClient.insertCatalogInfo(context, api_create_catalog_user);

		return STATUS.getByStatus(api_create_catalog_user.status);
	}

	public static boolean removeCatalog(Context mContext, String result, int catalog_id) {
		APIRemoveCatalog apiRemoveCatalog = new APIRemoveCatalog(result);

		// The literal is the receiver, so the test is case-insensitive and null-safe: "SUCCESS"
		// counts, a null status gives false, and only success removes the local catalog.
		boolean is_success = "success".equalsIgnoreCase(apiRemoveCatalog.status);
		if (is_success) {
			DatabaseClient.removeCatalog(mContext, catalog_id);

		}
		return is_success;
	}

	public static void insertMessages(Context context, String result) {

		APIMessageModel api_messages = new APIMessageModel(result, false);

		DatabaseClient.insertMessages(context, api_messages);
	}

	public static STATUS createMessageThread(Context context, String result) {

		// createMessageThread and createNewMessage parse with true, insertMessages with false; all
		// three store through DatabaseClient.insertMessages.
		APIMessageModel api_messages = new APIMessageModel(result, true);

		DatabaseClient.insertMessages(context, api_messages);

		return STATUS.getByStatus(api_messages.status);
	}

	public static void createNewMessage(Context context, String result) {

		APIMessageModel api_messages = new APIMessageModel(result, true);

		DatabaseClient.insertMessages(context, api_messages);
	}

	public static void insertBroadcasts(Context context, String result) {

		APIBroadcastsModel api_broadcasts_model = new APIBroadcastsModel(result);

		DatabaseClient.insertBroadcasts(context, api_broadcasts_model);

	}

	public static void insertOrders(Context context, String result) {

		APIOrdersModel api_orders = new APIOrdersModel(result, false);

		DatabaseClient.insertOrders(context, api_orders);
	}

	/**
	 * in_order_ids is passed unchanged to DatabaseClient.insertPackages along with the parsed
	 * packages.
	 */
	public static void insertPackages(Context context, String result, int[] in_order_ids) {

		APIPackagesModel api_packages_model = new APIPackagesModel(result);

		DatabaseClient.insertPackages(context, api_packages_model, in_order_ids);
	}

	public static APIOrdersModel createOrder(Context context, String result) {

		// Parsed with true, unlike insertOrders; the orders are stored and the model is returned
		// to the caller.
		APIOrdersModel api_orders = new APIOrdersModel(result, true);
		DatabaseClient.insertOrders(context, api_orders);
		return api_orders;
	}
}
