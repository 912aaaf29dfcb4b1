/*
 * Reads this app's package name, version code and label, and any package's signatures, through
 * AppContext.getContext(), so CommonApplication must have set the application first. Also holds a
 * blank-text check and PackageDetails, a fixed record of one installed package.
 */
package app.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

/**
 * Facts about this app's package. Lookups that fail give -1, "" or null rather than throwing.
 */
public class AppInfo {

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    public static int getVersionCode() {
        try {
            // Asks the package manager for this app's own package, so the -1 branch is reached
            // only if that lookup throws NameNotFoundException.
            return AppContext.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getAppName() {
        return AppContext.getContext().getApplicationInfo().loadLabel(AppContext.getContext().getPackageManager()).toString();
    }

    public static Signature[] getSignatures(String packageName) {
        try {
            // GET_SIGNATURES is what fills info.signatures; a package that isn't installed gives
            // null instead.
            PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String text) {
        // trim drops leading and trailing whitespace, so "  " becomes "" and counts as blank,
        // while " a " does not.
        return text == null || text.trim().isEmpty();
    }

    /**
     * An installed package as the feedback mail describes it.
     */
    public static class PackageDetails {
        public final String packageName;
        public final String label;
        public final Drawable icon;
        public final String sourceDir;
        public final String version;
        public final int versionCode;
        public final boolean system;

        /**
         * Every field is final and set only here, so a PackageDetails never changes after it is
         * built.
         */
        public PackageDetails(String packageName, String label, Drawable icon, String sourceDir, String version,
                              int versionCode, boolean system) {
            this.packageName = packageName;
            this.label = label;
            this.icon = icon;
            this.sourceDir = sourceDir;
            this.version = version;
            this.versionCode = versionCode;
            this.system = system;
        }
    }
}
