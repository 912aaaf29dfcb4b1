/*
 * Static helpers over a multi-process MMKV store opened with the key from V2ray.getCryptKey, plus
 * country and ISP lookups built on that store. Each typed get and put opens the store through
 * getStore and reads or writes one key, with 0, false or null as the default. The country lookup
 * chains several sources: a test override, the telephony network and SIM codes, cached IP-lookup
 * JSON parsed by AppHelper, and finally the default locale. isChina and isRestrictedRegion build
 * yes/no answers on top of these lookups.
 */
package app.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray.V2ray;
import com.tencent.mmkv.MMKV;

import app.common.ip.IpApiInfo;
import app.common.ip.IpInfo;
import app.common.util.AppContext;
import app.common.util.TimeUtils;
import app.helper.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Preferences {

    public static Preferences instance;

    public boolean initialized;
    public String connIp;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Double-checked creation: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static Preferences getInstance() {
        if (null == instance) {
            synchronized (Preferences.class) {
                if (null == instance) {
                    instance = new Preferences();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the default store in MULTI_PROCESS_MODE on every call. It needs MMKV.initialize to
     * have run and AppContext.getContext to return a context.
     */
    public static MMKV getStore() {
        Context appContext = AppContext.getContext();
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, V2ray.getCryptKey(appContext));
    }


    /**
     * Test overrides: a non-empty value here takes precedence over every other source in
     * getCountryCode and getCachedIsp.
     */
    public static final String KEY_USER_COUNTRY_TEST = "key_user_country_test";
    public static final String KEY_USER_AS_TEST = "key_user_as_test";

    private static final String KEY_VIDEO_ADS_MUTE = "key_video_ads_mute";

    /**
     * These keys hold raw JSON, which getCachedIpApiInfo and getCachedIpInfo parse on every read;
     * renaming a key loses access to data saved under the old name.
     */
    private static final String KEY_IPAPI_INFO = "pref_last_ip_api_key_3";
    private static final String KEY_IP_INFO = "pref_last_ip_info_key_3";

    private static final String KEY_FLAG = "l11lllllll";

    private static final String KEY_REGION_TIME = "llllllll11";

    public static boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getStore().decodeBool(key, defaultValue);
    }

    /**
     * True only when getCountryCode() is "IR" and dis is below 300000 (5*60*1000). An unset time (0)
     * gives dis = -1, which passes, so then only the country decides.
     */
    public static boolean isRestrictedRegion() {
        List<String> list = Arrays.asList("IR");
        String country = getCountryCode();
        long regionTime = getLong(KEY_REGION_TIME);
        // Example: with the time set and an elapsed result of -120000, abs gives 120000, which is
        // below 300000, so the check passes; a result of 400000 fails.
        long dis = regionTime != 0 ? Math.abs(TimeUtils.elapsed(regionTime, 1)) : -1;
        boolean isOverseasExpired = dis < 5 * 60 * 1000;
         return isOverseasExpired && list.contains(country);
    }

    /**
     * Records the user's agreement, which isFlagSet reads.
     */
    public static void setFlag() {
        getStore().encode(KEY_FLAG, true);
    }

    /**
     * Tests only whether the key is present, not the stored value, so any value written under
     * KEY_FLAG counts as set.
     */
    public static boolean isFlagSet() {
        MMKV store = getStore();
        return store.containsKey(KEY_FLAG);
    }

    /**
     * Tries the telephony country first, then the cached IP country. Unlike getCountryCode, it
     * ignores the test override and the locale, and it returns false when both sources give
     * nothing.
     */
    public static boolean isChina() {
        String country = getTelephonyCountry();
        if (TextUtils.isEmpty(country)) {
            country = getCachedCountry();
        }

        if (TextUtils.equals(country, "CN")) {
            return true;
        }
        return false;
    }

    public static boolean isVideoAdsMuted() {
        return getBoolean(KEY_VIDEO_ADS_MUTE);
    }

    public static int getInt(String key) {
        return getIntWithDefault(key, 0);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return getStore().decodeInt(key, defaultValue);
    }

    public static long getLong(String key) {
        return getLongWithDefault(key, 0L);
    }

    public static long getLongWithDefault(String key, long defaultValue) {
        return getStore().decodeLong(key, defaultValue);
    }

    public static String getString(String key) {
        return getStringWithDefault(key, null);
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return getStore().decodeString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getStore().encode(key, value);
    }

    public static void putInt(String key, int value) {
        getStore().encode(key, value);
    }

    public static void putLong(String key, long value) {
        getStore().encode(key, value);
    }

    public static void putString(String key, String value) {
        getStore().encode(key, value);
    }

    /**
     * Uses the IpInfo country first; only when that is null or empty does it fall back to
     * IpApiInfo.countryCode, which may itself be null.
     */
    public static String getCachedCountry() {
        IpInfo info = getCachedIpInfo();
        String country = info != null ? info.country : null;
        if (TextUtils.isEmpty(country)) {
            IpApiInfo ipApiInfo = getCachedIpApiInfo();
            if (ipApiInfo != null) {
                country = ipApiInfo.countryCode;
            }
        }
        return country;
    }

    public static String getTestCountry() {
        return getString(Preferences.KEY_USER_COUNTRY_TEST);
    }

    /**
     * Checks the test override, then IpInfo.asn, then IpApiInfo.asn. A parsed IpInfo ends the
     * search even when its asn is null or empty.
     */
    public static String getCachedIsp() {
        String isp = getString(KEY_USER_AS_TEST);
        if (!TextUtils.isEmpty(isp)) {
            return isp;
        }
        IpInfo ipInfo = getCachedIpInfo();
        if (ipInfo != null) {
            return ipInfo.asn;
        }
        IpApiInfo ipApiInfo = getCachedIpApiInfo();
        if (ipApiInfo != null) {
            return ipApiInfo.asn;
        }
        return null;
    }

    /**
     * Stops at the first non-empty source: test override, network code (non-CDMA phones only,
     * exactly two letters, upper-cased), cached IP country, SIM code, then
     * Locale.getDefault().getCountry(), which can be empty. Example: no override and a network
     * code of "de" gives "DE".
     */
    public static String getCountryCode() {
        String country = getTestCountry();
        if (TextUtils.isEmpty(country)) {
            // 只取网络国家码
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                country = telephonyManager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(country) && country.length() == 2) {
                    country = country.toUpperCase(Locale.ENGLISH);
                } else {
                    country = null;
                }
            } else {
                country = null;
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = getCachedCountry();
        }
        if (TextUtils.isEmpty(country)) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                country = telephonyManager.getSimCountryIso();
                if (!TextUtils.isEmpty(country)) {
                    // A SIM code that is not two characters long becomes null, so the locale
                    // fallback runs.
                    if (country.length() == 2) {
                        country = country.toUpperCase(Locale.ENGLISH);
                    } else {
                        country = null;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(country)) {
            // 获取默认语言环境
            Locale defaultLocale = Locale.getDefault();
            // 获取国家代码
            country = defaultLocale.getCountry();
        }


        return country;
    }

    /**
     * Tries the network code on non-CDMA phones, then the SIM code; each must be exactly two
     * characters and is upper-cased. Returns null when the manager is missing or neither code
     * qualifies.
     */
    public static String getTelephonyCountry() {
        Context context = AppContext.getContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String country = manager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(country)) {
                    if (country.length() == 2) {
                        country = country.toUpperCase(Locale.ENGLISH);
                    } else {
                        country = null;
                    }
                }

                if (!TextUtils.isEmpty(country)) {
                    return country;
                }
            }

            String country = manager.getSimCountryIso();
            if (!TextUtils.isEmpty(country)) {
                if (country.length() == 2) {
                    return country.toUpperCase(Locale.ENGLISH);
                }
            }
        }
        return null;
    }

    /**
     * Any exception from reading or parsing is printed and treated as no cache, so callers get
     * null for missing, empty or malformed JSON.
     */
    public static IpInfo getCachedIpInfo() {
        try {
            String ipInfoJson = getString(KEY_IP_INFO);
            if (!TextUtils.isEmpty(ipInfoJson)) {
                return AppHelper.parseIpInfoJson(ipInfoJson);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works the same way as getCachedIpInfo, but parses with AppHelper.parseLocationJson.
     */
    public static IpApiInfo getCachedIpApiInfo() {
        try {
            String ipApiInfoJson = getString(KEY_IPAPI_INFO);
            if (!TextUtils.isEmpty(ipApiInfoJson)) {
                return AppHelper.parseLocationJson(ipApiInfoJson);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
