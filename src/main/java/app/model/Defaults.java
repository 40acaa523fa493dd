/*
 * Holds shared, mutable static defaults of 20000 for connect and read timeouts.
 */
package app.model;

public class Defaults {

    public static int connectTimeout = 20000;
    public static int readTimeout    = 20000;
}
