/*
 * Numeric receive and send rates with their unit labels, filled by updateTraffic for listeners.
 */
package app.traffic;

public class TrafficSample {

    public double rxRate;
    public String rxRateUnit;
    public double txRate;
    public String txRateUnit;
}
