package com.welvarix.sys.ces;

import android.content.Context;

import app.common.util.AppInfo;
import app.region.DeviceIds;

/**
 * Settings of the signed upload: its context (the app's when unset), the device id and app
 * version that go into each signature, the report URL, and whether an upload has been accepted
 * in the current run (d_4).
 */
public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static volatile boolean d_4;

    public Context b;

    public static b_2 a() {
        return INSTANCE;
    }

    public static String b() {
        return DeviceIds.getUuid();
    }

    public static String c() {
        return String.valueOf(AppInfo.getVersionCode());
    }

    public static String d() {
        return "https://report.service.example/report.php";
    }
}
