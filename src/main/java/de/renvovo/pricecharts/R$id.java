/*
 * View identifiers PriceHistoryChart uses to find its header, spinner, error text and chart.
 */
package de.renvovo.pricecharts;

public final class R$id {
    public static final int durationSpinner = 2131296466;
    public static final int header = 2131296508;
    public static final int network_error = 2131296650;
    public static final int price_history_chart = 2131296681;
}
