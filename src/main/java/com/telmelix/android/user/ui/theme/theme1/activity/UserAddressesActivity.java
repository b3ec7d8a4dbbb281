/*
 * Manages the signed-in user's saved addresses on one screen with two sections, a list and an edit
 * form, switched by isFormVisible. loadFromStorage reads the catalog (used only for theme colors),
 * the user's addresses and the countries. showForm fills the form from an address or from blank
 * values and sets up the country and state spinners, and populateStates reloads the states
 * whenever a country is picked. save and confirmDelete send JSON or an id to the server, and
 * onApiClientSuccess hides the progress dialog, closes the form after a successful create or
 * update, and reloads storage. updateUI rebuilds the list adapter every time it runs.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCountryModel;
import com.telmelix.android.user.model.db.DBStateModel;
import com.telmelix.android.user.model.db.DBUserAddressModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The signed-in user's addresses: the stored list, and a form to add or edit one. Adding, editing
 * and deleting go to the server, which answers with the row the app then stores. Countries and
 * states come from the enabled countries stored at start-up.
 */
public class UserAddressesActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "UserAddressesActivity";

    /**
     * 0 when the screen is opened without a catalog; the theme colors are then not set by
     * configData.
     */
    private int catalogId;
    private DBCatalogModel catalog;
    /**
     * Replaced on each loadFromStorage; list click positions and the adapter built in updateUI
     * index this list.
     */
    private ArrayList<DBUserAddressModel> addresses = new ArrayList<>();
    private ArrayList<DBCountryModel> countries = new ArrayList<>();
    /**
     * States of the country currently chosen in the form; the state spinner positions index this
     * list, and save relies on that.
     */
    private ArrayList<DBStateModel> states = new ArrayList<>();

    // The address being edited; null while adding a new one.
    private DBUserAddressModel editAddress;
    /**
     * true shows the form section and hides the list, false does the reverse; both updateUI and
     * onBackPressed read it.
     */
    private boolean isFormVisible;
    /**
     * State id to preselect when populateStates fills the spinner; it comes from the edited
     * address, or from the blank model for a new address.
     */
    private int selectStateId;

    // section: list
    private View llSectionList;
    private ListView lvAddresses;
    private TextView tvEmptyMsg;
    private Button bAdd;

    // section: form
    private ScrollView svSectionForm;
    private EditText etTitle;
    private EditText etFullName;
    private EditText etPhoneNumber;
    private EditText etAlternatePhoneNumber;
    private EditText etAddressLine1;
    private EditText etAddressLine2;
    private EditText etLandmark;
    private EditText etCity;
    private EditText etPinCode;
    private Spinner spCountry;
    private Spinner spState;
    private Button bSave;
    private Button bCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_user_addresses, theme, AnalyticsConstants.PAGE.USER_ADDRESSES);
    }

    @Override
    public void readIntent() {
        catalogId = getIntent().getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        // Without a catalog id the catalog stays null, and configData skips the theme colors.
        if (catalogId > 0) {
            catalog = DatabaseClient.getCatalog(mContext, catalogId);
        }
        // Addresses are read for the user id held in settings; isValidActivity requires a
        // logged-in user.
        addresses = DatabaseClient.getUserAddresses(mContext, SettingHelper.getUserId(mContext));
        countries = DatabaseClient.getCountries(mContext);
    }

    @Override
    public boolean isValidActivity() {
        // Opening needs only a logged-in user; a missing catalog is allowed.
        return SettingClient.isUserLoggedIn(mContext);
    }

    @Override
    public void configData() {
        if (catalog != null) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
        }
        // The title is set whether or not a catalog was found.
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_addresses);
    }

    @Override
    public void findView() {
        llSectionList = findViewById(R.id.sectionList);
        lvAddresses = findViewById(R.id.addresses);
        tvEmptyMsg = findViewById(R.id.empty_msg);
        bAdd = findViewById(R.id.add);

        svSectionForm = findViewById(R.id.sectionForm);
        etTitle = findViewById(R.id.address_title);
        etFullName = findViewById(R.id.full_name);
        etPhoneNumber = findViewById(R.id.phone_number);
        etAlternatePhoneNumber = findViewById(R.id.alternate_phone_number);
        etAddressLine1 = findViewById(R.id.address_line_1);
        etAddressLine2 = findViewById(R.id.address_line_2);
        etLandmark = findViewById(R.id.landmark);
        etCity = findViewById(R.id.city);
        etPinCode = findViewById(R.id.pin_code);
        spCountry = findViewById(R.id.country);
        spState = findViewById(R.id.state);
        bSave = findViewById(R.id.save);
        bCancel = findViewById(R.id.cancel);
    }

    @Override
    public void configView() {
        tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_user_addresses_empty));
        bAdd.setText(LocalizeStringUtils.getString(mContext, R.string.txt_new_address));
        etTitle.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_address_title));
        etFullName.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_full_name));
        etPhoneNumber.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_phone_number));
        etAlternatePhoneNumber.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_alternate_phone_number));
        etAddressLine1.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_address_line_1));
        etAddressLine2.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_address_line_2));
        etLandmark.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_landmark));
        etCity.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_city));
        etPinCode.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_pin_code));
        bSave.setText(LocalizeStringUtils.getString(mContext, R.string.txt_save_changes));
        bCancel.setText(LocalizeStringUtils.getString(mContext, R.string.txt_cancel));
    }

    @Override
    public void setListener() {
        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null opens a blank form for a new address.
                showForm(null);
            }
        });

        lvAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes addresses, the list the current adapter wraps.
                showForm(addresses.get(position));
            }
        });

        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a country reloads the state spinner for that country, and keeps
                // selectStateId preselected if the state is in the new list.
                populateStates(countries.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideForm();
            }
        });
    }

    @Override
    public void updateUI() {
        // Exactly one section is visible; the empty message inside the list section depends only
        // on whether addresses is empty.
        llSectionList.setVisibility(isFormVisible ? View.GONE : View.VISIBLE);
        svSectionForm.setVisibility(isFormVisible ? View.VISIBLE : View.GONE);
        tvEmptyMsg.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);

        // A fresh adapter is set on every call, so a reloaded addresses list shows without a
        // notify; rows are inflated on demand and reused through convertView.
        lvAddresses.setAdapter(new ArrayAdapter<DBUserAddressModel>(mContext, R.layout.layout_user_address, addresses) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_address, parent, false);
                }
                final DBUserAddressModel address = getItem(position);

                TextView tvTitle = convertView.findViewById(R.id.title);
                // The row title falls back to the full name when the address has no title.
                tvTitle.setText(StringUtils.isEmptyString(address.title) ? address.full_name : address.title);
                TextView tvAddress = convertView.findViewById(R.id.address);
                tvAddress.setText(getAddressText(address));
                TextView tvDelete = convertView.findViewById(R.id.delete);
                tvDelete.setText(LocalizeStringUtils.getString(mContext, R.string.txt_delete_address));
                // The delete link is bound again to this row's address each time the view is
                // reused, so a recycled row never deletes a different address.
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(address);
                    }
                });
                return convertView;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the form first, and leaves the screen only from the list.
        if (isFormVisible) {
            hideForm();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Joins the non-blank parts in display order, each trimmed and on its own line. City and pin
     * are first joined with a space, so city "Leeds" with an empty pin gives "Leeds ", which trims
     * to "Leeds".
     */
    private String getAddressText(DBUserAddressModel address) {
        StringBuilder text = new StringBuilder();
        String[] lines = {address.full_name, address.address_line_1, address.address_line_2, address.landmark,
                address.city + " " + address.pin, address.stateTitle, address.countryTitle, address.phone_number};
        for (String line : lines) {
            // A line of only spaces is dropped, and a newline goes only between kept lines, so the
            // text never starts or ends with one.
            if (!StringUtils.isEmptyString(line) && line.trim().length() > 0) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(line.trim());
            }
        }
        return text.toString();
    }

    private void showForm(DBUserAddressModel address) {
        editAddress = address;
        isFormVisible = true;

        // For a new address, a blank model supplies the empty field values and the country and
        // state ids used for preselection.
        DBUserAddressModel values = address != null ? address : new DBUserAddressModel();
        etTitle.setText(values.title);
        etFullName.setText(values.full_name);
        etPhoneNumber.setText(values.phone_number);
        etAlternatePhoneNumber.setText(values.alternate_phone_number);
        etAddressLine1.setText(values.address_line_1);
        etAddressLine2.setText(values.address_line_2);
        etLandmark.setText(values.landmark);
        etCity.setText(values.city);
        etPinCode.setText(values.pin);

        ArrayList<String> titles = new ArrayList<>();
        // The first country is preselected unless one matches the address's countryId; with
        // duplicate ids the last match wins.
        int selected = 0;
        for (int i = 0; i < countries.size(); i++) {
            titles.add(countries.get(i).title);
            if (countries.get(i).id == values.countryId) {
                selected = i;
            }
        }
        spCountry.setAdapter(getSpinnerAdapter(titles));
        // Set before populateStates runs, so the matching state is preselected.
        selectStateId = values.stateId;
        // With no countries the state spinner is emptied, because populateStates(0) skips the
        // query.
        if (!countries.isEmpty()) {
            spCountry.setSelection(selected);
            populateStates(countries.get(selected).id);
        } else {
            populateStates(0);
        }

        // updateUI switches to the form section and rebuilds the list.
        updateUI();
    }

    /**
     * Leaves the form without saving; the typed values stay in the fields until showForm
     * overwrites them.
     */
    private void hideForm() {
        isFormVisible = false;
        editAddress = null;
        hideSoftKey();
        updateUI();
    }

    private void populateStates(int countryId) {
        // A country id of 0 or less gives an empty state list without querying storage.
        states = countryId > 0 ? DatabaseClient.getStates(mContext, countryId) : new ArrayList<DBStateModel>();
        ArrayList<String> titles = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < states.size(); i++) {
            titles.add(states.get(i).title);
            // Same rule as for countries: the first state is chosen unless one matches
            // selectStateId.
            if (states.get(i).id == selectStateId) {
                selected = i;
            }
        }
        spState.setAdapter(getSpinnerAdapter(titles));
        // setSelection is skipped for an empty list.
        if (!states.isEmpty()) {
            spState.setSelection(selected);
        }
    }

    private ArrayAdapter<String> getSpinnerAdapter(ArrayList<String> titles) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Checks the required fields, builds the address JSON and sends it, as a create when no
     * address is being edited and as an update otherwise.
     */
    private void save() {
        String fullName = etFullName.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String addressLine1 = etAddressLine1.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String pinCode = etPinCode.getText().toString().trim();

        // Full name, phone, first address line, city and pin are required after trimming; title,
        // alternate phone, second line and landmark may be empty.
        if (fullName.isEmpty() || phoneNumber.isEmpty() || addressLine1.isEmpty() || city.isEmpty() || pinCode.isEmpty()) {
            toast(R.string.err_address_required);
            return;
        }
        if (!WifiUtils.isInternetAccess(mContext)) {
            AlertMessageDialog.showNoInternet(dialogContextWrapper);
            return;
        }

        JSONObject userAddress = new JSONObject();
        try {
            if (editAddress != null) {
                // id, latitude and longitude are not in the form, so an update copies them from
                // the stored address.
                userAddress.put("id", editAddress.id);
                userAddress.put("latitude", editAddress.latitude);
                userAddress.put("longitude", editAddress.longitude);
            }
            userAddress.put("title", etTitle.getText().toString().trim());
            userAddress.put("full_name", fullName);
            userAddress.put("phone_number", phoneNumber);
            userAddress.put("alternate_phone_number", etAlternatePhoneNumber.getText().toString().trim());
            userAddress.put("address_line_1", addressLine1);
            userAddress.put("address_line_2", etAddressLine2.getText().toString().trim());
            userAddress.put("landmark", etLandmark.getText().toString().trim());
            userAddress.put("city", city);
            userAddress.put("pin_code", pinCode);

            // Country and state are sent only when the spinner has a valid selection; with an
            // empty list the position is INVALID_POSITION (-1), and the keys are left out.
            int countryPosition = spCountry.getSelectedItemPosition();
            if (countryPosition >= 0 && countryPosition < countries.size()) {
                userAddress.put("country_id", countries.get(countryPosition).id);
                userAddress.put("country_title", countries.get(countryPosition).title);
            }
            int statePosition = spState.getSelectedItemPosition();
            if (statePosition >= 0 && statePosition < states.size()) {
                userAddress.put("state_id", states.get(statePosition).id);
                userAddress.put("state_title", states.get(statePosition).title);
            }
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent with the keys put before the
            // error.
            LogUtils.ex(LOG_CLASS, "save", e);
        }

        hideSoftKey();
        // The dialog stays up until onApiClientSuccess hides it for the matching address tag.
        StatusProgressDialog.show(dialogContextWrapper, R.string.msg_saving_changes);
        if (editAddress == null) {
            // The create request gets JSON without an id; the update request carries the id of
            // editAddress.
            APIClient.createUserAddress(mContext, apiClientCallBack, userAddress);
        } else {
            APIClient.updateUserAddress(mContext, apiClientCallBack, userAddress);
        }
    }

    /**
     * Asks for confirmation first; only the yes button acts, and it sends just the address id.
     */
    private void confirmDelete(final DBUserAddressModel address) {
        showAlertDialog(R.string.txt_delete_address, R.string.msg_delete_address, R.string.txt_yes, R.string.txt_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Internet access is checked when the user confirms, and the event is logged only
                // when the request goes out.
                if (WifiUtils.isInternetAccess(mContext)) {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.USER_ADDRESSES, mPage, AnalyticsConstants.TRIGGER.BUTTON), address);
                    StatusProgressDialog.show(dialogContextWrapper, R.string.msg_removing);
                    APIClient.deleteUserAddress(mContext, apiClientCallBack, address.id);
                } else {
                    AlertMessageDialog.showNoInternet(dialogContextWrapper);
                }
            }
        }, null);
    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        // Only the three address tags are handled here; any other tag goes to the base class.
        if (tag == APITag.USER_ADDRESS_CREATE || tag == APITag.USER_ADDRESS_UPDATE || tag == APITag.USER_ADDRESS_DELETE) {
            StatusProgressDialog.hide(dialogContextWrapper);
            // "api_client_success" marks success; a successful create or update closes the form,
            // while a delete leaves the form state as it was.
            if ("api_client_success".equals(result)) {
                if (tag != APITag.USER_ADDRESS_DELETE) {
                    isFormVisible = false;
                    editAddress = null;
                }
            } else {
                // On failure the form stays as it was, with the user's input still in the fields.
                toast(R.string.err_something_went_wrong);
            }
            // Storage is reloaded in both cases, so the list shows what the app has stored after
            // the call.
            loadFromStorage();
            updateUI();
        } else {
            super.onApiClientSuccess(result, tag);
        }
    }
}
