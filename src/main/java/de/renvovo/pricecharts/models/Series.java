/*
 * One named series whose values are rows, each row a list of untyped objects, read through getters
 * only.
 */
package de.renvovo.pricecharts.models;

import java.util.List;

public class Series {
    private String name;
    private List<List<Object>> values;

    public String getName() {
        return name;
    }

    public List<List<Object>> getValues() {
        return values;
    }
}
