/*
 * Colours map stations on a green-to-red scale by price. getColorValues first widens the stored
 * lowest/highest prices from the stations, then gives each station the colour for its price.
 * lowestPrice and highestPrice persist on the instance, so repeated calls on one object can only
 * widen the range. The text getters report that same range.
 */
package sprit.preis.utils;

import android.graphics.Color;

import java.util.Collection;

import sprit.preis.models.MapStation;

public class ColorAndPrice {

    private static final Integer hueValues[] = {0xFF00FF00, 0xFF7FFF00, 0xFFAAFF00, 0xFFD4FF00, 0xFFFFD400, 0xFFFFAA00, 0xFFFF7F00, 0xFFFF5400, 0xFFFF2A00, 0xFFFF0000};

    /**
     * Prices at or below this value are never taken as the lowest price.
     */
    private double sanityZeroOffset = 0.5;
    private double lowestPrice = 100;
    private double highestPrice = 0;

    public String getTextLowest() {
        return String.format("%.3f €", lowestPrice);
    }

    public String getTextHighest() {
        return String.format("%.3f €", highestPrice);
    }

    public void getColorValues(Collection<MapStation> stations) {
        updateMinMax(stations);
        for (MapStation mapStation : stations) {
            // A station without a price is coloured as the highest price, which puts it at the red
            // end.
            double price = mapStation.station.getPrice() == null ? highestPrice : mapStation.station.getPrice();
            int color = getColorHue(lowestPrice, highestPrice, price, stations.size());
            mapStation.assignHueValueWithFlag(color);
        }
    }

    /**
     * Example: min 1.0, max 2.0, size 4, price 1.75 gives range 1.0, step 127.5, cutSize 0.25 and
     * priceStep 3. Price is above 1.5, so red is 255 and green is (int)(127.5*1) = 127. At price
     * 1.25, priceStep is 1, green stays 255 and red is 127.
     */
    public int getColorHue(double min, double max, double price, double size) {

        if (price == 0 ) {
            price = max;
        }

        double priceRange = max - min;
        double step = 510d / size;
        double cutSize = priceRange / size;

        int priceStep = (int) ((price - min) / cutSize);

        int red;
        int green;
        if (price > (priceRange/2) + min) { // rot mehr
            red = 255;
            green = (int) (step * (size - priceStep));
        }
        else {
            green = 255;
            red = (int) (step * priceStep);
        }
        return Color.argb(255, red, green, 0);
    }


    private void updateMinMax(Collection<MapStation> stations) {
        for (MapStation mapStation : stations) {

            Double price = mapStation.station.getPrice();
            if (price == null) { // ignore invalid
                continue;
            }
            if (price > highestPrice) {
                highestPrice = price;
            }

            if (price < lowestPrice  && price > sanityZeroOffset){
                lowestPrice = price;
            }
        }
        // Equal extremes would make the price range zero and the division in getColorHue
        // undefined, so the top is nudged up.
        if (highestPrice == lowestPrice)
            highestPrice=highestPrice+0.001;

    }
}
