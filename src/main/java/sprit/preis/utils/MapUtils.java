/*
 * Converts dp to pixels and builds price bubble icons for map markers. The icons are cached by
 * price. The three counters track cache use and are logged and reset by clearCache.
 */
package sprit.preis.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;
import java.util.Map;

import sprit.preis.R;
import sprit.preis.networking.IGasStation;

import static sprit.preis.utils.Const.TAG;

public class MapUtils {


    /**
     * Icons are keyed by price alone, so the cached icon keeps whatever colour it was first made
     * with; each map clears the cache before it draws its markers.
     */
    private static Map<Double, BitmapDescriptor> cachedIcons = new HashMap<>();
    /**
     * Between clears, all always equals reused plus generated.
     */
    static int all = 0;
    static int reused = 0;
    static int generated = 0;

    /**
     * Pixels are dp times the display density; at density 2.0, 10 dp gives 20 px.
     */
    public static float getPixelForDpi(Context context, int dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static void clearCache() {
        cachedIcons.clear();
        // Statistics are logged before the counters reset, so they cover the time since the
        // previous clear.
        printStatistics();
        all = 0;
        reused = 0;
        generated = 0;

    }

    private static void printStatistics() {
        Log.v(TAG, "#######################");
        Log.v(TAG, "Icon cache statistics: ");
        Log.v(TAG, "all:    " + all + "");
        Log.v(TAG, "reused: " + reused);
        Log.v(TAG, "gen:    " + generated);
        Log.v(TAG, "#######################");

    }

    public static BitmapDescriptor generateFancyMarker(int backgroundColor, IGasStation station, Activity activity) {

        // Every station without a price shares the single cache entry under key 100.
        double priceGenerationKey = (station.getPrice() == null ? 100 : station.getPrice()); // 100 or current price as key
        BitmapDescriptor bitmapDescriptor;
        all++;
        if ((bitmapDescriptor = cachedIcons.get(priceGenerationKey)) == null) { // if key in map get marker ref instead of recreation
            generated++;

            IconGenerator iconGenerator = new IconGenerator(activity);
            // Each new icon is a bubble in the requested colour, drawn with the MarkerText style.
            // Its text is the station's price string.
            iconGenerator.setBackground(ContextCompat.getDrawable(activity, R.drawable.amu_bubble_mask));
            iconGenerator.setContentPadding(1, 1, 1, 1);
            iconGenerator.setColor(backgroundColor);
            iconGenerator.setTextAppearance(R.style.MarkerText);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(station.getPriceString()));
            cachedIcons.put(priceGenerationKey, bitmapDescriptor);
        } else {
            reused++;
        }

        return bitmapDescriptor;
    }


}
