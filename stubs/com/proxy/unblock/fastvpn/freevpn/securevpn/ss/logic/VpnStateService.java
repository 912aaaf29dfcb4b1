/*
 * Stand-in for the VPN engine's state service, which can't run here. It holds the engine state
 * and error, set by CharonVpnService, and tells bound listeners on the main thread. Changes take
 * effect when the main looper runs them (under Robolectric: idle the main looper).
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {

    public enum State { DISABLED, CONNECTING, CONNECTED, DISABLING }

    public enum ErrorState { NO_ERROR, AUTH_FAILED, PEER_AUTH_FAILED, LOOKUP_FAILED, UNREACHABLE, GENERIC_ERROR }

    public interface Listener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public final VpnStateService service = VpnStateService.this;
    }

    // Static, so a change made before any binding is still seen afterwards.
    private static volatile State state = State.DISABLED;
    private static volatile ErrorState errorState = ErrorState.NO_ERROR;
    private static volatile VpnStateService current;

    private final IBinder binder = new LocalBinder();
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
    }

    @Override
    public void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public void registerListener(final Listener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // A listener that binds while a connection is under way hears about it once.
        if (state != State.DISABLED) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.stateChanged();
                }
            });
        }
    }

    public void unregisterListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Called by CharonVpnService from any thread. The change is applied and told to listeners on
     * the main thread, in call order, so each listener sees every step.
     */
    public static void setState(final State newState, final ErrorState newError) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                state = newState;
                errorState = newError;
                VpnStateService service = current;
                if (service != null) {
                    service.notifyListeners();
                }
            }
        });
    }

    private void notifyListeners() {
        List<Listener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.stateChanged();
        }
    }
}
