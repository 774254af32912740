/*
 * Orders stations by ascending price, putting stations whose price reads as zero after all priced
 * ones.
 */
package sprit.preis.utils;

import java.util.Comparator;

import sprit.preis.models.MapStation;

public class GasStationComparator implements Comparator<MapStation>
{
    public int compare(final MapStation ms1, final MapStation ms2)
    {
        int result = 0;

        // Both prices come from the same helper, so the two sides are compared on one scale.
        double ms1Price = Utils.getPriceAsDouble(ms1.station);
        double ms2Price = Utils.getPriceAsDouble(ms2.station);

        // Equal prices, including both zero, keep result at 0, and the sort treats them as ties.
        if (ms1Price == ms2Price)
        {
        }
        else
        {
            // stations without a price (0) are sorted to the end
            if (ms1Price == 0)
            {
                result = 1;
            }
            else if (ms2Price == 0)
            {
                // Example: 1.45 against 0 gives -1, so the priced station sorts first.
                result = -1;
            }
            else if (ms1Price > ms2Price)
            {
                result = 1;
            }
            else if (ms1Price < ms2Price)
            {
                result = -1;
            }
        }

        return result;
    }
}
