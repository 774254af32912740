/*
 * Holds fixed server addresses, request paths, fuel-type codes and map defaults used elsewhere.
 */
package sprit.preis.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class Const {

	public static final String URL_SERVER_ECONTROL = "https://api.e-control.at/sprit/1.0/";
	private static final String subdomain = "spd";
	public static final String FAXXE_SERVER_BASE_URL = "http://" + subdomain + ".fuelserver.example";
	/**
	 * Built from the base address, so changing the subdomain also changes this route.
	 */
	public static final String REQUEST_URL_GERMANY = FAXXE_SERVER_BASE_URL + "/gasStationRequestRoute/";
	/**
	 * The default and the BENZIN constant share the same code.
	 */
	public static final String PREFERENCE_VALUE_GAS_TYPE_DEFAULT = "SUP";
	public static final String PREFERENCE_VALUE_GAS_TYPE_GAS = "GAS";
	public static final String PREFERENCE_VALUE_GAS_TYPE_BENZIN = "SUP";
	public static final String PREFERENCE_VALUE_GAS_TYPE_DIESEL = "DIE";

	public static final boolean PREFERENCE_VALUE_INCLUDE_CLOSED_DEFAULT = true;
	/**
	 * Both corners are the same coordinate, so these bounds cover a single point.
	 */
	public static final LatLngBounds BOUNDS_POINT_LIEZEN = new LatLngBounds(
			new LatLng(47.566211, 14.243641),
			new LatLng(47.566211, 14.243641));

	public static final String REQUEST_URL_ROUTE = "/routing3";
	/**
	 * 2 × 60 × 1000 = 120000 ms, that is two minutes.
	 */
	public static final long REFRESH_STATIONS_IN_MILLISECONDS = 2 * 60 * 1000;
	public static final String TAG = "spritpreis";
	/**
	 * Four comma-separated numbers in one string.
	 */
	public static final String BBOX_EUROPE_STRING = "-9.388713,35.209724,35.110098,54.710987";

}
