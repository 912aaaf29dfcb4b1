/*
 * Measures this app's network traffic from the per-UID byte counters and reports it to registered
 * listeners. The constructor records baseline counters in preferences. Each updateTraffic call,
 * when a handler is set, schedules the next update one second later. It then computes per-second
 * rates from the change since the previous call and totals since the baseline, and passes both
 * text strings and a numeric TrafficSample to every listener.
 */
package app.traffic;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.text.TextUtils;

import app.common.Preferences;
import app.common.util.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrafficMonitor {

    public interface TrafficListener {

        /**
         * Receives the totals since the baseline and the current speeds, formatted by formatSpeed
         * in 1024-based byte units without "/s".
         */
        void onTrafficUpdate(String rx, String tx, String rxSpeed, String txSpeed);

        void onTrafficUpdate(TrafficSample sample);
    }

    public static TrafficMonitor instance;

    public List<TrafficListener> listeners = new ArrayList<>();

    public String rxTotalText;
    public String txTotalText;
    public String rxSpeedText;
    public String txSpeedText;

    public Handler handler;
    public int updateMessage;

    /**
     * The value -1 marks a baseline that has not been loaded, and the getters then read it from
     * preferences; the constructor replaces it at once.
     */
    public long startRxBytes = -1L;
    public long startTxBytes = -1L;
    public long lastRxBytes;
    public long lastTxBytes;
    public long lastTimeMillis;

    public TrafficMonitor() {
        startRxBytes = getUidRxBytes();
        Preferences.putLong("key_start_rx_bytes", startRxBytes);
        startTxBytes = getUidTxBytes();
        Preferences.putLong("key_start_tx_bytes", startTxBytes);
        lastRxBytes = getUidRxBytes();
        lastTxBytes = getUidTxBytes();
        lastTimeMillis = System.currentTimeMillis();
    }

    public long getStartRxBytes() {
        if (startRxBytes == -1) {
            // Falls back to the saved baseline, or to 0 when none was stored, in which case the
            // totals cover the whole counter.
            startRxBytes = Preferences.getLongWithDefault("key_start_rx_bytes", 0L);
        }
        return startRxBytes;
    }

    public long getStartTxBytes() {
        if (startTxBytes == -1) {
            startTxBytes = Preferences.getLongWithDefault("key_start_tx_bytes", 0L);
        }
        return startTxBytes;
    }

    public static long getUidRxBytes() {
        Context context = AppContext.getContext();
        long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        // TrafficStats returns -1 (UNSUPPORTED) when per-UID counts are unavailable; mapping that
        // to 0 keeps a negative value out of the subtractions in updateTraffic.
        return bytes == -1 ? 0 : bytes;
    }

    public static long getUidTxBytes() {
        Context context = AppContext.getContext();
        long bytes = TrafficStats.getUidTxBytes(context.getApplicationInfo().uid);
        return bytes == -1 ? 0 : bytes;
    }

    /**
     * Restarts the totals from now, in both memory and preferences, so that a later fallback read
     * agrees.
     */
    public void resetStartBytes() {
        startRxBytes = getUidRxBytes();
        Preferences.putLong("key_start_rx_bytes", startRxBytes);
        startTxBytes = getUidTxBytes();
        Preferences.putLong("key_start_tx_bytes", startTxBytes);
    }

    /**
     * Bytes scale by 1024 with B, KB, MB; isNet converts to bits and scales by 1000. For example,
     * 1536 bytes gives exp 1, "K" and 1.5, printed without decimals as "2 KB"; 200 bytes with
     * isNet is 1600 bits, shown as "1.6 kbit".
     */
    public static String formatSpeed(long bytes, boolean isNet) {
        String result = "";
        if (isNet) {
            bytes = bytes * 8;
        }
        int unit = isNet ? 1000 : 1024;
        if (bytes < unit) {
            result = bytes + (isNet ? " bit" : " B");
        } else {
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (isNet ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
            if (isNet) {
                result = String.format(Locale.ENGLISH, "%.1f %sbit", bytes / Math.pow(unit, exp), pre);
            } else {
                if (TextUtils.equals(pre, "K")) {
                    result = String.format(Locale.ENGLISH, "%.0f %sB", bytes / Math.pow(unit, exp), pre);
                } else {
                    result = String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
                }
            }
        }
        return result;
    }

    public void updateTraffic() {
        if (handler != null) {
            // Posts the next message first, so a handler that calls back here keeps a one-second
            // cycle; while handler is null, nothing is measured and no listener is called.
            handler.sendEmptyMessageDelayed(updateMessage, 1000L);
            // bytes per second since the previous update
            long intervalMillis = System.currentTimeMillis() - lastTimeMillis;
            // The rate is bytes since the last call divided by elapsed seconds: 5120 bytes over
            // 2000 ms gives 2560 B/s, shown as "3 KB" and sent as 3 "KB/s".
            double rxRate = ((getUidRxBytes() - lastRxBytes) * 1.0) / (intervalMillis * 1.0 / 1000);
            intervalMillis = System.currentTimeMillis() - lastTimeMillis;
            double txRate = ((getUidTxBytes() - lastTxBytes) * 1.0) / (intervalMillis * 1.0 / 1000);

            lastRxBytes = getUidRxBytes();
            lastTxBytes = getUidTxBytes();
            long curRxBytes = lastRxBytes - getStartRxBytes();
            long curTxBytes = lastTxBytes - getStartTxBytes();
            lastTimeMillis = System.currentTimeMillis();

            rxTotalText = formatSpeed(curRxBytes, false);
            txTotalText = formatSpeed(curTxBytes, false);
            rxSpeedText = formatSpeed(Math.round(rxRate), false);
            txSpeedText = formatSpeed(Math.round(txRate), false);

            TrafficSample sample = new TrafficSample();
            RateValue rx = toRateValue(Math.round(rxRate), false);
            RateValue tx = toRateValue(Math.round(txRate), false);
            sample.rxRate = rx.value;
            sample.rxRateUnit = rx.unit;
            sample.txRate = tx.value;
            sample.txRateUnit = tx.unit;

            for (TrafficListener listener : listeners) {
                listener.onTrafficUpdate(rxTotalText, txTotalText, rxSpeedText, txSpeedText);
                listener.onTrafficUpdate(sample);
            }
        }
    }

    /**
     * Scales the same way as formatSpeed but rounds the number to a whole value and adds "/s" to
     * the unit; for example, 3,145,728 bytes gives exp 2 and 3 "MB/s".
     */
    public static RateValue toRateValue(long bytes, boolean isNet) {
        RateValue rateValue = new RateValue();
        if (isNet) {
            bytes = bytes * 8;
        }
        int unit = isNet ? 1000 : 1024;
        if (bytes < unit) {
            rateValue.value = bytes;
            rateValue.unit = isNet ? "bit/s" : "B/s";
        } else {
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (isNet ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
            rateValue.value = Math.round(bytes / Math.pow(unit, exp));
            if (isNet) {
                rateValue.unit = pre + "bit/s";
            } else {
                rateValue.unit = pre + "B/s";
            }
        }
        return rateValue;
    }

    /**
     * Double-checked creation, so that only the first caller constructs the monitor and records
     * the baseline.
     */
    public static TrafficMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficMonitor.class) {
                if (instance == null) {
                    instance = new TrafficMonitor();
                }
            }
        }
        return instance;
    }
}
