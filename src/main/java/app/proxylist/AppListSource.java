/*
 * Source half of the app-list load: subscribe builds the whole list in one pass, emits it once and
 * completes, and AppListObserver hands it to the adapter. The picked state comes from a
 * comma-joined package list in Preferences.
 */
package app.proxylist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.common.Preferences;
import app.proxylist.item.ProxyAppItem;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps that have a launcher entry, this app left out, sorted by name; the
 * apps saved in key_allow_app_list_1 come marked as picked. Runs off the main thread.
 */
public class AppListSource implements ObservableOnSubscribe<List<ProxyAppItem>> {
    public final ProxyAdapter adapter;

    public AppListSource(ProxyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void subscribe(ObservableEmitter<List<ProxyAppItem>> emitter) {
        PackageManager pm = adapter.activity.getPackageManager();
        String saved = Preferences.getString("key_allow_app_list_1");
        // An empty or missing value means no app is picked; "a.b,c.d" splits into two package
        // names, each matched exactly.
        List<String> picked = TextUtils.isEmpty(saved) ? Collections.<String>emptyList() : Arrays.asList(saved.split(","));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ProxyAppItem> items = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // An app with several launcher activities appears in the query once per activity; seen
            // keeps only its first entry.
            if (packageName.equals(adapter.activity.getPackageName()) || seen.contains(packageName)) {
                continue;
            }
            seen.add(packageName);
            ProxyAppItem item = new ProxyAppItem();
            item.packageName = packageName;
            item.label = info.loadLabel(pm).toString();
            item.icon = info.loadIcon(pm);
            item.selected = picked.contains(packageName);
            items.add(item);
        }
        // Ignoring case puts "browser" before "Camera", in alphabetical order, rather than
        // capitals first.
        Collections.sort(items, (a, b) -> a.label.compareToIgnoreCase(b.label));
        emitter.onNext(items);
        emitter.onComplete();
    }
}
