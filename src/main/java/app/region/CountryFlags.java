package app.region;

import android.text.TextUtils;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.util.AppContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryFlags {

    /**
     * Returns default_flag only for an empty code or an exception. When no drawable has the name,
     * getIdentifier returns 0 instead.
     */
    public static int getFlagResId(String country) {
        int result = R.drawable.default_flag;

        try {
            if (!TextUtils.isEmpty(country)) {
                // Locale.ROOT keeps lowercasing independent of the device language, so "US" always
                // becomes "us".
                String iconName = country.toLowerCase(Locale.ROOT);
                result = AppContext.getContext().getResources().getIdentifier(iconName, "drawable",
                        AppContext.getContext().getPackageName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getAltFlagResId(String country) {
        int result = R.drawable.default_flag;

        try {
            if (!TextUtils.isEmpty(country)) {
                // "US" becomes "us_x".
                String iconName = country.toLowerCase(Locale.ROOT) + "_x";
                result = AppContext.getContext().getResources().getIdentifier(iconName, "drawable",
                        AppContext.getContext().getPackageName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Built once at class load, with names in the default locale of that moment. When codes
     * repeat, the last locale seen wins.
     */
    public static Map<String, String> countryNames = buildCountryNames();

    private static Map<String, String> buildCountryNames() {
        Map<String, String> names = new HashMap<>();

        for (Locale locale : Locale.getAvailableLocales()) {
            String code = locale.getCountry();
            // Language-only locales have an empty country code.
            if (code.length() == 0) {
                continue;
            }

            names.put(code, locale.getDisplayCountry());
        }

        return names;
    }
}
