/*
 * Static helpers for an Android app. The ad-report methods start from createAdEventParam, which
 * gathers device, locale, IP and connection fields. Each then adds its event fields, serializes
 * the record with fastjson and posts it through sendReport, but only once the Preferences instance
 * is initialized. reportConnection posts the same way without that check. Rate and mask counters
 * live in the "rate_lib" shared preferences, and other methods handle UI, bitmaps, assets, network
 * type and store or share intents. Most methods reach the app through AppContext.getContext(), so
 * that context must be set before they run.
 */
package app.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.AdEventParam;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.AdRequestParam;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.ConnParam;
import com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray.V2ray;

import app.common.Preferences;
import app.common.ip.IpApiInfo;
import app.common.ip.IpInfo;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import app.common.util.TimeUtils;
import app.region.DeviceIds;
import app.report.ReportHttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.fastjson.JSON;
import androidx.core.content.ContextCompat;

/**
 * Every method is static. Shared state is the public lastClickTime field plus whatever sits in
 * shared preferences.
 */
public class AppHelper {
    /**
     * Builds an ad_click event from the common base fields plus place, key and floor. If
     * Preferences is not yet initialized the event is dropped without notice. Any exception from
     * building, serializing or sending is printed and swallowed, so callers never see a failure.
     */
    public static void reportAdClick(String adPlace, String adKey, String adFloor) {
        try {
            AdEventParam param = createAdEventParam();
            param.setAdPlace(adPlace);
            param.setAdKey(adKey);
            param.setAdFloor(adFloor);
            param.setEventId("ad_click");
            String payload = JSON.toJSONString(param);
            // The check comes after serialization, so the payload is built even when nothing is
            // sent.
            if (Preferences.getInstance().initialized) {
                sendReport(AppContext.getContext(), payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as reportAdClick, but carries the whole request list and the request
     * time instead of key and floor. fastjson serializes the nested AdRequestParam list into the
     * payload.
     */
    public static void reportAdRequest(String adPlace, List<AdRequestParam> adRequests, String requestTime) {
        try {
            AdEventParam param = createAdEventParam();
            param.setAdPlace(adPlace);
            param.setAdRequestList(adRequests);
            param.setEventId("ad_request");
            param.setAdRequestTime(requestTime);
            String payload = JSON.toJSONString(param);
            if (Preferences.getInstance().initialized) {
                sendReport(AppContext.getContext(), payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors reportAdClick with the event id ad_show; the same initialization gate and exception
     * swallowing apply.
     */
    public static void reportAdShow(String adPlace, String adKey, String adFloor) {
        try {
            AdEventParam param = createAdEventParam();
            param.setAdPlace(adPlace);
            param.setAdKey(adKey);
            param.setAdFloor(adFloor);
            param.setEventId("ad_show");
            String payload = JSON.toJSONString(param);
            if (Preferences.getInstance().initialized) {
                sendReport(AppContext.getContext(), payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the mask flag, then records how many rate shows had happened at that moment under
     * mask_start_times_key.
     */
    public static void saveMaskState() {
        final SharedPreferences.Editor maskEditor = getRatePrefs().edit();
        maskEditor.putBoolean("is_mask_key", true);
        maskEditor.apply();

        // The count is read as an int and widened to long, so it must be read back with getLong,
        // not getInt.
        long showTimes = getRateTryShowTimes();
        final SharedPreferences.Editor timesEditor = getRatePrefs().edit();
        timesEditor.putLong("mask_start_times_key", showTimes);
        timesEditor.apply();
    }

    /**
     * Combines three phases in one playTogether set and orders them only by start delays. From 0
     * to 700 ms the view grows from 0 to full scale while moving to (-toX, -toY). From 700 to 1600
     * ms scale pulses between 0.85 and 1 and alpha between 0.75 and 1. From 1600 to 2300 ms it
     * shrinks to 0 and returns to translation 0. The caller must start the returned set.
     */
    public static AnimatorSet createShakeAnimator(final View target, final float toX, final float toY) {
        ObjectAnimator enterScaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0f, 1f).setDuration(700);
        ObjectAnimator enterScaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0f, 1f).setDuration(700);
        // Targets are negated, so positive toX and toY move the view left and up.
        ObjectAnimator enterMoveX = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0f, -toX).setDuration(700);
        ObjectAnimator enterMoveY = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, -toY).setDuration(700);
        ObjectAnimator shakeX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 0.85f, 0.9f, 0.95f, 1f, 0.95f, 0.9f, 0.85f, 1f).setDuration(900);
        ObjectAnimator shakeY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 0.85f, 0.9f, 0.95f, 1f, 0.95f, 0.9f, 0.85f, 1f).setDuration(900);
        ObjectAnimator shakeAlpha = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0.75f, 0.80f, 0.85f, 1f, 0.85f, 0.80f, 0.75f, 1f).setDuration(900);
        shakeX.setStartDelay(700);
        shakeY.setStartDelay(700);
        shakeAlpha.setStartDelay(700);
        ObjectAnimator exitScaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 0).setDuration(700);
        ObjectAnimator exitScaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 0).setDuration(700);
        ObjectAnimator exitMoveX = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, -toX, 0).setDuration(700);
        ObjectAnimator exitMoveY = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -toY, 0).setDuration(700);
        // The exit delay is the enter duration plus the shake duration, 700 + 900 = 1600 ms. If
        // either duration changes, this sum must change too, or the phases overlap or leave a gap.
        exitScaleX.setStartDelay(700 + 900);
        exitScaleY.setStartDelay(700 + 900);
        exitMoveX.setStartDelay(700 + 900);
        exitMoveY.setStartDelay(700 + 900);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(enterScaleX, enterScaleY, enterMoveX, enterMoveY, shakeX, shakeY, shakeAlpha, exitScaleX, exitScaleY, exitMoveX, exitMoveY);
        return animatorSet;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. For
     * example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dpToPx(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap returns that same object, so the result is
        // shared with the drawable rather than copied here.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // A drawable without an intrinsic size reports -1 (as a ColorDrawable does) and is
        // rendered into a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Only fully opaque drawables use RGB_565, which has no alpha channel. Anything
            // translucent or transparent keeps alpha with ARGB_8888.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the bitmap size makes the drawable fill it, and it overwrites
        // whatever bounds the drawable had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fills the fields shared by every ad event: device uuid, package name, version code as text,
     * default-locale language, IP, country, ISP, connected IP and SDK level.
     */
    public static AdEventParam createAdEventParam() {
        AdEventParam adEventParam = new AdEventParam();
        adEventParam.setUuid(DeviceIds.getUuid());
        adEventParam.setPk(AppInfo.getPackageName());
        int versionCode = AppInfo.getVersionCode();
        adEventParam.setVer(String.valueOf(versionCode));
        Locale locale = Locale.getDefault();
        adEventParam.setLang(locale.getLanguage());
        IpInfo info = Preferences.getCachedIpInfo();
        String ip;
        // The IP comes from the cached IpInfo first, then from the cached IpApiInfo, and is
        // otherwise null. An empty string counts as missing at both levels.
        if (info != null && !TextUtils.isEmpty(info.ip)) {
            ip = info.ip;
        } else {
            IpApiInfo ipApiInfo = Preferences.getCachedIpApiInfo();
            ip = (ipApiInfo != null && !TextUtils.isEmpty(ipApiInfo.ip)) ? ipApiInfo.ip : null;
        }
        adEventParam.setIp(ip);
        adEventParam.setCountry(Preferences.getCountryCode());
        String isp = Preferences.getCachedIsp();
        adEventParam.setIsp(isp);
        String connIp = Preferences.getInstance().connIp;
        // A missing connection IP is sent as "0" rather than as empty or null.
        adEventParam.setConnIp(TextUtils.isEmpty(connIp) ? "0" : connIp);
        int sdk = Build.VERSION.SDK_INT;
        adEventParam.setAndroidSdk(String.valueOf(sdk));
        return adEventParam;
    }

    /**
     * Returns the first install time in epoch milliseconds. Any failure, including an unknown
     * package name, returns 0.
     */
    public static long getInstallTime(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Reads the whole asset into memory in 1 KB chunks and returns null if opening or reading
     * throws an IOException.
     */
    public static String readAssetText(String fileName) {
        String text = null;
        try {
            AssetManager am = AppContext.getContext().getAssets();
            InputStream input = am.open(fileName);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];

            int len;
            while ((len = input.read(bytes)) != -1) {
                output.write(bytes, 0, len);
            }

            // Bytes are decoded with the platform default charset only after they have all been
            // collected, so a multibyte character split across two chunks stays intact.
            text = new String(output.toByteArray());
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Always renders into a new ARGB_8888 bitmap at the drawable's intrinsic size. Unlike
     * drawableToBitmap, it never reuses an existing bitmap and has no 1x1 fallback.
     */
    public static Bitmap resourceToBitmap(int drawableId) {
        Application application = AppContext.getContext();
        Drawable drawable = ContextCompat.getDrawable(application, drawableId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Checks sources in order: the test override in preferences, then the SIM operator code looked
     * up in the table, then the operator name the SIM reports. It returns the literal "NULL" when
     * none of these yields text or the telephony call throws.
     */
    public static String getSimOperatorName() {
        String testOperator = Preferences.getString("key_user_operator_test");
        if (!TextUtils.isEmpty(testOperator)) {
            return testOperator;
        }
        // The table is rebuilt on every call as an anonymous HashMap subclass, and several codes
        // share one display name.
        HashMap<String, String> nameMapping = new HashMap<String, String>() {
            {
                this.put("46000", "中国移动");
                this.put("46002", "中国移动");
                this.put("46007", "中国移动");
                this.put("46008", "中国移动");
                this.put("46001", "中国联通");
                this.put("46006", "中国联通");
                this.put("46009", "中国联通");
                this.put("46003", "中国电信");
                this.put("46005", "中国电信");
                this.put("46011", "中国电信");
                this.put("46004", "中国卫通");
                this.put("46020", "中国铁通");
            }
        };

        try {
            TelephonyManager manager = (TelephonyManager) AppContext.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager.getSimOperator();
            // A code that is not in the table falls through to the SIM-reported name; the raw code
            // is never returned.
            if (!TextUtils.isEmpty(operator) && nameMapping.containsKey(operator)) {
                return nameMapping.get(operator);
            }

            operator = manager.getSimOperatorName();
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "NULL";
    }

    /**
     * Finds the running-process entry whose pid matches this process. It returns null when
     * ActivityManager or the process list is unavailable or empty. It returns "" when the list
     * exists but has no matching entry with a name, so the two cases give different results.
     */
    public static String getCurrentProcessName() {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        } else {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null && processes.size() != 0) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid && info.processName != null) {
                        return info.processName;
                    }
                }

                return "";
            } else {
                return null;
            }
        }
    }

    /**
     * Picks an asset file by exact, case-sensitive country code. AE and UAE, and MM and MMR, map
     * to the same file. Every other code, including null, uses a.ser, since TextUtils.equals
     * accepts null. For example, "IR" selects a_i.ser while lowercase "in" selects a.ser. The file
     * text and context go to V2ray.f.
     */
    public static String getInterConfig() {
        String country = Preferences.getCountryCode();
        String name;
        if (!TextUtils.equals(country, "IR")) {
            if (TextUtils.equals(country, "AE") || TextUtils.equals(country, "UAE")) {
                name = "a_u.ser";
            } else if (TextUtils.equals(country, "SA")) {
                name = "a_s.ser";
            } else if (TextUtils.equals(country, "ID")) {
                name = "a_iii.ser";
            } else if (TextUtils.equals(country, "IN")) {
                name = "a_ii.ser";
            } else if (!TextUtils.equals(country, "MM") && !TextUtils.equals(country, "MMR")) {
                if (TextUtils.equals(country, "CN")) {
                    name = "a_c.ser";
                } else {
                    name = "a.ser";
                }
            } else {
                name = "a_m.ser";
            }
        } else {
            name = "a_i.ser";
        }

        String config = V2ray.f(AppContext.getContext(), readAssetText(name));
        // TextUtils.isEmpty treats both null and "" as empty, and either one raises the
        // RuntimeException.
        if (TextUtils.isEmpty(config)) {
            throw new RuntimeException("inter a config is empty...");
        } else {
            return config;
        }
    }

    /**
     * Appends one tab per level, so a count of zero or less gives an empty string.
     */
    public static String indent(int count) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < count; ++i) {
            sb.append("\t");
        }

        return sb.toString();
    }

    public static void logObject(Object object) {
        // Only loads the Preferences class; nothing is logged.
        Preferences unused = Preferences.instance;
    }

    /**
     * Pretty-prints by scanning characters: a newline after each '{', '[' and ','; a newline and
     * one less level before each '}' or ']'. Whitespace already in the input is kept. For example,
     * {"a":1,"b":[2]} becomes {, then tab "a":1, then tab "b":[, then two tabs 2, then tab ], then
     * }, each on its own line.
     */
    public static String formatJson(String json) {
        StringBuffer sb = new StringBuffer();
        int level = 0;

        int i;
        for (i = 0; i < json.length(); ++i) {
            char c = json.charAt(i);
            // Only the first character after a newline gets indentation. sb is never empty here
            // while level > 0, because an opening bracket has been appended first.
            if (level > 0 && '\n' == sb.charAt(sb.length() - 1)) {
                sb.append(indent(level));
            }

            switch (c) {
                case '[':
                    sb.append(c + "\n");
                    ++level;
                    break;
                case ']':
                case '}':
                    // Closing brackets write their own newline and indentation at the reduced
                    // level, so the indent at the top of the loop does not apply to them.
                    sb.append("\n");
                    --level;
                    sb.append(indent(level));
                    sb.append(c);
                    break;
                case '{':
                    sb.append(c + "\n");
                    ++level;
                    break;
                case ',':
                    sb.append(c + "\n");
                    break;
                default:
                    sb.append(c);
            }
        }

        return sb.toString();
    }

    public static void logDebug(String format, Object... args) {
        // Only loads the Preferences class; nothing is logged.
        Preferences unused = Preferences.instance;
    }

    /**
     * Checks the test override first. Otherwise a connected or connecting Wi-Fi network returns
     * "WIFI" before any mobile subtype is considered. The active network's subtype then maps to a
     * generation label, so 13 gives "4G" and 20 gives "5G". No active network leaves the subtype
     * at 0, which gives "NULL".
     */
    public static String getNetworkType() {
        String testType = Preferences.getString("key_user_network_type_test");
        if (!TextUtils.isEmpty(testType)) {
            return testType;
        } else {
            String type;
            try {
                ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info;
                if (manager != null && (info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)) != null && info.isConnectedOrConnecting()) {
                    return "WIFI";
                }

                int subtype = 0;
                if (manager != null && (info = manager.getActiveNetworkInfo()) != null) {
                    subtype = info.getSubtype();
                }

                switch (subtype) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        type = "2G";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        type = "3G";
                        break;
                    case 13:
                    case 18:
                    case 19:
                        type = "4G";
                        break;
                    case 20:
                        type = "5G";
                        break;
                    default:
                        type = "NULL";
                }

                return type;
            } catch (Exception e) {
                // Any exception from the connectivity service also yields "NULL".
                type = "NULL";
            }

            return type;
        }
    }

    /**
     * All rate and mask values live in the private "rate_lib" file. Each call fetches it again,
     * and the platform caches the instance per name.
     */
    public static SharedPreferences getRatePrefs() {
        return AppContext.getContext().getSharedPreferences("rate_lib", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 until recordRateShow has run at least once.
     */
    public static int getRateTryShowTimes() {
        return getRatePrefs().getInt("rate_try_show_times_key", 0);
    }

    /**
     * Uses the real size of the default display, which includes system decorations. Without a
     * WindowManager it falls back to the resource display metrics.
     */
    public static int getScreenWidth() {
        WindowManager manager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
        } else {
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            return point.x;
        }
    }

    /**
     * Dialogs take 85% of the screen width.
     */
    public static int getDialogWidth() {
        // The cast truncates, so a 1080 px wide screen gives 918 and a 1081 px screen gives 918 as
        // well (918.85 truncated).
        return (int) (getScreenWidth() * 0.85f);
    }

    public static int getStatusBarHeight() {
        Resources resources = AppContext.getContext().getResources();
        // The framework dimension is looked up by name at runtime. If it is absent, the id is 0
        // and getDimensionPixelSize throws Resources.NotFoundException.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    public static void openStoreListing(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start
            // the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * The error code is turned into text and sent with the message under the keys Error_Code and
     * Error_Msg, together with the type, to d.f.a.b_2.a.
     */
    public static void reportError(String type, int errorCode, String errorMsg) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Error_Code", String.valueOf(errorCode));
        data.put("Error_Msg", errorMsg);
        d.f.a.b_2.a(type, data);
    }

    public static long lastClickTime;

    /**
     * Shares plain text with the app name as subject and a store link built from the application's
     * package. The chooser title is "Share " plus the app name. If the activity cannot be started,
     * a short failure toast is shown instead.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "I've found an Amazing Fast Free VPN, you should download now. " +
                "\r\n" + " https://play.google.com/store/apps/details?" +
                "id=" + context.getApplicationContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String title = "Share " + context.getString(R.string.app_name);

        try {
            context.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Operation failed.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A null or empty list gives "[]"; otherwise items are added in list order.
     */
    public static String listToJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null && !list.isEmpty()) {
            for (String item : list) {
                array.put(item);
            }
        }

        return array.toString();
    }

    /**
     * Increments the total show count, replaces the last show time with now, and maintains a today
     * count. The today count resets to 0 when the previous show was at least 24 units of the
     * one-hour step ago, and otherwise goes up by one.
     */
    public static void recordRateShow() {
        int showTimes = getRateTryShowTimes();
        final SharedPreferences.Editor timesEditor = getRatePrefs().edit();
        timesEditor.putInt("rate_try_show_times_key", showTimes + 1);
        timesEditor.apply();
        // The previous show time is read before this show's time replaces it.
        long lastShowTime = getRatePrefs().getLong("last_show_time_key", 0L);
        // 3600000 ms is one hour, and the result is compared with 24 below.
        long elapsedHours = TimeUtils.elapsed(lastShowTime, 3600000);
        long now = System.currentTimeMillis();
        final SharedPreferences.Editor lastShowEditor = getRatePrefs().edit();
        lastShowEditor.putLong("last_show_time_key", now);
        lastShowEditor.apply();
        int todayRateShowTimes;
        // A lastShowTime of 0 means there was no earlier show, so the first call takes the
        // increment branch and sets the today count to 1. The show that triggers a reset leaves
        // the count at 0.
        if (lastShowTime != 0L && elapsedHours >= 24L) {
            todayRateShowTimes = 0;
            final SharedPreferences.Editor resetEditor = getRatePrefs().edit();
            resetEditor.putInt("today_rate_show_times_key", todayRateShowTimes);
            resetEditor.apply();
        } else {
            todayRateShowTimes = getRatePrefs().getInt("today_rate_show_times_key", 0);
            final SharedPreferences.Editor todayEditor = getRatePrefs().edit();
            todayEditor.putInt("today_rate_show_times_key", todayRateShowTimes + 1);
            todayEditor.apply();
        }
    }

    /**
     * Makes the status bar transparent with content laid out behind it, then covers the bar area
     * with a black overlay tagged TAG_ALPHA, as tall as the status bar. Later calls find that
     * overlay by its tag and recolour it instead of adding another. Alpha is expected in 0 to 255,
     * so 128 gives half-opaque black.
     */
    public static void setStatusBarAlpha(final Activity activity, int alpha) {
        // Hides any view tagged TAG_COLOR under the decor view.
        View view = activity.getWindow().getDecorView().findViewWithTag("TAG_COLOR");
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        view = content.findViewWithTag("TAG_ALPHA");
        if (view != null) {
            // An overlay hidden earlier is made visible again before it is recoloured.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }

            view.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            Context context = content.getContext();
            View alphaView = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            alphaView.setLayoutParams(params);
            alphaView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            alphaView.setTag("TAG_ALPHA");
            content.addView(alphaView);
        }

    }

    /**
     * A null context is ignored here, while showToastText has no such check.
     */
    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }

    }

    public static void showToastText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies fields from the JSON, with "query" becoming ip and "as" becoming asn. optString gives
     * "" and optDouble gives NaN for absent keys. Invalid JSON returns the partly or wholly empty
     * IpApiInfo, never null.
     */
    public static IpApiInfo parseLocationJson(String json) {
        IpApiInfo info = new IpApiInfo();

        try {
            JSONObject object = new JSONObject(json);
            info.city = object.optString("city");
            info.country = object.optString("country");
            info.countryCode = object.optString("countryCode");
            info.asn = object.optString("as");
            info.isp = object.optString("isp");
            info.latitude = object.optDouble("lat");
            info.longitude = object.optDouble("lon");
            object.optString("org");
            info.ip = object.optString("query");
            object.optString("region");
            info.regionName = object.optString("regionName");
            object.optString("status");
            object.optString("timezone");
            object.optString("zip");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return info;
        }
    }

    /**
     * The single org value fills org, asn and isp. As with parseLocationJson, absent keys become
     * "" and invalid JSON returns the IpInfo object rather than null.
     */
    public static IpInfo parseIpInfoJson(String json) {
        IpInfo info = new IpInfo();

        try {
            JSONObject object = new JSONObject(json);
            info.city = object.optString("city");
            info.country = object.optString("country");
            object.optString("hostname");
            info.ip = object.optString("ip");
            object.optString("postal");
            info.region = object.optString("region");
            info.loc = object.optString("loc");
            info.org = object.optString("org");
            info.asn = info.org;
            info.isp = info.org;
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return info;
        }
    }

    /**
     * Copies each declared field of the ConnParam into a string map by reflection. The event name
     * is Connect_VPS_Success when connResult equals "1" and Connect_VPS_Failed otherwise, and the
     * map goes to d.f.a.b_2.a. The object is then serialized with fastjson and sent, without the
     * initialization check used by the ad reports.
     */
    public static void reportConnection(Context context, ConnParam param) {
        try {
            HashMap<String, String> data = new HashMap<>();
            Field[] fields = param.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Every declared field must hold a String. Any other type throws a
                // ClassCastException that is caught below, skipping the map hand-off, but the HTTP
                // report on the lines after the catch is still sent.
                data.put(field.getName(), (String) field.get(param));
            }
            String type = TextUtils.equals(param.getConnResult(), "1") ?
                    "Connect_VPS_Success" : "Connect_VPS_Failed";
            d.f.a.b_2.a(type, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String payload = JSON.toJSONString(param);
        logDebug("report ev conn = " + payload);
        sendReport(context, payload);
    }

    /**
     * Creates a handler with a fixed endpoint and the payload and calls sendReport. Exceptions
     * from either step are printed and swallowed.
     */
    public static void sendReport(Context context, String payload) {
        try {
            new ReportHttpHandler(context, "https://report.service.example/report.php", payload).sendReport();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
