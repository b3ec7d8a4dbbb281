/*
 * Loads the country table from the countries.dat asset into one process-wide instance. Lookups
 * between alpha codes and numeric codes scan that list. The phone's country comes from the SIM, or
 * from the default locale when the SIM reports none, and is then mapped to a numeric code. When
 * nothing matches, lookups return fixed literals. onDestroy drops the instance, so the next
 * getInstance call reads the file again using the context passed then.
 */
package com.telmelix.android.user.contact;

import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class CountryUtil {

    private static final String FILE_NAME = "countries.dat";
    /**
     * Created lazily. The context captured from the first caller is kept for every later call
     * until onDestroy clears it.
     */
    private static CountryUtil countryDatFileReader;
    private ArrayList<CountryInfo> list = new ArrayList<>();
    private Context mContext;

    private CountryUtil(Context mContext) {
        this.mContext = mContext;
        read();
    }

    /**
     * Later calls ignore their argument and return the existing instance, with the list already
     * loaded.
     */
    public static CountryUtil getInstance(Context mContext) {
        if (countryDatFileReader == null) {
            countryDatFileReader = new CountryUtil(mContext);
        }
        return countryDatFileReader;
    }

    private void read() {
        AssetManager assetManager = mContext.getAssets();
        try (InputStream inputStream = assetManager.open(FILE_NAME);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String countryData;
            while (true) {
                countryData = bufferedReader.readLine();
                // isEmpty is true both for null at end of stream and for a blank line, so reading
                // stops at the first empty line.
                if (TextUtils.isEmpty(countryData)) {
                    break;
                }
                // Fields are split on commas. "AA,Name,123" yields 3 fields and an empty dialing
                // code, while "AA,Name,123,45" fills all four. split drops trailing empty fields,
                // so "AA,Name,123," also counts as 3. Rows with fewer than 3 fields are skipped,
                // and fields after the fourth are ignored.
                String[] data = countryData.split(",");
                if (data == null || data.length < 3) {
                    continue;
                }
                String countryIsoAlphaCode = data[0];
                String countryName = data[1];
                String countryIsoNumericCode = data[2];
                String countryDialingCode = data.length > 3 ? data[3] : "";
                CountryInfo countryInfo = new CountryInfo(countryIsoAlphaCode, countryName, countryIsoNumericCode, countryDialingCode);
                list.add(countryInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does a case-insensitive scan and returns the alpha code of the first matching row. A null or
     * empty input, or no match, returns "IN".
     */
    public String getIsoCode(String isoNumericCode) {
        if (!TextUtils.isEmpty(isoNumericCode)) {
            for (CountryInfo countryInfo : list) {
                if (isoNumericCode.equalsIgnoreCase(countryInfo.getCountryIsoNumericCode())) {
                    return countryInfo.getCountryIsoAlphaCode();
                }
            }
        }
        return "IN";
    }

    public String getPhoneCountryISONumericCode() {
        String countryCode = getCountryCode();
        return getIsoNumericCode(countryCode);
    }

    /**
     * Maps an alpha code to its numeric code by case-insensitive first match, so a lowercase code
     * "ab" still matches "AB". Otherwise returns the literal "+91".
     */
    private String getIsoNumericCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            for (CountryInfo countryInfo : list) {
                if (countryCode.equalsIgnoreCase(countryInfo.getCountryIsoAlphaCode())) {
                    return countryInfo.getCountryIsoNumericCode();
                }
            }
        }
        return "+91";
    }

    public String getCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the SIM's ISO code first. When that is null or empty, it uses the default locale's
        // country, which may itself be empty.
        String countryCode = telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode;
    }

    public static void onDestroy() {
        countryDatFileReader = null;
    }

    /**
     * Returns the internal list itself, so callers share the loaded data rather than a copy.
     */
    public ArrayList<CountryInfo> getList() {
        return list;
    }
}
