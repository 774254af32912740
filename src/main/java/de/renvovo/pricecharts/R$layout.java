/*
 * Identifier of the layout PriceHistoryChart inflates into itself.
 */
package de.renvovo.pricecharts;

public final class R$layout {
    public static final int pricehistory_chart = 2131493009;
}
