/*
 * Checks that a TextRequest added to the app's request queue POSTs its body to an HTTP endpoint
 * and hands the reply to its listener on the Android main thread. A JDK HttpServer on a loopback
 * port records the method and body of each call to /report.php and answers "ok". The test then
 * pumps the Robolectric main looper until a reply arrives or ten seconds pass, and compares both
 * sides.
 */
package app.query;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.query.text.TextRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextRequestTest {

    /** A JSON body POSTed through the app's queue, as ReportHttpHandler sends its reports. */
    @Test
    public void postsBodyAndDeliversReplyOnMainThread() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress when the URL
        // is built; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report.php", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Method and body go into one string, so a single assertion checks both, e.g. "POST
            // {"eventId":"ad_show"}".
            received.set(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            byte[] reply = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            AtomicReference<String> reply = new AtomicReference<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report.php";
            // Both listeners write the same reference, so a failure shows as "error ..." in the
            // first assertEquals instead of as a ten-second timeout.
            TextRequest request = new TextRequest(1, url, "{\"eventId\":\"ad_show\"}", reply::set, error -> reply.set("error " + error));
            RequestQueueHolder.getInstance(RuntimeEnvironment.getApplication()).createQueue().add(request);
            long deadline = System.currentTimeMillis() + 10000;
            // The reply is delivered through the main looper, which here runs queued tasks only
            // when idled; the sleep gives the network thread time between passes.
            while (reply.get() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("ok", reply.get());
            assertEquals("POST {\"eventId\":\"ad_show\"}", received.get());
        } finally {
            // stop(0) frees the port at once, even when an assertion above has thrown.
            server.stop(0);
        }
    }
}
