/*
 * Holds one scaled rate as a number with its unit label, such as 3 and "MB/s".
 */
package app.traffic;

public class RateValue {

    public double value;
    public String unit;
}
