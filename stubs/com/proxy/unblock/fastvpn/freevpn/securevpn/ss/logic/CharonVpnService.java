/*
 * Stand-in for the native VPN engine and its TUN device, which can't run here. "Connecting" opens
 * a plain TCP socket to the server's host and port and keeps it open until disconnect; when nothing
 * answers, the state stays CONNECTING with an error. Each step goes to VpnStateService and to
 * files/charon.log, and each connect logs the apps it routes: the per-app choice of ProxyActivity.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.Preferences;

public class CharonVpnService extends Service {

    public static final String DISCONNECT_ACTION = "com.fast.speed.strongswan.CharonVpnService.DISCONNECT";
    private static final String KEY_HOST = "lllllll1";
    private static final String KEY_PORT = "l1111l1l";
    private static final String CHANNEL_ID = "myvpn_bg";
    private static final int NOTIFICATION_ID = 4401;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    // One connection per process, whichever service instance handles the intent.
    private static final Object lock = new Object();
    private static Socket socket;
    private static int generation;
    private static String target = "-";
    private static VpnStateService.State lastState = VpnStateService.State.DISABLED;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final File logFile = new File(getFilesDir(), "charon.log");
        if (intent != null && DISCONNECT_ACTION.equals(intent.getAction())) {
            // Sent with plain startService, so no startForeground here.
            disconnect(logFile);
            stopForegroundCompat();
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle extras = intent == null ? null : intent.getExtras();
        final String host = extras == null ? null : extras.getString(KEY_HOST);
        final int port = extras == null ? 0 : extras.getInt(KEY_PORT, 0);
        final int myGeneration;
        synchronized (lock) {
            closeSocket();
            myGeneration = ++generation;
            target = host + ":" + port;
            setState(logFile, VpnStateService.State.CONNECTING, VpnStateService.ErrorState.NO_ERROR);
            log(logFile, "routing " + routedApps());
            goForeground();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(logFile, host, port, myGeneration);
            }
        }, "charon-connect").start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (lock) {
            generation++;
            closeSocket();
            if (lastState != VpnStateService.State.DISABLED) {
                setState(new File(getFilesDir(), "charon.log"),
                        VpnStateService.State.DISABLED, VpnStateService.ErrorState.NO_ERROR);
            }
        }
        super.onDestroy();
    }

    private void connect(File logFile, String host, int port, int myGeneration) {
        Socket s = new Socket();
        synchronized (lock) {
            if (myGeneration != generation) {
                return;
            }
            socket = s;
        }
        VpnStateService.ErrorState error;
        try {
            if (host == null || host.isEmpty()) {
                throw new UnknownHostException("no host");
            }
            // An unresolved address makes connect throw UnknownHostException.
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            synchronized (lock) {
                if (myGeneration == generation) {
                    setState(logFile, VpnStateService.State.CONNECTED, VpnStateService.ErrorState.NO_ERROR);
                    return;
                }
            }
            closeQuietly(s);
            return;
        } catch (UnknownHostException e) {
            error = VpnStateService.ErrorState.LOOKUP_FAILED;
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            error = VpnStateService.ErrorState.UNREACHABLE;
        }
        closeQuietly(s);
        synchronized (lock) {
            // A disconnect or a newer connect has already taken over.
            if (myGeneration != generation) {
                return;
            }
            socket = null;
            // As the real engine does, the state stays CONNECTING with the error set; the app
            // ends the attempt with DISCONNECT.
            setState(logFile, VpnStateService.State.CONNECTING, error);
        }
    }

    private static void disconnect(File logFile) {
        synchronized (lock) {
            generation++;
            setState(logFile, VpnStateService.State.DISABLING, VpnStateService.ErrorState.NO_ERROR);
            closeSocket();
            setState(logFile, VpnStateService.State.DISABLED, VpnStateService.ErrorState.NO_ERROR);
        }
    }

    private static void closeSocket() {
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The apps the tunnel takes, from the keys ProxyActivity saves: "all apps" when all are allowed
     * or none is picked (a VPN that allows no app in particular takes all), else the package names.
     */
    private static String routedApps() {
        String apps = Preferences.getString("key_allow_app_list_1");
        if (Preferences.getBooleanWithDefault("key_if_allowed_all_apps_1", true) || apps == null || apps.isEmpty()) {
            return "all apps";
        }
        return apps.substring(0, apps.length() - 1);
    }

    private static void setState(File logFile, VpnStateService.State state, VpnStateService.ErrorState error) {
        lastState = state;
        VpnStateService.setState(state, error);
        log(logFile, state + " " + target + " " + error);
    }

    private static void log(File logFile, String line) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException ignored) {
        }
    }

    private void goForeground() {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        try {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "VPN", NotificationManager.IMPORTANCE_MIN));
            }
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_lock_lock)
                    .setContentTitle("VPN")
                    .setOngoing(true)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void stopForegroundCompat() {
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
    }
}
