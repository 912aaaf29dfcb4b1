/*
 * Tests that values stored in preferences read back, and the order in which the country code is
 * chosen: test override, network country, cached IP lookup, SIM country, then device locale.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import testutil.AppTest;

public class PreferencesTest extends AppTest {

    @Test
    public void storesAndReadsBackValues() {
        Preferences.putString("key_a", "v");
        Preferences.putInt("key_b", 7);
        assertEquals("v", Preferences.getString("key_a"));
        assertEquals(7, Preferences.getInt("key_b"));
        // A missing key reads as null.
        assertNull(Preferences.getString("missing"));
    }

    @Test
    public void countryComesFromOverrideThenNetworkThenCachedIpThenSimThenLocale() {
        ShadowTelephonyManager phone = shadowOf(app().getSystemService(TelephonyManager.class));
        phone.setNetworkCountryIso("de");
        phone.setSimCountryIso("fr");
        Preferences.putString("pref_last_ip_info_key_3", "{\"ip\":\"198.51.100.8\",\"country\":\"NL\"}");
        Preferences.putString(Preferences.KEY_USER_COUNTRY_TEST, "IR");
        assertEquals("IR", Preferences.getCountryCode());
        Preferences.putString(Preferences.KEY_USER_COUNTRY_TEST, "");
        // An empty override counts as unset; the network code de comes back uppercased.
        assertEquals("DE", Preferences.getCountryCode());
        // On a CDMA phone the network country is passed over for the cached IP's NL.
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("NL", Preferences.getCountryCode());
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // A three-letter network code is passed over even on GSM.
        phone.setNetworkCountryIso("deu");
        assertEquals("NL", Preferences.getCountryCode());
        // With the cached IP info empty, the SIM's fr is used, uppercased.
        Preferences.putString("pref_last_ip_info_key_3", "");
        assertEquals("FR", Preferences.getCountryCode());
        phone.setSimCountryIso("");
        assertEquals(Locale.getDefault().getCountry(), Preferences.getCountryCode());
    }
}
