/*
 * Wraps heading JSON for products, categories and catalogs and looks up heading texts by enum key.
 * Each constant carries the JSON key it stands for. Those implementing HeadingBase also name their
 * section, which is how CatalogHeadings finds the nested object to search. Each parse goes through
 * toJSONObject, so bad text yields an empty object and each getHeadings returns "" for any missing
 * key.
 */
package com.telmelix.android.user.misc.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-item section headings. Product and category headings are one object keyed by the heading
 * names. Catalog headings hold one such object per section, nested or as a JSON string.
 */
public class HeadingUtils {

	private static final String LOG_CLASS = "HeadingUtils";

	public interface HeadingBase {
		String getName();

		HeadingSection getSection();
	}

	public enum HeadingSection {
		CATALOG("catalog"),
		CATEGORY("category"),
		PRODUCT("product");

		/**
		 * The JSON key of the section, which CatalogHeadings uses to pick the nested object.
		 */
		private String name;

		HeadingSection(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public enum HeadingCatalog implements HeadingBase {
		VIEW_ALL("view_all");

		private String name;

		HeadingCatalog(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public HeadingSection getSection() {
			return HeadingSection.CATALOG;
		}
	}

	public enum HeadingCategory implements HeadingBase {
		CATEGORY("category"),
		PRODUCT("product"),
		VIDEO("video");

		private String name;

		HeadingCategory(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public HeadingSection getSection() {
			return HeadingSection.CATEGORY;
		}
	}

	public enum HeadingProduct implements HeadingBase {
		PACKAGE("package"),
		DESCRIPTION("description"),
		SPECIFICATION("specification"),
		RESOURCE("resource"),
		VIDEO("video"),
		MAP("map"),
		FORM("form"),
		SCRIPT("script"),
		IMAGE("image");

		private String name;

		HeadingProduct(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public HeadingSection getSection() {
			return HeadingSection.PRODUCT;
		}
	}

	public static class ProductHeadings {
		private JSONObject jHeadings;

		/**
		 * Instances should come from parse, which always sets jHeadings to a non-null object for
		 * getHeadings to read.
		 */
		public static ProductHeadings parse(String json) {
			ProductHeadings headings = new ProductHeadings();
			headings.jHeadings = toJSONObject(json);
			return headings;
		}

		public String getHeadings(HeadingProduct heading) {
			// optString converts a non-string value to text and gives "" for a missing key.
			return jHeadings.optString(heading.getName(), "");
		}
	}

	public static class CategoryHeadings {
		private JSONObject jHeadings;

		public static CategoryHeadings parse(String json) {
			CategoryHeadings headings = new CategoryHeadings();
			headings.jHeadings = toJSONObject(json);
			return headings;
		}

		public String getHeadings(HeadingCategory heading) {
			return jHeadings.optString(heading.getName(), "");
		}
	}

	public static class CatalogHeadings {
		private JSONObject jHeadings;

		public static CatalogHeadings parse(String json) {
			CatalogHeadings headings = new CatalogHeadings();
			headings.jHeadings = toJSONObject(json);
			return headings;
		}

		/**
		 * Looks the heading up in the section object of the heading's own kind.
		 */
		public String getHeadings(HeadingBase heading) {
			// HeadingCategory.PRODUCT belongs to CATEGORY, so the lookup reads the "category"
			// entry and then its "product" key. A section stored as a string is reparsed on each
			// call, and a missing section becomes an empty object.
			Object section = jHeadings.opt(heading.getSection().getName());
			JSONObject jSection = section instanceof JSONObject ? (JSONObject) section : toJSONObject(section == null ? "" : section.toString());
			return jSection.optString(heading.getName(), "");
		}
	}

	/**
	 * Empty or invalid text gives an empty object, so every lookup returns "".
	 */
	private static JSONObject toJSONObject(String json) {
		if (!StringUtils.isEmptyString(json)) {
			try {
				return new JSONObject(json);
			} catch (JSONException e) {
				// The error is only logged; the method falls through and returns an empty object.
				LogUtils.ex(LOG_CLASS, "toJSONObject", e);
			}
		}
		return new JSONObject();
	}
}
