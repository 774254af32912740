/*
 * Turns an encoded polyline string back into a list of points. Each point is read as two
 * varint-coded, sign-folded deltas, latitude and then longitude, which are added to running
 * totals.
 */
package sprit.preis.routing;

import java.util.ArrayList;

public class PolylineDecoder {

    /**
     * Decodes an encoded polyline string into a list of locations (coordinates stored as 1e5 fixed point deltas).
     */
    public static ArrayList<Location> decodePoly(final String encoded) {

        final ArrayList<Location> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting '?' (63) from a character gives a 6-bit value. The low 5 bits are
                // payload, and the 0x20 bit means another chunk follows. Input that ends in the
                // middle of a value makes charAt throw StringIndexOutOfBoundsException.
                b = encoded.charAt(index++) - '?';
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // An odd result means a negative delta: result 3 gives ~1 = -2, and result 4 gives 2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - '?';
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // The running totals are in units of 1e-5 degrees, so a total of 3850000 becomes 38.5.
            Location p = new Location(((double) lat) / 100000, ((double) lng) / 100000);
            poly.add(p);
        }
        return poly;
    }
}
