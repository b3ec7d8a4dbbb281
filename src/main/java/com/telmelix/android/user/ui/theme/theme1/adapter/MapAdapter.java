/*
 * Feeds a RecyclerView with catalog addresses. Each address is a card with an optional small map,
 * a title, the address text, an e-mail, two phone numbers, calling hours and a share button.
 * Tapping the e-mail, a phone, the map or share logs an analytics event and then starts the
 * matching intent or share flow. The adapter keeps two lists: addresses is what is displayed, and
 * originalList is the full set the Filter searches. Filtering replaces only addresses, while
 * notifyDataSetChanged with true also refreshes originalList. Each view holder starts its MapView
 * when it is created, and it draws the map only once the GoogleMap is ready and an address is
 * stored in the view's tag, whichever comes last.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;

public class MapAdapter extends RecyclerView.Adapter implements Filterable, AnalyticsConstants {

    private LayoutInflater layoutInflater;
    private DBCatalogModel catalog;
    private Context context;
    /**
     * The full unfiltered set that searches run against; it is a separate list filled element by
     * element, so later changes to the caller's list do not reach it.
     */
    private ArrayList<DBAddressModel> originalList;
    /**
     * The displayed list. After a non-empty search it is a new list built by getFilterResults;
     * after an empty search it is originalList itself.
     */
    private ArrayList<DBAddressModel> addresses;
    private AnalyticsConstants.THEME mTheme;
    private AnalyticsConstants.PAGE mPage;

    public MapAdapter(Context context, DBCatalogModel catalog, ArrayList<DBAddressModel> addresses, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE page) {
        this.context = context;
        this.catalog = catalog;
        this.addresses = addresses;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.mTheme = mTheme;
        this.mPage = page;
        originalList = new ArrayList<>();
        for (DBAddressModel dbAddressModel : this.addresses) {
            originalList.add(dbAddressModel);
        }
    }

    public DBAddressModel getItem(int position) {
        return addresses.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MapViewHolder(layoutInflater.inflate(R.layout.layout_address_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MapViewHolder) {
            MapViewHolder vh = (MapViewHolder) holder;
            final DBAddressModel address = getItem(position);
            // The map is shown only when both coordinates are non-empty; otherwise the MapView is
            // hidden and bindView is not called.
            if (!TextUtils.isEmpty(address.latitude) && !TextUtils.isEmpty(address.longitude)) {
                vh.mapView.setVisibility(View.VISIBLE);
                vh.bindView(address);
            } else {
                vh.mapView.setVisibility(View.GONE);
            }

            // setText and setProperty hide a view for an empty value and show it otherwise, which
            // resets recycled cards from earlier bindings.
            setText(vh.tvTitle, address.title);
            setText(vh.tvAddress, address.getAddressText());

            // Listeners are rebuilt on each bind so that they capture the address at this
            // position.
            setProperty(address.email, vh.tvEmail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, EVENT.CONTACT_EMAIL, mPage, TRIGGER.LIST), address);
                    IntentUtils.launchMailIntent(context, address.email, address.title);
                }
            });

            // The phone section is hidden only when both numbers are empty; below, each number row
            // is still shown or hidden on its own.
            if (TextUtils.isEmpty(address.phone_1) && TextUtils.isEmpty(address.phone_2)) {
                vh.llSectionPhone.setVisibility(View.GONE);
            } else {
                vh.llSectionPhone.setVisibility(View.VISIBLE);
            }

            setProperty(address.phone_1, vh.tvPhone1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, EVENT.CONTACT_PHONE, mPage, TRIGGER.LIST), address);
                    IntentUtils.launchCallIntent(context, address.phone_1);
                }
            });
            setProperty(address.phone_2, vh.tvPhone2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, EVENT.CONTACT_PHONE, mPage, TRIGGER.LIST), address);
                    IntentUtils.launchCallIntent(context, address.phone_2);
                }
            });

            // Calling hours are for display only, so passing a null listener clears any click
            // handling left from an earlier binding.
            setProperty(address.calling_hours, vh.tvCallingHours, null);

            vh.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share event is logged here, and the same kind of event model is also
                    // passed to ShareUtils.shareLocation.
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, EVENT.CATALOG_ADDRESS_SHARE, mPage, TRIGGER.LIST), address);
                    ShareUtils.shareLocation(context, address, catalog, new AnalyticsModel(mTheme, EVENT.CATALOG_ADDRESS_SHARE, mPage, TRIGGER.LIST));
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Shows the text, or hides the view when the text is null or empty; e.g. a null title hides
     * tvTitle.
     */
    private void setText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Works like setText, and also sets the click listener when the view is visible and clears it
     * when the view is hidden.
     */
    private void setProperty(String text, TextView textView, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            textView.setOnClickListener(null);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(onClickListener);
            textView.setText(text);
        }
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. As with android.widget.Filter, performFiltering runs
        // on a worker thread and publishResults runs on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<DBAddressModel> filteredResults = getFilterResults(charSequence.toString());
                FilterResults results = new FilterResults();
                results.values = filteredResults;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filtered results replace only addresses; passing false leaves originalList
                // untouched, so later searches still see every address.
                notifyDataSetChanged((ArrayList<DBAddressModel>) filterResults.values, false);
            }
        };
    }

    /**
     * An empty query returns originalList itself rather than a copy, so addresses and originalList
     * then share one list object.
     */
    private ArrayList<DBAddressModel> getFilterResults(String query) {
        ArrayList<DBAddressModel> results;
        if (TextUtils.isEmpty(query)) {
            results = originalList;
        } else {
            results = new ArrayList<>();
            for (DBAddressModel address : originalList) {
                // An address matches when any of these ten fields contains the query, ignoring
                // case; e.g. the query "main" matches the city "Mainz".
                if (isStringContains(address.title, query) ||
                        isStringContains(address.address_line_1, query) ||
                        isStringContains(address.address_line_2, query) ||
                        isStringContains(address.city, query) ||
                        isStringContains(address.pin, query) ||
                        isStringContains(address.email, query) ||
                        isStringContains(address.phone_1, query) ||
                        isStringContains(address.phone_2, query) ||
                        isStringContains(address.calling_hours, query) ||
                        isStringContains(address.countryTitle, query)) {
                    results.add(address);
                }
            }
        }
        return results;
    }

    /**
     * A null or empty field never matches; both sides are lower-cased with the default locale
     * before the substring test.
     */
    private boolean isStringContains(String text, String query) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            return text.toLowerCase().contains(query.toLowerCase());
        }
    }

    /**
     * Swaps the displayed list and redraws. When isUpdateOriginalList is true, originalList is
     * emptied and refilled from the new list so that later searches use it.
     */
    public void notifyDataSetChanged(ArrayList<DBAddressModel> addresses, boolean isUpdateOriginalList) {
        this.addresses = addresses;
        super.notifyDataSetChanged();
        if (isUpdateOriginalList) {
            originalList.clear();
            for (DBAddressModel addressModel : addresses) {
                originalList.add(addressModel);
            }
        }
    }

    /**
     * Implements OnMapReadyCallback so that the holder itself receives its GoogleMap.
     */
    public class MapViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {

        private MapView mapView;
        private TextView tvTitle;
        private TextView tvAddress;
        private TextView tvEmail;
        private LinearLayout llSectionPhone;
        private TextView tvPhone1;
        private TextView tvPhone2;
        private TextView tvCallingHours;
        private ImageView ivShare;

        /**
         * Null until onMapReady runs; setMapLocation does nothing while it is null.
         */
        public GoogleMap map;

        private MapViewHolder(View itemView) {
            super(itemView);
            mapView = itemView.findViewById(R.id.map_view);
            tvTitle = itemView.findViewById(R.id.title);
            tvAddress = itemView.findViewById(R.id.address);
            tvEmail = itemView.findViewById(R.id.email);
            llSectionPhone = itemView.findViewById(R.id.sectionPhone);
            tvPhone1 = itemView.findViewById(R.id.phone1);
            tvPhone2 = itemView.findViewById(R.id.phone2);
            tvPhone2 = itemView.findViewById(R.id.phone2);
            tvCallingHours = itemView.findViewById(R.id.callingHours);
            ivShare = itemView.findViewById(R.id.share);

            // A MapView needs its lifecycle calls, so onCreate with no saved state and onResume
            // are called here once per holder, before the map is requested asynchronously.
            if (mapView != null) {
                mapView.onCreate(null);
                mapView.onResume();
                mapView.getMapAsync(this);
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Initializes the Maps API with the adapter's context, stores the map, then draws
            // whatever address is already in the tag.
            MapsInitializer.initialize(context);
            map = googleMap;
            setMapLocation();
        }

        /**
         * Called from both onMapReady and bindView, so it draws only when the map exists and the
         * tag holds an address. E.g. if a card is bound before its map is ready, the tag is stored
         * first and onMapReady draws it later.
         */
        private void setMapLocation() {
            if (map != null) {
                Object data = mapView.getTag();
                if (data == null) {
                    return;
                }
                if (data instanceof DBAddressModel) {
                    UiSettings uiSettings = map.getUiSettings();
                    // Gestures and the map toolbar are turned off so the map acts as a fixed
                    // preview; taps are handled by the click listeners below.
                    uiSettings.setAllGesturesEnabled(false);
                    uiSettings.setMapToolbarEnabled(false);
                    final DBAddressModel address = (DBAddressModel) data;
                    LatLng position = address.getLocation();
                    // Centres the camera on the address at zoom level 10. clear removes the
                    // previous binding's marker before this address's marker is added.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10));
                    map.clear();
                    map.addMarker(new MarkerOptions().position(position));
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, EVENT.CONTACT_MAP, mPage, TRIGGER.LIST), address);
                            IntentUtils.launchMapIntent(context, address.latitude, address.longitude, address.title);
                        }
                    });
                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, EVENT.CONTACT_MAP, mPage, TRIGGER.LIST), address);
                            IntentUtils.launchMapIntent(context, address.latitude, address.longitude, address.title);
                            // Returning true consumes the marker click, so the map's default
                            // marker behaviour is skipped.
                            return true;
                        }
                    });
                }
            }
        }

        /**
         * The tag carries the address from binding to setMapLocation, which may draw it now or
         * later in onMapReady.
         */
        private void bindView(DBAddressModel address) {
            mapView.setTag(address);
            setMapLocation();
        }
    }

}
