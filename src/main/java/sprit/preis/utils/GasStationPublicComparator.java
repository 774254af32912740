/*
 * Orders gas stations by ascending price. Stations without a price go after all priced ones.
 */
package sprit.preis.utils;

import java.util.Comparator;
import java.util.Objects;

import sprit.preis.networking.IGasStation;

public class GasStationPublicComparator implements Comparator<IGasStation> {
	@Override
	public int compare(IGasStation o1, IGasStation o2) {

		Double o1Price = o1.getPrice();
		Double o2Price = o2.getPrice();

		// Also covers both prices being null, so unpriced stations compare as equal.
		if (Objects.equals(o1Price, o2Price)) {
			return 0;
		}
		if (o1Price == null) {
			return 1;
		}
		if (o2Price == null) {
			return -1;
		}

		if (o1Price > o2Price) {
			return +1;
		}
		else if (o1Price < o2Price) {
			return -1;
		}
		else {
			return 0;
		}
	}

}
