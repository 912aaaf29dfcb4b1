/*
 * Runs DeviceIds.measureLatency on each given server in parallel and reports one result on the
 * main thread. start() hands each server to a PingTask on a cached thread pool; the task posts
 * message 100 to a main-looper Handler, so handleMessage counts completions on the main thread
 * alone. After the last one, servers is sorted by lastUsedMillis with LatencyComparator, its head
 * goes to the listener, and release() stops the pool. A listener set before start() receives both
 * onStart and onResult.
 */
package app.ping.task2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.helper.AppHelper;
import app.region.DeviceIds;
import app.vpn.model.VpnServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerPinger implements Handler.Callback {
    public boolean released = false;

    public List<VpnServer> servers = new ArrayList<>();

    public PingListener listener;

    public Handler handler;

    public ExecutorService executor;

    public int totalCount;

    public int finishedCount;

    public ServerPinger(List<VpnServer> servers) {
        handler = new Handler(Looper.getMainLooper(), this);
        // The list is copied, so later changes to the caller's list do not change which servers
        // are measured.
        this.servers.addAll(servers);
        executor = Executors.newCachedThreadPool();
    }

    public void release() {
        if (!released) {
            released = true;
            if (executor != null && !executor.isShutdown()) {
                executor.shutdownNow();
            }
            servers.clear();
        }
    }

    public void start() {
        if (listener != null) {
            listener.onStart();
        }
        // An empty list queues no task, so no message arrives and onResult is never called after
        // onStart.
        finishedCount = totalCount = 0;
        for (VpnServer server : servers) {
            totalCount++;
            executor.execute(new PingTask(server));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 100: one ping task has finished
        if (msg.what == 100) {
            finishedCount++;
            if (finishedCount == totalCount) {
                // A release() call before the last completion suppresses the result; the final
                // count still triggers release(), which then does nothing.
                if (listener != null && !released) {
                    Collections.sort(servers, LatencyComparator.INSTANCE);
                    if (servers.size() > 0) {
                        VpnServer selectServer = servers.get(0);
                        AppHelper.logDebug("pingCountryResult = " + servers + "\n\n" +
                            "selectServer = " + selectServer);

                        listener.onResult(selectServer);
                    } else {
                        listener.onResult(null);
                    }
                }
                release();
            }
        }
        return true;
    }

    public interface PingListener {
        void onStart();

        void onResult(VpnServer server);
    }

    public class PingTask implements Runnable {
        public VpnServer serverEndpoint;

        public PingTask(VpnServer server) {
            serverEndpoint = server;
        }

        @Override
        public void run() {
            try {
                DeviceIds.measureLatency(serverEndpoint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The message is sent even when the measurement throws an Exception, so finishedCount
            // can still reach totalCount.
            handler.sendEmptyMessage(100);
        }
    }
}
