package com.telmelix.android.user.ui.theme.theme2.listener;

import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBProductModel;

import java.util.HashMap;

/**
 * Implemented by the activity that pages ProductFragments, which keeps the cart and its badge.
 * mapCarts is the page's cart rows by package id; a new row is put into it.
 */
public interface ProductActivityListener {

	void addInCart(HashMap<Integer, DBCartModel> mapCarts, DBProductModel product, DBPackageModel packageModel);
}
