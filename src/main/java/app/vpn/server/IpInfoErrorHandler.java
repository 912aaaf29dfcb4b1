package app.vpn.server;

import app.common.Preferences;

import d.b.b.q;
import d.b.b.u;

/**
 * Error callback for the IP info lookup; the cached response is never touched.
 */
public final class IpInfoErrorHandler implements q.a {
    public static final IpInfoErrorHandler instance = new IpInfoErrorHandler();

    @Override
    public final void c(u error) {
        // Exceptions are printed and swallowed, so error callbacks never propagate further.
        try {
            error.getMessage();
            Preferences preferences = Preferences.instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
