package com.telmelix.android.user.contact;

/**
 * One country row: ISO alpha code (e.g. "IN"), name, calling code with its "+" (e.g. "+91") and the
 * number that tells apart countries sharing a calling code (may be empty).
 */
public class CountryInfo {

    private String countryIsoAlphaCode;
    private String countryName;
    private String countryIsoNumericCode;
    private String countryCodeIdentifyNumber;

    public CountryInfo(String countryIsoAlphaCode, String countryName, String countryIsoNumericCode, String countryCodeIdentifyNumber) {
        this.countryIsoAlphaCode = countryIsoAlphaCode;
        this.countryName = countryName;
        this.countryIsoNumericCode = countryIsoNumericCode;
        this.countryCodeIdentifyNumber = countryCodeIdentifyNumber;
    }

    public String getCountryIsoAlphaCode() {
        return countryIsoAlphaCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryIsoNumericCode() {
        return countryIsoNumericCode;
    }

    public String getCountryCodeIdentifyNumber() {
        return countryCodeIdentifyNumber;
    }
}
