/*
 * Carries an integer VPN state over the event bus; isConnected is true only when the state equals
 * 1.
 */
package app.vpn.event;

import app.vpn.connect.agent.ConnectState;

public class VpnStateEvent {

    public int state;

    public VpnStateEvent(int state) {
        this.state = state;
    }

    public VpnStateEvent(ConnectState state) {
        this.state = 4;
    }

    public boolean isConnected() {
        return state == 1;
    }
}
