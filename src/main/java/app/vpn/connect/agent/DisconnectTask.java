/*
 * Asks the VPN service to disconnect by starting it with the disconnect action;
 * ConnectAgent.disconnect posts it 500 ms after queueing DISCONNECTING, and it leaves
 * connectingVpn as it is.
 */
package app.vpn.connect.agent;

import android.content.Intent;

import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.CharonVpnService;


public final class DisconnectTask implements Runnable 
{
	public final ConnectAgent agent;
    
    public DisconnectTask(ConnectAgent connectAgent) {
		this.agent = connectAgent;
	}

	@Override
	public final void run() 
	{
        Intent intent = new Intent(agent.context, CharonVpnService.class);
        intent.setAction("com.fast.speed.strongswan.CharonVpnService.DISCONNECT");
        agent.context.startService(intent);
    }
}
