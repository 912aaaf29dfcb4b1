/*
 * Keeps one process-wide Volley request queue and an image loader built on it. getInstance creates
 * the holder on first call, and its constructor builds the queue through createQueue. That queue
 * is disk-cached, and its HTTP stack passes every URL through STUB_SERVER_REWRITER. The
 * constructor then wraps the queue in an ImageLoader with a small in-memory bitmap cache.
 */
package app.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class RequestQueueHolder {

    public static RequestQueueHolder instance;

    /**
     * With the system property stub.server set (for example http://127.0.0.1:8089), every
     * request goes to that server with its path and query; unset, URLs are left as they are.
     */
    public static final HurlStack.UrlRewriter STUB_SERVER_REWRITER = new HurlStack.UrlRewriter() {
        @Override
        public String rewriteUrl(String originalUrl) {
            String stubServer = System.getProperty("stub.server");
            if (stubServer == null || stubServer.isEmpty()) {
                return originalUrl;
            }
            try {
                return stubServer + new URL(originalUrl).getFile();
            } catch (MalformedURLException e) {
                return originalUrl;
            }
        }
    };
    public final Context context;
    public RequestQueue queue;
    public final ImageLoader imageLoader;

    /**
     * Synchronized so that concurrent first callers share one holder; only the first call's
     * context is kept, and later arguments are ignored.
     */
    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public RequestQueueHolder(Context context) {
        this.context = context;
        queue = createQueue();
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            // LruCache counts each entry as 1 unless sizeOf is overridden, so this holds at most
            // 20 bitmaps and evicts the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Returns the existing queue when one is set, so repeated calls never start a second queue.
     */
    public RequestQueue createQueue() {
        if (queue == null) {
            Context context = this.context.getApplicationContext();

            Network network = new BasicNetwork(new HurlStack(STUB_SERVER_REWRITER));
            File cacheDir = new File(context.getCacheDir(), "volley");
            Cache cache = new DiskBasedCache(cacheDir);

            queue = new RequestQueue(cache, network);
            queue.start();
        }
        return queue;
    }
}
