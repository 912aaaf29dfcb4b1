/*
 * Drives IKEv2 VPN connections through a bound VPN state service and keeps the app's view of the
 * connection state. A connect goes through connectNextServer and startVpnService, which start the
 * VPN service and arm a 15 second countdown. The bound service then calls stateChanged, which maps
 * its state into pendingState and posts a StateUpdateTask to apply it on the handler. When an
 * applied DISABLED state ends an attempt early, handleRetry either marks the host failed and
 * refreshes and re-pings the server list (RefreshRetryTask, RetryListener, PingRetryTask) or gives
 * up in onConnectFailed. The connectingVpn flag in ServerManager decides whether a drop counts as
 * an interrupted attempt.
 */
package app.vpn.connect.agent;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.common.Preferences;
import app.common.util.AppContext;
import app.common.util.TimeUtils;
import app.helper.AppHelper;
import app.server.ServerManager;
import app.traffic.TrafficMonitor;
import app.vpn.event.VpnStateEvent;
import app.vpn.model.VpnServer;
import app.vpn.server.ServerListManager;

import com.alibaba.fastjson.JSON;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.ConnParam;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.DisConnParam;
import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.CharonVpnService;
import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.VpnStateService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through getInstance; it is both the listener registered with the VPN state service and
 * the callback of its own handler, which receives the traffic monitor's messages.
 */
public class ConnectAgent implements VpnStateService.Listener, Handler.Callback 
{
    public static ConnectAgent instance;
    
    /**
     * Handler(Callback) binds to the looper of the thread that creates the agent, so every delayed
     * task, state swap and traffic message here runs on that thread.
     */
    public final Handler handler = new Handler(this);
    public final Context context;
    
    /**
     * Cleared by startVpnService and by handleRetry once it has acted on a DISABLED state.
     */
    public boolean connecting = false;
    /**
     * One-shot gate: reportConnect sends a success report only while this is true, and clears it
     * when it does.
     */
    public boolean canReportConnect;
    /**
     * Set by StateUpdateTask each time CONNECTED is applied; stateChanged clears it on the first
     * disconnect report, so each connection is reported once.
     */
    public boolean canReportDisconnect;
    
    public long sessionId;
    /**
     * Base for the connect time in reportConnect; sessionId goes into both connect and disconnect
     * reports.
     */
    public long connectStartTime;
    
    /**
     * handleRetry schedules a retry only while this is below 5, and CountdownTask re-arms
     * connectingVpn only below 5.
     */
    public int retryCount = 0;
    /**
     * Position in the recent-server list of the next server to try; connectNextServer advances it
     * and wraps it to 0.
     */
    public int connIndex;
    
    /**
     * Only the two state-swap callables write connectionStatus, on the handler thread; other code
     * writes pendingState and posts a swap.
     */
    public ConnectState connectionStatus = ConnectState.DISABLED;
    public ConnectState pendingState;
    
    /**
     * Null until the binding completes and again after the service disconnects; stateChanged does
     * nothing while it is null.
     */
    public VpnStateService vpnService;
    /**
     * Reset by each startVpnService and set on CONNECTED; a disconnect is reported only if the
     * attempt reached CONNECTED.
     */
    public boolean everConnected;
    /**
     * True from startVpnService until the countdown fires or handleRetry handles the drop;
     * CountdownTask sends its timeout report only while it is set.
     */
    public boolean countdownActive;
    
    /**
     * Called by StateUpdateTask after each applied state change, on the handler thread.
     */
    public interface StateListener 
    {
        void stateChanged();
    }

    public final List<StateListener> listeners = new ArrayList();
    /**
     * Guards the binding callbacks' writes to vpnService.
     */
    public final Object lock = new Object();
    
    public final ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) 
        {
            AppHelper.logDebug("ConnectAgent onServiceConnected");
            try 
            {
                VpnStateService vpnStateService;
                synchronized (ConnectAgent.this.lock) 
                {
                	// The binder is cast to the service's local binder; any other binder type
                	// throws ClassCastException, which the catch below records.
                	ConnectAgent.this.vpnService = vpnStateService = ((VpnStateService.LocalBinder) iBinder).service;
                }
                // Registration happens outside the lock; from here on the service calls
                // stateChanged.
                vpnStateService.registerListener(ConnectAgent.this);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            AppHelper.logDebug("ConnectAgent onServiceDisconnected");
            synchronized (ConnectAgent.this.lock)
            {
                ConnectAgent.this.vpnService = null;
            }
        }
    };

    /**
     * Creates the agent on first use with the application context.
     */
    public static ConnectAgent getInstance() 
    {
        if (instance == null) 
        {
        	Application application = AppContext.getContext();
	        if (instance == null) 
	        {
	            instance = new ConnectAgent(application);
	        }
        }
        return instance;
    }

    public ConnectAgent(Context context) 
    {
        this.context = context.getApplicationContext();
        Intent intent = new Intent(this.context, VpnStateService.class);
        // BIND_AUTO_CREATE starts the service if needed. onServiceConnected then registers this
        // agent as a listener.
        this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        TrafficMonitor trafficMonitor = TrafficMonitor.getInstance();
        // Routes the traffic monitor's update messages to this handler under id 9202, then starts
        // the first update.
        trafficMonitor.handler = this.handler;
        trafficMonitor.updateMessage = 9202;
        TrafficMonitor.getInstance().updateTraffic();
    }
    
    public static boolean isConnected() {
        return getConnectionStatus() == ConnectState.CONNECTED;
    }

    public static ConnectState getConnectionStatus() {
        return getInstance().connectionStatus;
    }
    
    public static void stopConnection() {
        getInstance().stopVpnService();
    }
    
    /**
     * One shared instance, so cancelCountdown can remove exactly the task that startVpnService
     * posted.
     */
    public final Runnable countdownTimeoutTask = new CountdownTask(this);
    
    /**
     * A final failure: clears connectingVpn so no retry follows, counts the failure and marks the host
     * failed.
     */
    public final void onConnectFailed() 
    {
    	cancelCountdown();
        // Running total of final failures; it starts from 0 when the preference is unset.
        int connectFailedCount = Preferences.getIntWithDefault("pref_connect_failed_count", 0);
        Preferences.putInt("pref_connect_failed_count", connectFailedCount + 1);
        ServerManager.getInstance().setConnectingVpn(false);
        ServerManager.getInstance().markHostFailed();
        AppHelper.logDebug("CA-fail send conn fail event");
        EventBus.getDefault().post(new VpnStateEvent(3));
    }
    
    /**
     * Reacts to a changed connection state: stops the countdown once connected,
     * and after an unexpected disconnect retries with a refreshed server list
     * (in restricted regions, up to five times) or reports the failure.
     */
    public final void handleRetry() 
    {
        // connectingVpn means an attempt is in progress. disconnect and stopVpnService clear it, so a
        // user stop ends quietly.
        boolean isConnectingVpn = ServerManager.getInstance().connectingVpn;
        AppHelper.logDebug("ConnectAgent-connectionStatus = " + this.connectionStatus + " isConnectingVpn = " + isConnectingVpn);
        // Reached from StateUpdateTask only when the applied state actually changed, so each state
        // is handled once.
        if (this.connectionStatus == ConnectState.CONNECTED) 
        {
            cancelCountdown();
            // A success ends the attempt, so a later drop is not retried unless a new attempt sets
            // connectingVpn again.
            ServerManager.getInstance().setConnectingVpn(false);
        } 
        else if (this.connectionStatus == ConnectState.DISABLED && (isConnectingVpn || this.connecting)) 
        {
            // Both flags are reset before choosing, so a further DISABLED is not treated as the
            // same interrupted attempt.
            this.connecting = false;
            this.countdownActive = false;
            if (Preferences.isRestrictedRegion()) 
            {
	            // retryCount values 0 to 4 each schedule a retry, which makes five retries; the
	            // drop after that, with retryCount 5, ends in onConnectFailed.
	            if (this.retryCount < 5) 
	            {
	                ServerManager.getInstance().markHostFailed();
	                // FINDING is only queued, so listeners see it after the current DISABLED
	                // notification finishes.
	                setConnectState(ConnectState.FINDING);
	                this.handler.postDelayed(new RefreshRetryTask(this), 1000L);
	                this.retryCount++;
	            } 
	            else 
	            {
	                onConnectFailed();
	            }
            } 
            else 
            {
                onConnectFailed();
            }
        }
    }
    
    /**
     * Receives server list progress during a retry; only the ping callbacks act, and only while
     * connectingVpn still holds, so a user stop during the refresh ends the retry.
     */
    public class RetryListener implements ServerListManager.ServerListListener
    {
        public final ConnectAgent connectAgent = ConnectAgent.this;

        @Override
        public void onLoadStart() 
        {
            AppHelper.logDebug("CA-retry on load start, is connecting = " + ServerManager.getInstance().connectingVpn);
        }

        @Override
        public void onLoadFinish() 
        {
            AppHelper.logDebug("CA-retry on load finish, is connecting = " + ServerManager.getInstance().connectingVpn);
        }

        @Override
        public void onPingStart() 
        {
            boolean connectingVpn = ServerManager.getInstance().connectingVpn;
            AppHelper.logDebug("CA-retry on ping start, is connecting = " + connectingVpn);
            if (connectingVpn) 
            {
                ConnectAgent.this.setConnectState(ConnectState.PINGING);
            }
        }

        @Override
        public void onPingFinish() 
        {
            // connectingVpn is checked in PingRetryTask after the 1.5 second wait, not here.
            ConnectAgent.this.handler.postDelayed(new PingRetryTask(this), 1500L);
        }
    }
    
    /**
     * One instance, so RefreshRetryTask registers the same listener on every retry.
     */
    public final ServerListManager.ServerListListener retryListener = new RetryListener();
    
    public long countdownStart;
    
    /**
     * Removing a task that is not posted has no effect, so this can be called on every path.
     */
    public final void cancelCountdown() 
    {
        this.handler.removeCallbacks(this.countdownTimeoutTask);
        AppHelper.logObject("connectCountdown remove connect countdown...");
    }
    
    /**
     * Builds a connect report for the current server; failures are always sent, successes only
     * through the canReportConnect gate.
     */
    public final void reportConnect(boolean result, String errorMsg) 
    {
        try 
        {
            ConnParam connParam = ServerManager.getInstance().buildConnParam();
            VpnServer currentServer = ServerManager.getInstance().getCurrentServer();
            connParam.setConnIP(currentServer.host);
            // Fast-server picks are reported under a fixed label instead of their country.
            connParam.setConnCountryName(currentServer.fastServer ? "Fast Server" : currentServer.countryName);
            connParam.setConnPing(String.valueOf(currentServer.lastUsedMillis));
            connParam.setConnProtocol("IKEv2");
            connParam.setConnPort(String.valueOf(currentServer.natPort));
            connParam.setConnResult(result ? "1" : "0");
            connParam.setConnIndex(String.valueOf(this.connIndex));
            // abs keeps the reported connect time non-negative, whatever sign elapsed returns.
            connParam.setConnConsumeTime(String.valueOf(Math.abs(TimeUtils.elapsed(this.connectStartTime, 1))));
            if (!result) 
            {
                connParam.setErrorMsg(errorMsg);
            } 
            else 
            {
                connParam.setErrorMsg(null);
            }
            connParam.setSessionId(String.valueOf(this.sessionId));
            if (result) 
            {
                AppHelper.logDebug("ca-report ss connect can report = " + this.canReportConnect);
                if (this.canReportConnect) 
                {
                    this.canReportConnect = false;
                    AppHelper.reportConnection(this.context, connParam);
                }
            } 
            else 
            {
                AppHelper.reportConnection(this.context, connParam);
            }
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The state is read when the posted task runs, not now: after FINDING and then PINGING before
     * either task runs, the first task applies PINGING and the second finds nothing changed.
     */
    public void setConnectState(ConnectState connectState) {
        AppHelper.logDebug("CA set conn state = " + connectState);
        this.pendingState = connectState;
        StateSwapCallable stateChangeTask = new StateSwapCallable(this);
        this.handler.post(new StateUpdateTask(this, stateChangeTask));
    }

    @Override
    public boolean handleMessage(Message message) 
    {
        try 
        {
            // 9202 is the message id handed to the traffic monitor in the constructor
            if (message.what == 9202) 
            {
                TrafficMonitor.getInstance().updateTraffic();
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
    
    /** Connects to the server at the current index, wrapping around at the end of the list. */
    public final void connectNextServer() 
    {
    	List<VpnServer> recentServers = ServerManager.getInstance().getRecentServers();
        if (this.connIndex < recentServers.size()) 
        {
            VpnServer vpnServer = recentServers.get(this.connIndex);
            AppHelper.logDebug("CA strongswan connIndex = " + this.connIndex +
                    " host = " + vpnServer.host +  
                    " ping = " + vpnServer.lastUsedMillis + 
                    " size = " + recentServers.size());
            ServerManager.getInstance().setCurrentServer(vpnServer);
            Bundle extras = ServerManager.getInstance().buildServerBundle(vpnServer);
            startVpnService(extras);
            // Advanced after the start, so the next call moves on to the following server.
            this.connIndex++;
        } 
        else 
        {
            // Example: with three servers and connIndex 3, it resets to 0, and the recursive call
            // starts server 0 and leaves connIndex at 1.
            this.connIndex = 0;
            connectNextServer();
        }
    }
    
    public final void startVpnService(Bundle extras) 
    {
		this.connecting = false;
        // An earlier countdown is removed first, so only one 15 second timeout is pending per
        // attempt.
        cancelCountdown();
        this.countdownStart = System.currentTimeMillis();
        this.handler.postDelayed(this.countdownTimeoutTask, 15000L);
        AppHelper.logDebug("connectCountdown start connect countdown...");
        AppHelper.logDebug("start ss...");
        this.everConnected = false;
        this.countdownActive = true;
        // handleRetry treats a later DISABLED as an interrupted attempt only while this, or
        // connecting, is set.
        ServerManager.getInstance().setConnectingVpn(true);
        Intent intent = new Intent(this.context, CharonVpnService.class);
        intent.putExtras(extras);
        // From Android O a background app must use startForegroundService, and the started service
        // must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.context.startForegroundService(intent);
        } else {
            this.context.startService(intent);
        }
    }

    /**
     * Clears connectingVpn before disconnecting, so the coming DISABLED is not retried; it sends
     * the disconnect at once and does not queue DISCONNECTING.
     */
    public void stopVpnService() 
    {
        ServerManager.getInstance().setConnectingVpn(false);
        Intent intent = new Intent(this.context, CharonVpnService.class);
        intent.setAction("com.fast.speed.strongswan.CharonVpnService.DISCONNECT");
        this.context.startService(intent);
    }
    
    /**
     * Queues DISCONNECTING first so stateChanged can report the session when DISABLED follows,
     * then asks the service to disconnect 500 ms later through DisconnectTask.
     */
    public void disconnect() 
    {
        ServerManager.getInstance().setConnectingVpn(false);
        setConnectState(ConnectState.DISCONNECTING);
        this.handler.postDelayed(new DisconnectTask(this), 500L);
    }

    /**
     * Called by the VPN state service after each change of its state.
     */
    @Override
    public void stateChanged() 
    {
        ConnectState disconnecting = ConnectState.DISCONNECTING;
        VpnStateService.ErrorState noError = VpnStateService.ErrorState.NO_ERROR;
        VpnStateService vpnService = this.vpnService;
        if (vpnService != null) 
        {
            VpnStateService.State state = vpnService.getState();
            VpnStateService.ErrorState serviceError = this.vpnService.getErrorState();
            AppHelper.logDebug("ss state = " + state + " errorState = " + serviceError + " tempState = " + this.pendingState);
            // Reads pendingState before the switch below overwrites it: DISABLED after a queued
            // DISCONNECTING, with no error, marks a normal end of session.
            if (state == VpnStateService.State.DISABLED && this.pendingState == disconnecting && serviceError == noError) 
            {
                AppHelper.logDebug("ss disconnect... ever connected = " + this.everConnected);
                if (this.everConnected) 
                {
                	try 
                    {
                        long connDuration = ServerManager.getInstance().getConnectedSeconds();
                        AppHelper.logDebug("ca-report disconnect duration = " + connDuration + " can report = " + this.canReportDisconnect);
                        if (this.canReportDisconnect) 
                        {
                            // Cleared before sending, so a second DISABLED callback does not
                            // report the same session again.
                            this.canReportDisconnect = false;
                            // A zero-second session sends nothing but still uses up the flag.
                            if (connDuration > 0) 
                            {
                                ConnParam connParam = ServerManager.getInstance().buildConnParam();
                                if (connParam != null) {
                                    DisConnParam disConnParam = DisConnParam.createFromConnectParam(connParam);
                                    TrafficMonitor trafficMonitor = TrafficMonitor.getInstance();
                                    long lastRxBytes = trafficMonitor.lastRxBytes;
                                    long startRxBytes = trafficMonitor.getStartRxBytes();
                                    // Counts bytes since StateUpdateTask reset the start counters
                                    // on CONNECTED; a negative difference, such as last 5000 and
                                    // start 8000, becomes 0.
                                    long actTraffic = lastRxBytes - startRxBytes;
                                    if (actTraffic < 0) {
                                        actTraffic = 0;
                                    }
                                    long lastTxBytes = trafficMonitor.lastTxBytes;
                                    long startTxBytes = trafficMonitor.getStartTxBytes();
                                    long actTrafficTx = lastTxBytes - startTxBytes;
                                    if (actTrafficTx < 0) {
                                        actTrafficTx = 0;
                                    }
                                    disConnParam.setTxBytes(String.valueOf(actTrafficTx));
                                    disConnParam.setRxBytes(String.valueOf(actTraffic));
                                    disConnParam.setConnDuration(String.valueOf(connDuration));
                                    disConnParam.setSessionId(String.valueOf(this.sessionId));
                                    String json = JSON.toJSONString(disConnParam);
                                    AppHelper.logDebug("report ev conn dis = " + json);
                                    AppHelper.sendReport(this.context, json);
                                }
                            }
                        }
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                    }
                }
            }
            // The error is reported 1.2 seconds later by ConnectFailTask; pendingState is left
            // unchanged in this case.
            if (state == VpnStateService.State.CONNECTING && serviceError != noError) 
            {
                this.handler.postDelayed(new ConnectFailTask(this, serviceError), 1200L);
            } 
            else 
            {
                // map the service state onto the agent's pending state
                switch (state)
                {
                    default:
                        break;
                    case DISABLED:
                        this.pendingState = ConnectState.DISABLED;
                        break;
                    case CONNECTING:
                    	this.pendingState = ConnectState.CONNECTING;
                    	break;
                    case CONNECTED:
        				this.pendingState = ConnectState.CONNECTED;
        				this.everConnected = true;
        				AppHelper.logDebug("save connect success mode = %s", "IKEv2");
        				Preferences.putString("pref_last_connect_success_mode_key_6", "IKEv2");
        				// Called on each CONNECTED callback, but the success report goes out only
        				// while canReportConnect is set.
        				reportConnect(true, null);
                        break;
                    case DISABLING:
                    	this.pendingState = disconnecting;
                        break;
                }
            }
            // The swap runs on the handler thread, where handleRetry and the listeners then act on
            // the new state.
            StateSwapAltCallable callable = new StateSwapAltCallable(this);
            this.handler.post(new StateUpdateTask(this, callable));
        }
    }
}
