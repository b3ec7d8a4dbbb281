/*
 * Checks that the heading parsers look up a value by its section and key. A section may be a
 * nested object or a JSON string holding one. Any heading that is missing or cannot be read gives
 * an empty string.
 */
package com.telmelix.android.user.misc.util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HeadingUtilsTest {

	@Test
	public void catalogHeadingsReadTheSectionOfTheHeadingsKindNestedOrAsJsonString() throws Exception {
		// Each key is looked up only within its own section. So "video" gives "Clips" for a
		// category but "Films" for a product.
		HeadingUtils.CatalogHeadings nested = HeadingUtils.CatalogHeadings.parse("{\"catalog\":{\"view_all\":\"See all\"},"
				+ "\"category\":{\"video\":\"Clips\",\"product\":\"Items\"},\"product\":{\"video\":\"Films\"}}");
		assertEquals("See all", nested.getHeadings(HeadingUtils.HeadingCatalog.VIEW_ALL));
		assertEquals("Clips", nested.getHeadings(HeadingUtils.HeadingCategory.VIDEO));
		assertEquals("Films", nested.getHeadings(HeadingUtils.HeadingProduct.VIDEO));
		// The product section has no "package" key, so the empty string is returned instead of
		// null.
		assertEquals("", nested.getHeadings(HeadingUtils.HeadingProduct.PACKAGE));

		// The database upgrade stores each section as a JSON string inside the object.
		JSONObject stored = new JSONObject();
		stored.put(HeadingUtils.HeadingSection.CATALOG.getName(), "{\"view_all\":\"Shop\"}");
		stored.put(HeadingUtils.HeadingSection.PRODUCT.getName(), "{\"package\":\"Packs\"}");
		HeadingUtils.CatalogHeadings fromStrings = HeadingUtils.CatalogHeadings.parse(stored.toString());
		assertEquals("Shop", fromStrings.getHeadings(HeadingUtils.HeadingCatalog.VIEW_ALL));
		assertEquals("Packs", fromStrings.getHeadings(HeadingUtils.HeadingProduct.PACKAGE));
		assertEquals("", fromStrings.getHeadings(HeadingUtils.HeadingCategory.CATEGORY));

		assertEquals("Where", HeadingUtils.ProductHeadings.parse("{\"map\":\"Where\"}").getHeadings(HeadingUtils.HeadingProduct.MAP));
		// Input that is not JSON is not an error; every heading then reads as empty.
		assertEquals("", HeadingUtils.CategoryHeadings.parse("not json").getHeadings(HeadingUtils.HeadingCategory.PRODUCT));
	}
}
