package com.welvarix.sys.ces;

import android.content.Context;

import app.common.util.AppInfo;
import app.region.DeviceIds;

/**
 * Settings of the signed upload: its context (the app's when unset), the device id and app
 * version that go into each signature, the report URL, and whether an upload has been accepted
 * in the current run.
 */
public final class SignConfig {
    private static final SignConfig INSTANCE = new SignConfig();

    public static volatile boolean uploadAccepted;

    public Context context;

    public static SignConfig getInstance() {
        return INSTANCE;
    }

    public static String getDeviceId() {
        return DeviceIds.getUuid();
    }

    public static String getAppVersion() {
        return String.valueOf(AppInfo.getVersionCode());
    }

    public static String getReportUrl() {
        return "https://report.service.example/report.php";
    }
}
