/*
 * Selects which endpoint a renderer queries and which renderer a chart builds.
 */
package de.renvovo.pricecharts;

public enum Country {
    AT, DE
}
