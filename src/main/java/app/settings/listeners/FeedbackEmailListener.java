/*
 * Builds a feedback email when clicked. It reads this app's package info into an
 * AppInfo.PackageDetails and puts the label and version into the subject. The body holds the hint
 * text, version, package name, device model, OS release, device UUID, stored country code and
 * default language. The send intent is wrapped in a chooser started from the settings screen, and
 * a toast reports a failed launch.
 */
package app.settings.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.common.Preferences;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import support.text.Strings;

import app.region.DeviceIds;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

import java.util.Locale;
import java.util.Objects;

public final class FeedbackEmailListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        Context context = activity;
        Objects.requireNonNull(context);
        String packageName = AppContext.getContext().getPackageName();
        AppInfo.PackageDetails details = null;
        // Package info is looked up for this app's own package through the application context;
        // details stays null when the lookup throws or returns null.
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                String infoPackageName = packageInfo.packageName;
                String label = applicationInfo.loadLabel(packageManager).toString();
                Drawable icon = applicationInfo.loadIcon(packageManager);
                String sourceDir = applicationInfo.sourceDir;
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                // A set FLAG_SYSTEM bit marks an app installed as part of the system image.
                boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                details = new AppInfo.PackageDetails(infoPackageName, label, icon, sourceDir, versionName,
                        versionCode, isSystemApp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // EXTRA_EMAIL takes a String array of addresses, not a single string.
        String[] recipients = {"feedback@support.example"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        int titleRes = R.string.rate_feedback_title;
        // The subject has the form "title - app label - version", with label and version taken
        // from the package details.
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(titleRes) + " - " + details.label + " - " + details.version);
        // Mail body: hint text followed by app, device and locale details
        StringBuilder builder = Strings.concat(Strings.concat(Strings.concat("\n\n"
                + context.getString(R.string.rate_feedback_edit_hint), "\nv : ").append(details.version).toString(),
                "\npk : ").append(details.packageName).toString(), "\nDevice Brand/Model: ");
        // The model is trimmed and all whitespace removed, so "Pixel 7" becomes "Pixel7"; a null
        // model adds an empty string.
        String model = Build.MODEL;
        String body = Strings.concat(Strings.concat(Strings.concat(Strings.concat(builder.append(model != null
                ? model.trim().replaceAll("\\s*", "") : "").toString(), "\nSystem Version: ").append(Build.VERSION.RELEASE)
                .toString(), "\nuuid: ").append(DeviceIds.getUuid()).toString(), "\nscc: ")
                .append(Preferences.getCountryCode()).toString(), "\nla: ").append(Locale.getDefault().getLanguage())
                .toString() + "\n\n";
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            Intent chooser = Intent.createChooser(intent, context.getString(titleRes));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Operation failed.", Toast.LENGTH_SHORT).show();
        }
    }

    public FeedbackEmailListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
