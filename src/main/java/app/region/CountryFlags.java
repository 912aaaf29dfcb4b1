/*
 * Maps country codes to flag drawable IDs by looking up a drawable named after the lowercased
 * code, or the code plus "_x" for the alternative flag, falling back to default_flag. It also
 * builds a table from country code to display name out of the platform's available locales. Both
 * lookups resolve names through AppContext's context; any exception there is printed, and
 * default_flag is returned.
 */
package app.region;

import android.text.TextUtils;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.util.AppContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryFlags {

    /**
     * Returns default_flag for an empty code, an exception, or a code with no drawable of its
     * name (getIdentifier gives 0).
     */
    public static int getFlagResId(String country) {
        int result = R.drawable.default_flag;

        try {
            if (!TextUtils.isEmpty(country)) {
                // Locale.ROOT keeps the name independent of the device language; under a Turkish
                // default locale "IT" would otherwise lowercase to a dotless-i "ıt" and find no
                // drawable.
                String iconName = country.toLowerCase(Locale.ROOT);
                result = AppContext.getContext().getResources().getIdentifier(iconName, "drawable",
                        AppContext.getContext().getPackageName());
                if (result == 0) {
                    result = R.drawable.default_flag;
                }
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
                // For "US" this looks up "us_x". If that is missing, the result is default_flag,
                // not the plain "us" flag.
                String iconName = country.toLowerCase(Locale.ROOT) + "_x";
                result = AppContext.getContext().getResources().getIdentifier(iconName, "drawable",
                        AppContext.getContext().getPackageName());
                if (result == 0) {
                    result = R.drawable.default_flag;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Built once when the class is initialized. Keys are the uppercase region codes from
     * Locale.getCountry, and names are in the device locale at that moment. Locales sharing a
     * country overwrite each other with the same name.
     */
    public static Map<String, String> countryNames = buildCountryNames();

    private static Map<String, String> buildCountryNames() {
        Map<String, String> names = new HashMap<>();

        for (Locale locale : Locale.getAvailableLocales()) {
            String code = locale.getCountry();
            // Language-only locales such as "en" have an empty country and would add an empty key.
            if (code.length() == 0) {
                continue;
            }

            names.put(code, locale.getDisplayCountry());
        }

        return names;
    }
}
