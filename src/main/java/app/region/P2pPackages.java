/*
 * Builds a list of package names by parsing the p2p.json asset as a JSON array of strings, then
 * appending fixed entries after it.
 */
package app.region;

import android.text.TextUtils;

import app.common.Preferences;
import app.helper.AppHelper;
import app.common.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class P2pPackages {

    /**
     * Package names listed in the p2p.json asset, plus this app's own package
     * and, unless {@link Preferences#isChina()}, Google Play services.
     */
    public static List<String> getP2pPackages(){
        List<String> p2pList = new ArrayList<>();
        String content = AppHelper.readAssetText("p2p.json");
        try {
            // A missing or empty asset skips parsing, so the list holds only the fixed entries.
            if (!TextUtils.isEmpty(content)) {
                JSONArray array = new JSONArray(content);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        p2pList.add(array.optString(i));
                    }
                }
            }
        } catch (Exception e) {
            // Invalid JSON makes the JSONArray constructor throw before any entry is added, so the
            // fixed entries below are still appended.
            e.printStackTrace();
        }

        p2pList.add(AppInfo.getPackageName());
                if (!Preferences.isChina()){
                    p2pList.add("com.google.android.gms");
                }

        return p2pList;
    }
}
