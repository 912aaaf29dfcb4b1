/*
 * Checks how ServerManager picks a default server from the user's country and the stored location
 * rules, and that reloading the server list adds VIP entries once. defaultServerFor drops the
 * singleton before each pick, so every country setting is read by a fresh manager.
 */
package app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.common.Preferences;
import app.vpn.model.VpnServer;

import java.util.List;

import org.junit.Test;

import testutil.AppTest;

public class ServerManagerTest extends AppTest {

    private VpnServer defaultServerFor(String country) {
        Preferences.putString(Preferences.KEY_USER_COUNTRY_TEST, country);
        // Without this reset, getInstance would hand back the manager that already holds the
        // previous pick.
        ServerManager.instance = null;
        ServerManager.getInstance().selectDefaultServer();
        return ServerManager.getInstance().getCurrentServer();
    }

    @Test
    public void defaultServerFollowsTheCountryRules() {
        Preferences.putString("pref_default_location_map_key_6", "{\"IR\":[\"DE\"],\"ALL\":[\"US\",\"NL\"]}");
        assertEquals("127.0.0.4", defaultServerFor("IR").host);
        assertEquals("127.0.0.2", defaultServerFor("JP").host);
        assertEquals(List.of("US", "NL"), ServerManager.getInstance().getDefaultLocation());

        Preferences.putString("pref_default_location_map_key_6", null);
        Preferences.putInt("pref_key_default_us", 1);
        assertEquals("127.0.0.2", defaultServerFor("IR").host);
        Preferences.putInt("pref_key_default_us", 0);
        VpnServer any = defaultServerFor("IR");
        assertTrue(ServerManager.getInstance().loadServerList().contains(any));
    }

    @Test
    public void vipServersAreAppendedOnce() {
        // One regular and one VIP server; after two loads the list must still hold 2, so a reload
        // does not append the VIP entry again.
        Preferences.putString("lllllllll1", "{\"servers\":[{\"host\":\"127.0.0.2\",\"country\":\"US\"}],"
                + "\"vip_servers\":[{\"host\":\"127.0.0.8\",\"country\":\"GB\"}]}");
        ServerManager manager = ServerManager.getInstance();
        manager.loadServerList();
        assertEquals(2, manager.loadServerList().size());
    }
}
