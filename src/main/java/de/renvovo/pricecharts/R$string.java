/*
 * String resource identifiers for the chart description and the network error text.
 */
package de.renvovo.pricecharts;

public final class R$string {
    public static final int chartdescription = 2131755083;
    public static final int network_error = 2131755263;
}
