/*
 * Parses a catalog download into typed server models and id lists. The constructor parses the text
 * once and reads every field from that one top-level object. Single objects and lists go through
 * each server model's parse or parses with their key. Map normalizations go through
 * getNormalizations and the public_* id arrays through getIds. Both helpers build a new collection
 * on every call and never return null, so those fields are never null.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerAddressModel;
import com.telmelix.android.user.model.server.ServerCatalogModel;
import com.telmelix.android.user.model.server.ServerCategoryModel;
import com.telmelix.android.user.model.server.ServerCompareGroupModel;
import com.telmelix.android.user.model.server.ServerCurrencyModel;
import com.telmelix.android.user.model.server.ServerFormModel;
import com.telmelix.android.user.model.server.ServerLanguageModel;
import com.telmelix.android.user.model.server.ServerMapConnectorModel;
import com.telmelix.android.user.model.server.ServerMapConnectorTypeModel;
import com.telmelix.android.user.model.server.ServerMapFacilityModel;
import com.telmelix.android.user.model.server.ServerMapModel;
import com.telmelix.android.user.model.server.ServerMapTrackModel;
import com.telmelix.android.user.model.server.ServerProductModel;
import com.telmelix.android.user.model.server.ServerReferenceGroupModel;
import com.telmelix.android.user.model.server.ServerResourceTypeModel;
import com.telmelix.android.user.model.server.ServerScriptModel;
import com.telmelix.android.user.model.server.ServerTypeModel;
import com.telmelix.android.user.model.server.ServerVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The catalog document of a sync (isPatch false) or a patch (isPatch true) download. Both have the
 * same keys; a patch holds only the requested rows.
 */
public class APICatalogModel {

	/**
	 * Read as a plain int from the top level, separate from the catalog object below.
	 */
	public int catalog_id;
	public ServerCatalogModel catalog;
	public ServerLanguageModel language;

	public ArrayList<ServerResourceTypeModel> resource_types;
	public ArrayList<ServerMapConnectorTypeModel> map_connector_types;
	public ArrayList<ServerTypeModel> form_question_types;

	public ArrayList<ServerCategoryModel> categories;
	public ArrayList<ServerProductModel> products;
	public ArrayList<ServerAddressModel> catalog_addresses;
	public ArrayList<ServerVideoModel> videos;
	public ArrayList<ServerFormModel> forms;
	public ArrayList<ServerScriptModel> scripts;
	public ArrayList<ServerMapModel> maps;
	/**
	 * Maps a map id to its normalization factor and is filled by getNormalizations.
	 */
	public HashMap<Integer, Double> map_normalizations;
	public ArrayList<ServerMapFacilityModel> map_facilities;
	public ArrayList<ServerMapConnectorModel> map_connectors;
	public ArrayList<ServerMapTrackModel> map_tracks;
	public ServerCurrencyModel currency;
	public ArrayList<ServerCompareGroupModel> compare_groups;
	public ArrayList<ServerReferenceGroupModel> reference_groups;

	/**
	 * One id list per row kind, each built by getIds in the order of its JSON array.
	 */
	public ArrayList<Integer> public_products;
	public ArrayList<Integer> public_categories;
	public ArrayList<Integer> public_catalog_addresses;
	public ArrayList<Integer> public_videos;
	public ArrayList<Integer> public_forms;
	public ArrayList<Integer> public_scripts;
	public ArrayList<Integer> public_maps;
	public ArrayList<Integer> public_map_facilities;
	public ArrayList<Integer> public_map_connectors;
	public ArrayList<Integer> public_map_tracks;
	public ArrayList<Integer> public_compare_groups;
	public ArrayList<Integer> public_reference_groups;

	public APICatalogModel(String result, boolean isPatch) {
		// Every read below uses jResult, so each field comes from this single parse of the whole
		// text.
		JSONObject jResult = JSONReader.getJSONObject(result);

		catalog_id = JSONReader.getInt(jResult, "catalog_id");
		// catalog, language and currency are single objects read with parse. The other model
		// fields are lists read with parses.
		catalog = ServerCatalogModel.parse(jResult, "catalog");
		language = ServerLanguageModel.parse(jResult, "language");

		resource_types = ServerResourceTypeModel.parses(jResult, "resource_types");
		map_connector_types = ServerMapConnectorTypeModel.parses(jResult, "map_connector_types");
		form_question_types = ServerTypeModel.parses(jResult, "form_question_types");

		categories = ServerCategoryModel.parses(jResult, "categories");
		products = ServerProductModel.parses(jResult, "products");
		catalog_addresses = ServerAddressModel.parses(jResult, "catalog_addresses");
		videos = ServerVideoModel.parses(jResult, "videos");
		forms = ServerFormModel.parses(jResult, "forms");
		scripts = ServerScriptModel.parses(jResult, "scripts");
		maps = ServerMapModel.parses(jResult, "maps");
		// The object lookup may give null; in that case getNormalizations returns an empty map.
		map_normalizations = getNormalizations(JSONReader.getJSONObject(jResult, "map_normalizations"));
		map_facilities = ServerMapFacilityModel.parses(jResult, "map_facilities");
		map_connectors = ServerMapConnectorModel.parses(jResult, "map_connectors");
		map_tracks = ServerMapTrackModel.parses(jResult, "map_tracks");
		currency = ServerCurrencyModel.parse(jResult, "currency");
		compare_groups = ServerCompareGroupModel.parses(jResult, "compare_groups");
		reference_groups = ServerReferenceGroupModel.parses(jResult, "reference_groups");

		// Each getIds call reads its own key, independently of the row lists above.
		public_products = getIds(jResult, "public_products");
		public_categories = getIds(jResult, "public_categories");
		public_catalog_addresses = getIds(jResult, "public_catalog_addresses");
		public_videos = getIds(jResult, "public_videos");
		public_forms = getIds(jResult, "public_forms");
		public_scripts = getIds(jResult, "public_scripts");
		public_maps = getIds(jResult, "public_maps");
		public_map_facilities = getIds(jResult, "public_map_facilities");
		public_map_connectors = getIds(jResult, "public_map_connectors");
		public_map_tracks = getIds(jResult, "public_map_tracks");
		public_compare_groups = getIds(jResult, "public_compare_groups");
		public_reference_groups = getIds(jResult, "public_reference_groups");
	}

	/**
	 * Copies a JSON array of ids into a list in order. A missing array gives an empty list. An
	 * entry that is not a number becomes 0 through optInt, e.g. [4, "x", 9] gives [4, 0, 9].
	 */
	private static ArrayList<Integer> getIds(JSONObject json, String key) {
		ArrayList<Integer> ids = new ArrayList<>();
		JSONArray jIds = JSONReader.getJSONArray(json, key);
		if (jIds != null) {
			for (int i = 0; i < jIds.length(); i++) {
				ids.add(jIds.optInt(i));
			}
		}
		return ids;
	}

	/**
	 * {"<map id>": normalization, ...}. Keys that are not numbers are skipped.
	 */
	private static HashMap<Integer, Double> getNormalizations(JSONObject json) {
		// Starts empty, so a null object gives an empty map.
		HashMap<Integer, Double> normalizations = new HashMap<>();
		if (json != null) {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					// Keys are trimmed before parsing, so " 12 " maps to 12. A value that is not a
					// number becomes 1.0 through optDouble, e.g. {"3":"big"} gives 3 mapped to
					// 1.0. Two keys that are equal after trimming leave only the later value.
					normalizations.put(Integer.parseInt(key.trim()), json.optDouble(key, 1.0));
				} catch (NumberFormatException e) {
					// skipped
				}
			}
		}
		return normalizations;
	}
}
