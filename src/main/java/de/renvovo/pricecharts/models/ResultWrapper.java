/*
 * Top-level holder for a list of results, exposed through a getter with no setter.
 */
package de.renvovo.pricecharts.models;

import java.util.List;

public class ResultWrapper {
    private List<InfluxResult> results;

    public List<InfluxResult> getResults() {
        return results;
    }
}
