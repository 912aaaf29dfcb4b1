/*
 * Measures one server's latency with up to three attempts. Whatever happens, it then stamps
 * server.score with the current time and counts down the shared latch.
 */
package app.ping.task;

import app.region.DeviceIds;
import app.vpn.model.VpnServer;

import java.util.concurrent.CountDownLatch;

public class ServerPingTask implements Runnable {

    public VpnServer server;
    public CountDownLatch latch;

    public ServerPingTask(VpnServer server, CountDownLatch latch) {
        this.server = server;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            int retry = 3;
            while (retry > 0) {
                try {
                    DeviceIds.measureLatency(server);
                    // A reading under 1000 ends the retries. For example, readings of 1500, 1500
                    // and 800 take three calls, and three readings of 1500 stop with retry at 0.
                    if (server.lastUsedMillis < 1000) {
                        break;
                    }
                    retry--;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

        } finally {
            server.score = System.currentTimeMillis();
            latch.countDown();
        }
    }

}
