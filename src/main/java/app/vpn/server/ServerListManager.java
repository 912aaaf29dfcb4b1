/*
 * Runs one background load at a time, guarded by the loading flag. If no ISP is cached, it first
 * looks up IP info. It then fetches the config, retrying once, and falls back to the cached copy
 * or the built-in config. The parsed result is written to Preferences, and servers are pinged
 * outside restricted regions. Save tasks are posted, and a current server is chosen with
 * connectBestServer or pickRandomServer. The shared listeners list is locked on itself by
 * addListener and by the notifier runnables that read and finally empty it on the main thread.
 */
package app.vpn.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray.V2ray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.ads.cache.AdCacheManager;
import app.common.Preferences;
import app.common.util.AppContext;
import app.common.util.TimeUtils;
import app.config.parse.ConfigParser;
import app.helper.AppHelper;
import app.ping.task.IpApiTask;
import app.ping.task.IpInfoTask;
import app.ping.task.PingExecutor;
import app.query.UrlBuilder;
import app.region.DeviceIds;
import app.server.ServerManager;
import app.server.fetch.ServerFetchTask;
import app.vpn.event.VpnStateEvent;
import app.vpn.model.ServerListResponse;
import app.vpn.model.VpnServer;
import org.greenrobot.eventbus.EventBus;

/**
 * Loads the server config on a background thread, stores it, and picks a current server. Listener
 * notifications are posted to the main looper in order: onLoadStart, then onLoadFinish and
 * onPingStart, then onPingFinish.
 */
public class ServerListManager {

    /**
     * Overwritten on every loadServers call, even when a load is already running, so tasks created
     * later by the running thread use the newest context.
     */
    public Context context;
    public static ServerListManager instance;

    /**
     * Creates the shared instance on first use. The null check is repeated under the class lock so
     * that concurrent first calls build only one manager.
     */
    public static ServerListManager getInstance() {
        if (instance == null) {
            synchronized (ServerListManager.class) {
                if (instance == null) {
                    instance = new ServerListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any access must synchronize on this list. Notifier runnables iterate it on the main thread,
     * and PingFinishNotifier removes every entry once it has called it.
     */
    public final List<ServerListListener> listeners = new ArrayList<>();

    /**
     * Bound to the main looper, so everything posted through it runs on the main thread in posting
     * order.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set right after the fetch thread starts. The elapsed time for the network load and for the
     * ping phase is measured from this and from loadFinishTime.
     */
    public long loadStartTime;
    public long loadFinishTime;

    /**
     * A null listener is ignored. Duplicates are not filtered, so a listener added twice receives
     * every callback twice.
     */
    public void addListener(ServerListListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Returns a copy without servers whose host is in timeoutIps, and leaves the input list
     * untouched. For example, with 3 servers and 2 timed out, 1 is returned; with all 3 timed out,
     * the copy is empty, so timeoutIps is cleared and all 3 come back.
     */
    public List<VpnServer> filterServers(List<VpnServer> serverList) {
        List<VpnServer> target = new ArrayList<VpnServer>(serverList);
        Iterator<VpnServer> iterator = target.iterator();
        while (iterator.hasNext()) {
            VpnServer server = iterator.next();
            if (ServerManager.getInstance().timeoutIps.containsKey(server.host)) {
                iterator.remove();
                AppHelper.logDebug("remove prev s = " + server.host);
            }
        }
        // Reads the location that loadServers saves from fastestLocation. The location filter runs
        // on the full list, not on the filtered copy.
        String location = Preferences.getString("llllllll1l");
        List<VpnServer> list = DeviceIds.filterByLocation(location, serverList);
        // The timeouts are also flushed when no server in the full list matches the location, even
        // if the filtered copy still has entries.
        if (list.isEmpty() || target.isEmpty()) {
            AppHelper.logDebug("target list is empty, flush");
            ServerManager.getInstance().timeoutIps.clear();
            target.clear();
            target.addAll(serverList);
        }
        return target;
    }

    /**
     * A preferred location is honoured only when fallbackPingMs is 0, it is non-empty, and it
     * matches a server. Otherwise the whole list is sorted with DeviceIds.sortByPing and its first
     * entry is taken. An empty source returns without touching the current server.
     */
    public void connectBestServer(List<VpnServer> source, String preferredLocation, int fallbackPingMs) {
        if (source.isEmpty()) {
            return;
        }
        // Works on a copy so that sorting and shuffling never reorder the caller's list.
        List<VpnServer> localServers = new ArrayList<VpnServer>(source);
        List<VpnServer> matching = DeviceIds.filterByLocation(preferredLocation, localServers);
        if (fallbackPingMs == 0 && !TextUtils.isEmpty(preferredLocation) && !matching.isEmpty()) {
            DeviceIds.sortByPing(matching);
            VpnServer best = matching.get(0);
            // A best match whose lastUsedMillis is at least 1000 is dropped for a random server
            // from the whole list, not just the matching ones. For example, 1500 triggers the
            // shuffle, while 999 keeps the match.
            if (best != null && best.lastUsedMillis >= 1000) {
                // fall back to a random server
                Collections.shuffle(localServers);
                best = localServers.get(0);
                if (best != null) {
                    AppHelper.logDebug(ServerListManager.class.getSimpleName() + " 2 1000 c = " + best.getDisplayName() + " i = " + best.host + " l = " + best.load);
                }
            }
            ServerManager.getInstance().setCurrentServer(best);
            return;
        }
        DeviceIds.sortByPing(localServers);
        VpnServer best = localServers.get(0);
        // The same threshold of 1000 applies here, so a sorted-first server at or above it is
        // swapped for a random entry of the shuffled list.
        if (best != null && best.lastUsedMillis >= 1000) {
            // fall back to a random server
            Collections.shuffle(localServers);
            best = localServers.get(0);
        }
        ServerManager.getInstance().setCurrentServer(best);
    }

    /**
     * Chooses without pinging. When the location has matches, the first match in list order is
     * used, unsorted. Otherwise a server is picked uniformly at random: with 5 servers, nextInt(5)
     * gives an index from 0 to 4.
     */
    public void pickRandomServer(List<VpnServer> source, String preferredLocation) {
        if (source.isEmpty()) {
            return;
        }
        List<VpnServer> clone = new ArrayList<VpnServer>(source);
        List<VpnServer> matching = DeviceIds.filterByLocation(preferredLocation, clone);
        if (!TextUtils.isEmpty(preferredLocation) && !matching.isEmpty()) {
            VpnServer best = matching.get(0);
            ServerManager.getInstance().setCurrentServer(best);
            return;
        }
        VpnServer random = null;
        if (!clone.isEmpty()) {
            int size = clone.size();
            Random generator = new Random();
            random = clone.get(generator.nextInt(size));
        }
        ServerManager.getInstance().setCurrentServer(random);
    }

    /**
     * Volatile so that a call from another thread sees a load in progress. It is cleared before
     * the save tasks and the server choice, so a new load can start while this one finishes.
     */
    public volatile boolean loading;

    /**
     * filterServers decides whether timed-out hosts are removed through filterServers before a
     * server is chosen.
     */
    public void loadServers(final Context context, final boolean filterServers) {
        this.context = context;
        // While a load is running, a repeated call returns here, having only replaced the context.
        if (loading) {
            return;
        }
        loading = true;
        AppHelper.logDebug("data start loading");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String isp = Preferences.getCachedIsp();
                AppHelper.logDebug("start load data ... isp = " + isp);
                // The ISP lookup runs only when no ISP is cached. Both tasks share a latch with a
                // count of 1, so the first to count down ends the wait. After 10 s the load
                // continues regardless.
                if (TextUtils.isEmpty(isp)) {
                    long startTime = System.currentTimeMillis();
                    final CountDownLatch infoLatch = new CountDownLatch(1);
                    new Thread(new IpInfoTask(ServerListManager.this.context, infoLatch)).start();
                    new Thread(new IpApiTask(ServerListManager.this.context, infoLatch)).start();
                    try {
                        infoLatch.await(10, TimeUnit.SECONDS);
                        AppHelper.logDebug("ip info load success, " + "cms = " + TimeUtils.elapsed(startTime, 1) + " isp = " + Preferences.getCachedIsp());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String qs = UrlBuilder.buildQueryString();
                // The query string is passed through V2ray.d before being placed into the URL.
                String encryptedQs = V2ray.d(AppContext.getContext(), qs);
                String finalUrl = UrlBuilder.buildUrl(encryptedQs);
                // The fetch runs on its own thread inside a FutureTask, so the get call below can
                // bound the wait at 10 s.
                FutureTask<String> task = new FutureTask<>(new ServerFetchTask(ServerListManager.this.context, finalUrl));
                new Thread(task).start();
                // State 2 and onLoadStart are announced while the fetch is still running.
                EventBus.getDefault().post(new VpnStateEvent(2));
                handler.post(new LoadStartNotifier(ServerListManager.this));
                loadStartTime = System.currentTimeMillis();
                String result = null;
                boolean success = false;
                try {
                    // A timeout, failure or empty body leaves success false and result null or
                    // empty.
                    result = task.get(10, TimeUnit.SECONDS);
                    if (!TextUtils.isEmpty(result)) {
                        if (!TextUtils.isEmpty(result)) {
                            success = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One retry with a URL rebuilt from the same encrypted query, waiting another 10
                // s. In the worst case, before pinging, that adds up to 10 s for the ISP lookup
                // plus 10 s for each of the two fetches.
                if (!success || TextUtils.isEmpty(result)) {
                    String shuffleUrl = UrlBuilder.buildUrl(encryptedQs);
                    AppHelper.logDebug("shuffle url = " + shuffleUrl);
                    FutureTask<String> shuffleTask = new FutureTask<>(new ServerFetchTask(ServerListManager.this.context, shuffleUrl));
                    new Thread(shuffleTask).start();
                    try {
                        String shuffleResult = shuffleTask.get(10, TimeUnit.SECONDS);
                        if (!TextUtils.isEmpty(shuffleResult)) {
                            if (!TextUtils.isEmpty(shuffleResult)) {
                                success = true;
                                result = shuffleResult;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                long elapsed = System.currentTimeMillis() - loadStartTime;
                // Milliseconds shown as seconds; for example, 2350 ms becomes "2.35s".
                String elapsedStr = (double) elapsed / 1000 + "s";
                AppHelper.logDebug("load s ctime = " + elapsedStr);
                // Only a network result is cached, together with the time it was saved, so the
                // fallback below never overwrites the cache.
                if (success && !TextUtils.isEmpty(result)) {
                    Preferences.putString("lllllllll1", result);
                    Preferences.putLong("llllllll11", System.currentTimeMillis());
                }
                // fall back to the cached list, then to the built-in one
                if (TextUtils.isEmpty(result)) {
                    ServerManager serverManager = ServerManager.getInstance();
                    String cached = Preferences.getString("lllllllll1");
                    result = TextUtils.isEmpty(cached) ? serverManager.loadBuiltinConfig() : cached;
                }
                // Every setting below comes from this parse, whichever source supplied the body.
                ServerListResponse response = ConfigParser.parseConfig(result);
                AppHelper.logDebug("load from network = " + success);
                Preferences.putInt("key_min_version", response.minVersion);
                Preferences.putInt("pref_key_ad_location", response.setLocation);
                String fastestLocation = response.fastestLocation;
                AppHelper.logDebug("fast loc = " + fastestLocation);
                Preferences.putString("llllllll1l", fastestLocation);
                Preferences.putInt("lllllll11l", response.pingMillis);
                Preferences.putString("llllllllll", response.nextApi);
                AppHelper.logDebug("subs style = " + response.subsStyle);
                Preferences.putInt("l1lll1ll", response.subsStyle);
                Preferences.putInt("key_appsflyer", response.appsFlyerMode);
                Preferences.putString("pref_connected_ads_list", AppHelper.listToJsonArray(response.notices));
                String adsConfig = response.adsConfig;
                if (!TextUtils.isEmpty(adsConfig)) {
                    AdCacheManager.getInstance();
                    com.facebook.internal.s0.AdHelper.debug("save content ads config = " + adsConfig);
                    Preferences.putString("key_content_ads_config_5", adsConfig);
                }
                // Posted back to back after the settings are stored, so listeners get onLoadFinish
                // and then onPingStart.
                handler.post(new LoadFinishNotifier(ServerListManager.this));
                handler.post(new PingStartNotifier(ServerListManager.this));
                loadFinishTime = System.currentTimeMillis();
                // In a restricted region there is no pinging at all. Otherwise the thread waits up
                // to 12 s and then carries on, whether or not the pings are done.
                if (!Preferences.isRestrictedRegion()) {
                    final CountDownLatch latch = new CountDownLatch(1);
                    new Thread(new PingExecutor(latch, response)).start();
                    try {
                        latch.await(12, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Measured from loadFinishTime; for example, a full 12000 ms wait gives
                    // "12.0s".
                    String consume = (double) (System.currentTimeMillis() - loadFinishTime) / 1000 + "s";
                    AppHelper.logDebug("ping consume time = " + consume);
                    Preferences.putString("ping_cost_time", consume);
                }
                // Cleared before the save tasks and the server choice, which still follow on this
                // thread.
                loading = false;
                try {
                    // The save tasks run later on the main thread. The server choice below reads
                    // the parsed lists directly, not ServerManager's copies.
                    handler.post(new SaveServerListTask(response));
                    handler.post(new SaveVipServerListTask(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String fastLoc = response.fastestLocation;
                try {
                    // The restricted-region check is read again here and picks between the random
                    // pick and the ping-based choice.
                    if (filterServers) {
                        List<VpnServer> target = filterServers(response.servers);
                        if (Preferences.isRestrictedRegion()) {
                            pickRandomServer(target, fastLoc);
                        } else {
                            connectBestServer(target, fastLoc, response.pingMillis);
                        }
                    } else {
                        if (Preferences.isRestrictedRegion()) {
                            pickRandomServer(response.servers, fastLoc);
                        } else {
                            connectBestServer(response.servers, fastLoc, response.pingMillis);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted last, after both save tasks, so on the main thread onPingFinish runs
                // after the lists are saved. It then removes every listener.
                handler.post(new PingFinishNotifier(ServerListManager.this));
            }
        }.start();
    }

    /**
     * Every callback is posted through the main-looper handler. For each load they come in order:
     * onLoadStart, onLoadFinish, onPingStart, then onPingFinish.
     */
    public interface ServerListListener {

        void onPingStart();

        void onPingFinish();

        void onLoadFinish();

        void onLoadStart();

    }

}
