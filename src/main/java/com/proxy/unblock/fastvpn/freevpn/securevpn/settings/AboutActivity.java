/*
 * Shows the about screen by inflating its layout, checking that each required view is present,
 * then filling in the installed app's version name and the device id. It also attaches the close
 * and copy-id listeners. The content view is set only after every lookup succeeds; otherwise
 * onCreate ends by throwing a NullPointerException that names the first absent view's resource.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;

import app.region.DeviceIds;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import app.settings.listeners.AboutCloseListener;
import app.settings.listeners.CopyUserIdListener;

public class AboutActivity extends BaseActivity {
    public AboutActivity() {
        super();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so the base class sees it false on every creation of
        // this screen.
        hasSavedState = false;
        super.onCreate(savedInstanceState);
        final LayoutInflater layoutInflater = getLayoutInflater();
        // Stays null only when getPackageInfo returns null; a TextView given null text shows it as
        // empty.
        String appVersionName = null;
        final View view = layoutInflater.inflate(R.layout.about_layout, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.close;
        final ImageView close = (AppCompatImageView) view.findViewById(R.id.close);
        if (close != null) {
            missingId = R.id.copy_id;
            final TextView copyId = (AppCompatTextView) view.findViewById(R.id.copy_id);
            if (copyId != null) {
                missingId = R.id.logo;
                // The logo, title bar and title are only checked for presence; nothing in this
                // method uses them afterwards.
                if ((AppCompatImageView) view.findViewById(R.id.logo) != null) {
                    missingId = R.id.title_bar;
                    if ((RelativeLayout) view.findViewById(R.id.title_bar) != null) {
                        missingId = R.id.about_title;
                        if ((AppCompatTextView) view.findViewById(R.id.about_title) != null) {
                            missingId = R.id.dev_id;
                            final TextView devId = (AppCompatTextView) view.findViewById(R.id.dev_id);
                            if (devId != null) {
                                missingId = R.id.version;
                                final TextView version = (AppCompatTextView) view.findViewById(R.id.version);
                                if (version != null) {
                                    // Reached only when all seven views were found, so the screen
                                    // is never shown half-wired.
                                    setContentView((RelativeLayout) view);
                                    close.setOnClickListener(new AboutCloseListener(this));
                                    final String packageName = AppContext.getContext().getPackageName();
                                    // A blank package name skips the package lookup and shows an
                                    // empty version.
                                    if (!AppInfo.isBlank(packageName)) {
                                        try {
                                            final PackageManager pm = AppContext.getContext().getPackageManager();
                                            // A flags value of 0 asks for the basic package record
                                            // only, which is enough to read versionName.
                                            final PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                                            if (packageInfo != null) {
                                                appVersionName = packageInfo.versionName;
                                            }
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                            // An unknown package also leads to an empty version
                                            // rather than a crash.
                                            appVersionName = "";
                                        }
                                    } else {
                                        appVersionName = "";
                                    }
                                    version.setText(appVersionName);
                                    // Displays the value from DeviceIds.getUuid, and the copy-id
                                    // row below gets its own listener bound to this activity.
                                    devId.setText(DeviceIds.getUuid());
                                    copyId.setOnClickListener(new CopyUserIdListener(this));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry form, so the message identifies the
        // exact view id.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
