/*
 * Builds request URLs for the api.php endpoint. buildQueryString gathers locale, app and device
 * details into one "&key=value" string. buildUrl URL-encodes such a string whole as the v
 * parameter and attaches it to a base host chosen from fixed hosts and an optional one held in
 * preferences. An empty query instead raises an exception that carries the app's signing details.
 */
package app.query;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import app.common.Preferences;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import app.helper.AppHelper;
import app.region.DeviceIds;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class UrlBuilder {

    /**
     * Every pair starts with "&", so the result begins "&lang=...". The lang, region, ver, pk,
     * uuid and country values are appended without encoding. The isp, operator and network_type
     * values are encoded and are left out when empty.
     */
    public static String buildQueryString() {
        StringBuilder q = new StringBuilder();
        q.append("&lang=")
                .append(AppContext.getContext().getResources().getConfiguration().locale.getLanguage());
        q.append("&region=")
                .append(AppContext.getContext().getResources().getConfiguration().locale.getCountry());
        q.append("&ver=").append(AppInfo.getVersionCode());
        q.append("&pk=").append(AppInfo.getPackageName());
        q.append("&uuid=").append(DeviceIds.getUuid());
        q.append("&country=").append(Preferences.getCountryCode());

        String isp = Preferences.getCachedIsp();
        if (!TextUtils.isEmpty(isp)) {
            q.append("&isp=").append(URLEncoder.encode(isp));
        }

        String operator = AppHelper.getSimOperatorName();
        if (!TextUtils.isEmpty(operator)) {
            q.append("&operator=").append(URLEncoder.encode(operator));
        }

        String networkType = AppHelper.getNetworkType();
        if (!TextUtils.isEmpty(networkType)) {
            q.append("&network_type=").append(URLEncoder.encode(networkType));
        }

        // Stays -1 when the package lookup throws, so the parameter is still always present.
        long firstInstallTime = -1;
        Context context = AppContext.getContext();
        String packageName = AppInfo.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            firstInstallTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        q.append("&firstInstallTime=").append(String.valueOf(firstInstallTime));

        String query = q.toString();
        AppHelper.logDebug("q = " + query);
        return query;
    }

    public static String buildUrl(String query) {
        if (TextUtils.isEmpty(query)) {
            // For an empty query, this branch gathers the first signature's hash code and the
            // SHA-1 fingerprint of the package signature for the exception message; the method
            // never returns from this branch.
            Signature[] signatures = AppInfo.getSignatures(AppContext.getContext().getPackageName());
            Signature sign = signatures[0];
            String packageName = AppContext.getContext().getPackageName();
            String sha1 = "";
            if (!AppInfo.isBlank(packageName)) {
                Signature[] packageSignatures = AppInfo.getSignatures(packageName);
                if (packageSignatures != null && packageSignatures.length > 0) {
                    byte[] data = packageSignatures[0].toByteArray();
                    byte[] digest = null;
                    if (data != null && data.length > 0) {
                        try {
                            MessageDigest md = MessageDigest.getInstance("SHA1");
                            md.update(data);
                            digest = md.digest();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                    if (digest != null && digest.length > 0) {
                        // Each digest byte becomes two hex digits, high nibble first. Masking with
                        // 0xf drops the sign bits that the widened byte carries through >>>, so a
                        // 20-byte SHA-1 gives 40 digits.
                        char[] hex = new char[digest.length << 1];
                        int pos = 0;
                        for (byte b : digest) {
                            hex[pos++] = AppInfo.HEX_DIGITS[b >>> 4 & 0xf];
                            hex[pos++] = AppInfo.HEX_DIGITS[b & 0xf];
                        }
                        sha1 = new String(hex);
                    }
                    // put a colon between every pair of hex digits
                    sha1 = sha1.replaceAll("(?<=[0-9A-F]{2})[0-9A-F]{2}", ":$0");
                }
            }
            throw new RuntimeException(
                    "empty query string" + " hashCode = " + sign.hashCode()
                            + " sha1 = " + sha1
                            + " pk = " + AppInfo.getPackageName()
            );
        }

        // Encoding the whole string makes it a single parameter value: "&lang=en&ver=5" becomes
        // "%26lang%3Den%26ver%3D5".
        String q = URLEncoder.encode(query);
        String url;
        // When the "llllllllll" preference is set, a host is picked at random from the two fixed
        // ones and that value; otherwise the first fixed host is used.
        if (!TextUtils.isEmpty(Preferences.getString("llllllllll"))) {
            ArrayList<String> baseUrls = new ArrayList<>();
            baseUrls.add("https://api.service.example");
            baseUrls.add("https://203.0.113.10");
            String customUrl = Preferences.getString("llllllllll");
            if (TextUtils.isEmpty(customUrl)) {
                customUrl = "https://api.service.example";
            }
            // The query carries device identifiers, so every host is asked over HTTPS.
            if (customUrl.startsWith("http://")) {
                customUrl = "https://" + customUrl.substring("http://".length());
            } else if (!customUrl.startsWith("http")) {
                customUrl = "https://" + customUrl;
            }
            if (!TextUtils.isEmpty(customUrl)) {
                // The contains check keeps a duplicate from doubling that host's chance in the
                // shuffle, so taking index 0 afterwards gives each distinct host an equal chance.
                if (!baseUrls.contains(customUrl)) {
                    baseUrls.add(customUrl);
                }
            }
            Collections.shuffle(baseUrls);
            url = baseUrls.get(0);
        } else {
            url = "https://api.service.example";
        }
        url = String.format(Locale.US, "%s/api.php?v=%s", url, q);
        return url;
    }
}
