/*
 * Fetches the server list from the stub server and checks how the parser maps the response into
 * servers, VIP servers and top-level settings.
 */
package app.config.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.query.UrlBuilder;
import app.server.fetch.ServerFetchTask;
import app.vpn.model.ServerListResponse;
import app.vpn.model.VpnServer;

import com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray.V2ray;

import java.util.concurrent.FutureTask;

import org.junit.Test;

import testutil.AppTest;

public class ConfigParserTest extends AppTest {

    @Test
    public void parsesTheServedConfig() throws Exception {
        startServer();
        String url = UrlBuilder.buildUrl(V2ray.d(app(), UrlBuilder.buildQueryString()));
        FutureTask<Object> fetch = new FutureTask<>(new ServerFetchTask(app(), url));
        new Thread(fetch).start();
        // The fetch runs on its own thread while the test polls isDone, so the get below returns
        // without blocking.
        idleUntil(fetch::isDone);

        ServerListResponse config = ConfigParser.parseConfig((String) fetch.get());
        assertEquals(6, config.servers.size());
        // The third of the six servers is the German one, checked field by field.
        VpnServer de = config.servers.get(2);
        assertEquals("DE", de.countryCode);
        assertEquals("Germany", de.countryName);
        assertEquals("127.0.0.4", de.host);
        assertEquals(4500, de.natPort);
        assertEquals("stub", de.password);
        assertEquals(4.2, de.speedRate, 0);
        // VIP servers come in a list apart from the regular ones.
        assertEquals("127.0.0.8", config.vipServers.get(0).host);
        assertEquals("US", config.fastestLocation);
        assertEquals(0, config.minVersion);
        assertEquals("", config.nextApi);
        assertTrue(config.notices.isEmpty());
    }
}
