/*
 * Handles a delivered broadcast by writing one log line and does not use the context or the intent
 * contents.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.AppLog;

/**
 * 监听开机启动时,应用的接收器
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An exception thrown by the logging call is printed and swallowed, so it does not leave
        // onReceive.
        try {
            AppLog.log("BootReceiver onReceive start service");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
