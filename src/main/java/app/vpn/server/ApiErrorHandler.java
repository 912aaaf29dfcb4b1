package app.vpn.server;

import app.common.Preferences;

import d.b.b.q;
import d.b.b.u;

/**
 * Error callback for the same lookup; it never changes the cached response.
 */
public final class ApiErrorHandler implements q.a {
    public static final ApiErrorHandler instance = new ApiErrorHandler();

    @Override
    public final void c(u error) {
        // Any exception is printed and swallowed, so errors never reach the caller.
        try {
            error.getMessage();
            Preferences preferences = Preferences.instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
