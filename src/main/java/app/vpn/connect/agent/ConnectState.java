/*
 * Connection phases stored as the agent's pending and current state and sent out with state
 * events.
 */
package app.vpn.connect.agent;

public enum ConnectState
{
    SELECTING, LOADING, DISABLED, CONNECTING, CONNECTED, TESTING, OPTIMIZING, DISCONNECTING, AUTH_ERROR, FINDING, PINGING;
}
