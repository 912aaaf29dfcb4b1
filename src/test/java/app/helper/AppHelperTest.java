/*
 * Tests how the two stored IP lookups feed the ad and connect reports, and that reports reach the
 * stub server's report file as one JSON object per line once the VPN is connected.
 */
package app.helper;

import static org.junit.Assert.assertEquals;

import app.common.Preferences;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectState;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.AdEventParam;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.ConnParam;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import testutil.AppTest;

public class AppHelperTest extends AppTest {

    /**
     * A lookup answer with the address under query, the provider under isp and the AS number with
     * its name under as.
     */
    static final String IP_API = "{\"status\":\"success\",\"country\":\"Netherlands\",\"countryCode\":\"NL\","
            + "\"regionName\":\"North Holland\",\"city\":\"Amsterdam\",\"lat\":52.37,\"lon\":4.89,"
            + "\"isp\":\"KPN B.V.\",\"org\":\"KPN\",\"as\":\"AS1136 KPN B.V.\",\"query\":\"198.51.100.7\"}";
    /**
     * The other answer shape: address under ip, AS number and owner together under org, position
     * as one loc string.
     */
    static final String IP_INFO = "{\"ip\":\"198.51.100.8\",\"city\":\"Berlin\",\"region\":\"Berlin\","
            + "\"country\":\"DE\",\"loc\":\"52.52,13.40\",\"org\":\"AS3320 Deutsche Telekom AG\"}";

    @Test
    public void bothIpLookupsFillWhatTheirReadersRead() {
        Preferences.putString("pref_last_ip_api_key_3", IP_API);
        AdEventParam ad = AppHelper.createAdEventParam();
        assertEquals("198.51.100.7", ad.ip);
        assertEquals("NL", ad.country);
        // The ad report takes its isp from the as field, while the connect report below takes the
        // plain isp field.
        assertEquals("AS1136 KPN B.V.", ad.isp);
        ConnParam conn = ServerManager.getInstance().buildConnParam();
        assertEquals("198.51.100.7", conn.ip);
        assertEquals("KPN B.V.", conn.isp);

        // Once this record is stored, it is expected to win over the IP_API one for both reports.
        Preferences.putString("pref_last_ip_info_key_3", IP_INFO);
        ad = AppHelper.createAdEventParam();
        assertEquals("198.51.100.8", ad.ip);
        assertEquals("DE", ad.country);
        assertEquals("AS3320 Deutsche Telekom AG", ad.isp);
        // Clearing the built connParam makes the next build read the new lookup instead of keeping
        // the earlier values.
        ServerManager.getInstance().connParam = null;
        assertEquals("AS3320 Deutsche Telekom AG", ServerManager.getInstance().buildConnParam().isp);
    }

    @Test
    public void reportsReachTheReportSinkAsJsonOnceConnected() {
        startServer();
        Preferences.putString("pref_last_ip_info_key_3", IP_INFO);
        // Sent before the connected state; only two lines are expected, so this click is not among
        // them.
        AppHelper.reportAdClick("vpn_qidong", "stub-vpn_qidong-int", "0");
        ServerManager manager = ServerManager.getInstance();
        manager.onConnectStateChanged(ConnectState.CONNECTED);
        AppHelper.reportAdClick("vpn_conn", "stub-vpn_conn-int", "0");
        ConnParam param = manager.buildConnParam();
        param.setConnResult("1");
        AppHelper.reportConnection(app(), param);
        idleUntil(() -> lines().size() >= 2);

        assertEquals(2, lines().size());
        JSONObject click = report("ad_click");
        assertEquals("vpn_conn", click.getString("adPlace"));
        assertEquals("stub-vpn_conn-int", click.getString("adKey"));
        // connIp holds the host of the current server.
        assertEquals(manager.getCurrentServer().host, click.getString("connIp"));
        assertEquals("198.51.100.8", click.getString("ip"));
        assertEquals("DE", click.getString("country"));
        assertEquals(app().getPackageName(), click.getString("pk"));
        JSONObject conn = report("connResult");
        assertEquals("1", conn.getString("connResult"));
        assertEquals("IKEv2", conn.getString("connType"));
        assertEquals("AS3320 Deutsche Telekom AG", conn.getString("isp"));
        // Both reports carry the same uuid.
        assertEquals(click.getString("uuid"), conn.getString("uuid"));
    }

    /**
     * Returns the first line containing the text, parsed as JSON; no match fails the test.
     */
    private JSONObject report(String containing) {
        for (String line : lines()) {
            if (line.contains(containing)) {
                return JSON.parseObject(line);
            }
        }
        throw new AssertionError("no report with " + containing);
    }

    private List<String> lines() {
        try {
            return Files.readAllLines(server.reportFile().toPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
