/*
 * Shows a catalog's addresses as a searchable list of map rows, ordered nearest first when the
 * device location is known. The catalog id from the intent selects which catalog and addresses are
 * loaded from the database. Only addresses with both latitude and longitude strings go into
 * addressesUI, which is sorted by computed distance and handed to the MapAdapter. A text watcher
 * filters the adapter as the user types, and an adapter observer swaps the list for an empty-state
 * message. configView must run before setListener, because the listener setup uses the adapter
 * built there.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.telmelix.android.user.R;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.MapAdapter;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocateUsListActivity extends BaseTheme1Activity {
    private static final String LOG_CLASS = "LocateUsListActivity";

    private int catalogId;
    private DBCatalogModel catalog;
    /**
     * addresses holds every stored address for the catalog; addressesUI is passed to the adapter
     * when it is built and is later cleared and refilled in place rather than replaced.
     */
    private ArrayList<DBAddressModel> addresses = new ArrayList<>(), addressesUI = new ArrayList<>();

    private RecyclerView rvAddresses;
    private MapAdapter adapter;
    private TextView tvEmptyAddressMsg;
    private EditText etSearch;

    /**
     * Orders addresses by ascending distanceFromCurrentLocation; for example, distances of 1200
     * and 300 metres sort as 300 then 1200.
     */
    private Comparator<? super DBAddressModel> comparator = new Comparator<DBAddressModel>() {
        @Override
        public int compare(DBAddressModel d1, DBAddressModel d2) {
            return Double.compare(d1.distanceFromCurrentLocation, d2.distanceFromCurrentLocation);
        }
    };

    /**
     * Attached to the recycler in setListener and runs for each row the recycler takes back for
     * reuse.
     */
    private RecyclerView.RecyclerListener mRecycleListener = new RecyclerView.RecyclerListener() {

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            MapAdapter.MapViewHolder mapHolder = (MapAdapter.MapViewHolder) holder;
            if (mapHolder != null && mapHolder.map != null) {
                // Clear the map and free up resources by changing the map type to none.
                mapHolder.map.clear();
                mapHolder.map.setMapType(GoogleMap.MAP_TYPE_NONE);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_locate_us_list, theme, AnalyticsConstants.PAGE.CATALOG_ADDRESS_LIST);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_locate_us_list, menu);

        menu.findItem(R.id.locate_us_map_view).setTitle(LocalizeStringUtils.getString(this, R.string.txt_map));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.locate_us_map_view:
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_ADDRESS_MAP, mPage, AnalyticsConstants.TRIGGER.HEADER), catalog);

                // Opens the map view of the same catalog and finishes this list, so it is not left
                // behind the map screen.
                Intent intent = ThemeUtils.getIntent(mContext, LocateUsMapActivity.class, catalog.theme);
                intent.putExtra("catalogId", catalogId);
                startActivity(intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, and loadFromStorage then queries with that
        // id.
        catalogId = intent.getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        addresses = DatabaseClient.getAddresses(mContext, catalogId);
    }

    @Override
    public boolean isValidActivity() {
        // The screen is invalid when the catalog is missing or has no stored addresses at all,
        // whether or not those addresses carry coordinates.
        return !(catalog == null || addresses == null || addresses.isEmpty());
    }

    @Override
    public void configData() {
        // Screen colours come from the loaded catalog, so catalog must be non-null here.
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_locate_us);
    }

    @Override
    public void findView() {
        // Looked up only once, so repeated findView calls keep the same RecyclerView, whose
        // adapter configView checks.
        if(rvAddresses == null) {
            rvAddresses = (RecyclerView) findViewById(R.id.recycler_view);
        }

        tvEmptyAddressMsg = (TextView) findViewById(R.id.empty_address_msg);
        etSearch = (EditText) findViewById(R.id.et_search);
    }

    @Override
    public void configView() {
        etSearch.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_search));

        tvEmptyAddressMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_address));

        // The adapter, layout manager and initial sort are set up only when no adapter is attached
        // yet; later calls keep the existing adapter and its list.
        if(rvAddresses.getAdapter() == null) {
            adapter = new MapAdapter(mContext, catalog, addressesUI, mTheme, mPage);

            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            rvAddresses.setLayoutManager(llm);

            sortAddress();

            rvAddresses.setAdapter(adapter);
        }
    }

    @Override
    public void setListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the adapter on every text change, using the full current text.
                search(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // The search action only clears focus and hides the keyboard, because filtering
                // has already happened through the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    hideSoftKey();
                    handled = true;
                }

                return handled;
            }
        });

        rvAddresses.setRecyclerListener(mRecycleListener);

        // Whenever the adapter reports a change, this toggles between the list and the empty
        // message, so an empty filter result shows the no-address text.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(adapter.getItemCount() < 1) {
                    tvEmptyAddressMsg.setVisibility(View.VISIBLE);
                    rvAddresses.setVisibility(View.GONE);
                } else {
                    tvEmptyAddressMsg.setVisibility(View.GONE);
                    rvAddresses.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void search(CharSequence query) {
        adapter.getFilter().filter(query);
    }

    @Override
    public void updateUI() {
        populateAddresses();
    }

    private void populateAddresses() {
        // Rebuilds addressesUI from addresses and drops any address whose latitude or longitude is
        // null or empty, because sortAddress parses both as numbers.
        addressesUI.clear();

        if(!(addresses == null || addresses.isEmpty())) {
            for(DBAddressModel address : addresses) {
                if(!TextUtils.isEmpty(address.latitude) && !TextUtils.isEmpty(address.longitude)) {
                    addressesUI.add(address);
                }
            }
        }

        sortAddress();

        adapter.notifyDataSetChanged(addressesUI, true);

        // With fewer than three rows, for example two addresses with coordinates, the search box
        // is hidden; with three or more it is shown.
        if(adapter.getItemCount() < 3) {
            etSearch.setVisibility(View.GONE);
        } else {
            etSearch.setVisibility(View.VISIBLE);
        }
    }

    private void sortAddress() {
        if(!addressesUI.isEmpty()) {
            CurrentLocation currentLocation = CurrentLocation.getInstance(mContext);

            // Without a known device location, the list keeps the order it was built in.
            if(currentLocation.isLocationSet) {
                for(DBAddressModel address : addressesUI) {
                    // An unparseable coordinate leaves that address's previous distance value
                    // unchanged, and the address is still sorted by that value.
                    try {
                        float[] distance = new float[1];
                        double toLatitude = Double.parseDouble(address.latitude);
                        double toLongitude = Double.parseDouble(address.longitude);
                        // distanceBetween writes the approximate distance in metres into
                        // distance[0].
                        Location.distanceBetween(currentLocation.latitude, currentLocation.longitude, toLatitude, toLongitude, distance);
                        address.distanceFromCurrentLocation = distance[0];
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }

                Collections.sort(addressesUI, comparator);
            }
        }
    }
}
