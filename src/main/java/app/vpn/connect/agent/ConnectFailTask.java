/*
 * Delayed failure report posted by ConnectAgent.stateChanged when the service is still CONNECTING
 * with an error; it sends a failed connect report named after the error constant and changes no
 * state.
 */
package app.vpn.connect.agent;

import app.helper.AppHelper;

import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.VpnStateService;


public final class ConnectFailTask implements Runnable
{
	public final ConnectAgent agent;
    public final VpnStateService.ErrorState errorState;
    
    public ConnectFailTask(ConnectAgent connectAgent, VpnStateService.ErrorState errorState) {
		this.agent = connectAgent;
        this.errorState = errorState;
	}

    @Override
    public final void run() 
    {
        AppHelper.logDebug("ss conn failed...");
        agent.reportConnect(false, errorState.name());
    }
}
