/*
 * Checks how SectionsOrderParser.parse builds the catalog, category and product section lists from
 * an order JSON and a second JSON of hidden sections. Empty or unparseable input gives the full
 * default lists. A given order is kept as written, and sections named in the second string come
 * back hidden. Name lookups are checked too, and unknown names map to NONE.
 */
package com.telmelix.android.user.model.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SectionsOrderParserTest {

	/**
	 * Joins each section's order name with a space and adds "(hidden)" when display is false, so
	 * one string comparison checks names, sequence and visibility; trim removes the final space.
	 */
	private static String orders(ArrayList<SectionsOrderParser.SectionsData> sections) {
		StringBuilder sb = new StringBuilder();
		for (SectionsOrderParser.SectionsData section : sections) {
			sb.append(section.order).append(section.display ? "" : "(hidden)").append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void emptyInputGivesFullDefaultsAndGivenOrderIsKept() {
		SectionsOrderParser.SectionsOrder defaults = SectionsOrderParser.parse("", "");
		assertEquals("featured favourites root_categories root_products recently_viewed recently_updated"
				+ " recently_ordered recently_enquired recently_added", orders(defaults.ordersCatalog));
		assertEquals("products categories", orders(defaults.ordersCategory));
		// The product defaults are counted rather than spelled out, and each one must be shown and
		// must resolve to a real constant, not NONE.
		assertEquals(12, defaults.ordersProduct.size());
		for (SectionsOrderParser.SectionsData section : defaults.ordersProduct) {
			assertTrue(section.display);
			assertFalse(SectionsOrderParser.SECTION_ORDER_PRODUCT.getByName(section.order) == SectionsOrderParser.SECTION_ORDER_PRODUCT.NONE);
		}

		SectionsOrderParser.SectionsOrder given = SectionsOrderParser.parse(
				"{\"catalog\":[\"recently_viewed\",\"featured\"],\"category\":[\"categories\",\"products\"],\"product\":[\"images\",\"description\"]}",
				"{\"catalog\":[\"featured\"]}");
		// Only featured is listed in the second string, so it alone comes back hidden, and it
		// keeps its place after recently_viewed.
		assertEquals("recently_viewed featured(hidden)", orders(given.ordersCatalog));
		assertEquals("categories products", orders(given.ordersCategory));
		assertEquals("images description", orders(given.ordersProduct));
		assertEquals(SectionsOrderParser.SECTION_ORDER_PRODUCT.IMAGES, SectionsOrderParser.SECTION_ORDER_PRODUCT.getByName(given.ordersProduct.get(0).order));
		assertEquals(SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.NONE, SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.getByName("unknown"));

		// Not JSON: the defaults again.
		assertEquals(orders(defaults.ordersProduct), orders(SectionsOrderParser.parse("not json", null).ordersProduct));
	}
}
