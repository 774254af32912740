/*
 * Renders Austrian price history: the country is fixed at construction, and each render stores the
 * description before fetching the requested hours.
 */
package de.renvovo.pricecharts;

import com.github.mikephil.charting.charts.LineChart;

public class AustriaPriceChartRenderer extends PriceChartRenderer {

    public AustriaPriceChartRenderer(String id, LineChart chart, ErrorDisplay errorDisplay) {
        super(Country.AT, id, chart, errorDisplay);
    }

    public void render(int duration, String description) {
        this.description = description;
        getPriceHistory(duration);
    }
}
