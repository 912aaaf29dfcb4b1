package com.proxy.unblock.fastvpn.freevpn.securevpn.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.geo.IpApiSuccessListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.geo.IpInfoSuccessListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testutil.AppTest;

public class LocationActivityTest extends AppTest {

    /**
     * The package name of the maps app that the map button test installs.
     */
    private static final String MAPS = "com.google.android.apps.maps";

    private LocationActivity open() {
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        LocationActivity.start(report);
        return Robolectric.buildActivity(LocationActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
    }

    private LocationActivity openWithBothLookupsFailing() throws IOException {
        // Binding port 0 gets a free port. Closing it at once leaves nothing listening there, so
        // both lookups sent to stub.server are refused. startServer is not called on this path.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("stub.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        LocationActivity activity = open();
        // Returns only after both lookups have failed, so the tests below start from the failed
        // state.
        idleUntil(() -> activity.failedLookups == 2);
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheIpAndItsPlaceFromTheLookups() {
        startServer();
        LocationActivity activity = open();
        // The loading dialog closes once the lookups have answered, and only then are the fields
        // read.
        idleUntil(() -> !activity.loadingDialog.isShowing());
        assertEquals("127.0.0.1", text(activity.binding.ipText));
        assertEquals("United States", text(activity.binding.countryNameText));
        assertEquals("Mountain View", text(activity.binding.cityText));
        assertEquals("California", text(activity.binding.regionText));
        assertEquals("US", text(activity.binding.countryText));
        assertNotNull(activity.binding.flagImage.getDrawable());
        // The map URL is built from the lookup's coordinates, center=37.4,-122.1, with zoom 12.
        assertEquals("https://www.google.com/maps/@?api=1&map_action=map&center=37.4,-122.1&zoom=12",
                shadowOf(activity.binding.webView).getLastLoadedUrl());
        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withBothLookupsFailingItClosesTheLoadingAndSaysSo() throws IOException {
        LocationActivity activity = openWithBothLookupsFailing();
        assertFalse(activity.loadingDialog.isShowing());
        // After two failures the page shows the location_lookup_failed toast, loads no map and
        // leaves the IP empty.
        assertEquals(app().getString(R.string.location_lookup_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mapLoaded);
        assertEquals("", text(activity.binding.ipText));
    }

    @Test
    public void eachLookupFillsRegionAndCountryFromItsOwnFields() throws IOException {
        LocationActivity api = openWithBothLookupsFailing();
        // The first listener reads regionName into regionText and the full country name into
        // countryText, and builds coordinates as "lat,lon", here "52.5,13.4".
        new IpApiSuccessListener(api).onResponse("{\"query\":\"127.0.0.9\",\"city\":\"Berlin\",\"regionName\":\"Land Berlin\","
                + "\"country\":\"Germany\",\"countryCode\":\"DE\",\"lat\":52.5,\"lon\":13.4}");
        assertEquals("Land Berlin", text(api.binding.regionText));
        assertEquals("Germany", text(api.binding.countryText));
        assertEquals("52.5,13.4", api.coordinates);

        LocationActivity info = openWithBothLookupsFailing();
        // The second listener reads region, puts the code "DE" in countryText and fills
        // countryNameText with "Germany" from that code.
        new IpInfoSuccessListener(info).onResponse("{\"ip\":\"127.0.0.9\",\"city\":\"Berlin\",\"region\":\"Land Berlin\","
                + "\"country\":\"DE\",\"loc\":\"52.5,13.4\"}");
        assertEquals("Land Berlin", text(info.binding.regionText));
        assertEquals("DE", text(info.binding.countryText));
        assertEquals("Germany", text(info.binding.countryNameText));
    }

    @Test
    public void mapButtonOpensTheLocationInTheMapsApp() {
        startServer();
        // With no maps app installed, the map button stays GONE.
        assertEquals(View.GONE, open().binding.mapButton.getVisibility());
        PackageInfo maps = new PackageInfo();
        maps.packageName = MAPS;
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = MAPS;
        // Installs a package with a launcher activity that also takes https VIEW intents, so the
        // page can find a maps app to open.
        shadowOf(app().getPackageManager()).installPackage(maps);
        ComponentName main = new ComponentName(MAPS, MAPS + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, view);

        LocationActivity activity = open();
        idleUntil(() -> activity.mapLoaded);
        assertEquals(View.VISIBLE, activity.binding.mapButton.getVisibility());
        activity.binding.mapButton.performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAPS, shown.getPackage());
        // The click sends the same map URL that the WebView loads, aimed at the maps package.
        assertEquals("https://www.google.com/maps/@?api=1&map_action=map&center=37.4,-122.1&zoom=12", shown.getDataString());
    }

    @Test
    public void homeLocationButtonOpensTheLookupPageInTheBrowser() {
        startServer();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.binding.locationButton.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://ipinfo.io", page.getDataString());
        // The browser intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
