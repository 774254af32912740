/*
 * Holds one result's list of series, read only through a getter.
 */
package de.renvovo.pricecharts.models;

import java.util.List;

public class InfluxResult {
    private List<Series> series;

    public List<Series> getSeries() {
        return series;
    }
}
