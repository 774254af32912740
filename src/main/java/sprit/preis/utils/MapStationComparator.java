/*
 * Orders map stations by the price of their wrapped station, ascending. Missing prices sort last.
 */
package sprit.preis.utils;

import java.util.Comparator;
import java.util.Objects;

import sprit.preis.models.MapStation;

public class MapStationComparator implements Comparator<MapStation> {

	@Override
	public int compare(MapStation o1, MapStation o2) {
		Double o1Price = o1.station.getPrice();
		Double o2Price = o2.station.getPrice();

		// Two null prices are equal; this check must run before the null tests.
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
		} else if (o1Price < o2Price) {
			return -1;
		} else {
			return 0;
		}
	}
}
