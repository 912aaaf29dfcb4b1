/*
 * Measures latency for every server and VIP server in a ServerListResponse in parallel, then
 * signals a caller. run submits one ServerPingTask per server to this object's own pool and waits
 * on pingLatch, which each task counts down once in its finally block. It then shuts the pool down
 * and counts down finishLatch. The latch count is fixed in the constructor, so the lists must not
 * change before run.
 */
package app.ping.task;

import app.helper.AppHelper;
import app.vpn.model.ServerListResponse;
import app.vpn.model.VpnServer;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PingExecutor implements Runnable {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, for example, the pool keeps 9 core threads and can grow to 33.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final int MAX_POOL_SIZE = CPU_COUNT * 8 + 1;

    /**
     * A SynchronousQueue holds no tasks: each execute hands off to an idle thread or starts a new
     * one, and once MAX_POOL_SIZE threads are busy the task goes to rejectHandler.
     */
    public BlockingQueue<Runnable> queue = new SynchronousQueue<>();
    /**
     * An {@link ExecutorService} for the ping tasks.
     */
    public ExecutorService executor;
    public ThreadFactory threadFactory;
    public RejectedExecutionHandler rejectHandler = RejectPolicy.instance;
    public ServerListResponse config;
    public final CountDownLatch pingLatch;
    public final CountDownLatch finishLatch;

    public PingExecutor(CountDownLatch countDownLatch, ServerListResponse config) {
        this.threadFactory = new ThreadFactory() {
            // The next serial number to be assigned
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AdvacnedAsyncTask #" + threadNumber.getAndIncrement());
                return thread;
            }
        };
        this.config = config;
        this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 5, TimeUnit.SECONDS, queue, threadFactory, rejectHandler);
        this.finishLatch = countDownLatch;
        int totalPingCount = 0;
        if (config.servers != null) {
            totalPingCount += config.servers.size();
        }
        if (config.vipServers != null) {
            totalPingCount += config.vipServers.size();
        }
        // Null lists add 0 here and are skipped by pingAll, so the count matches the tasks
        // submitted; with no servers, await returns at once.
        pingLatch = new CountDownLatch(totalPingCount);
        AppHelper.logDebug("totalPingCount = " + totalPingCount);
    }

    public final void pingAll(List<VpnServer> servers) {
        if (servers == null || servers.isEmpty()) {
            return;
        }
        for (VpnServer server : servers) {
            // execute can block in RejectPolicy when the pool is full, so this loop is throttled
            // to the pool's capacity.
            executor.execute(new ServerPingTask(server, pingLatch));
        }
    }

    @Override
    public void run() {
        //launch ping process
        pingAll(config.servers);
        pingAll(config.vipServers);

        try {
            pingLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // One pool per round: its threads end once the round is over.
        executor.shutdown();

        finishLatch.countDown();
    }
}
