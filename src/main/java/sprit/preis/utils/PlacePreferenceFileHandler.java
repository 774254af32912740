/*
 * Stores the place search's preferred point and the route's list of points as JSON in the app's
 * private files. The two files are separate. Getters return null when a file is missing, empty or
 * unreadable. Savers delete the file, then rewrite it with Gson output and echo the JSON to
 * standard output.
 */
package sprit.preis.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import sprit.preis.models.routing.PlacePoint;

public class PlacePreferenceFileHandler {

	public static final String ROUTE_PREFERENCE_FILEHANDLER = "route_preference.json";
	public static final String ORTSSUCHE_PREFERENCE_FILENAME = "ort_preference";

	public static PlacePoint getOrtPlacePreference(Context context) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<PlacePoint>() {
			}.getType();
			File config = new File(context.getFilesDir() + "/" + ORTSSUCHE_PREFERENCE_FILENAME);
			try (FileReader filereader = new FileReader(config)) {
				return gson.fromJson(filereader, type);
			}
		} catch (Exception e) {  }
		return null;
	}

	public static void saveOrtPlacePreference(PlacePoint pp, Context context) throws IOException {
		File file = new File(context.getFilesDir(), ORTSSUCHE_PREFERENCE_FILENAME);
		// The old file is removed before openFileOutput recreates it in private mode.
		file.delete();
		FileOutputStream stream = context.openFileOutput(ORTSSUCHE_PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		String json = new Gson().toJson(pp);
		System.out.println(json);
		// String.getBytes uses the platform default charset.
		stream.write(json.getBytes());
		stream.flush();
		stream.close();
	}

	/**
	 * Returns null rather than an empty list when nothing is stored.
	 */
	public static ArrayList<PlacePoint> getRoutePreference(Context context) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<PlacePoint>>() {
			}.getType();
			File config = new File(context.getFilesDir() + "/" + ROUTE_PREFERENCE_FILEHANDLER);
			try (FileReader filereader = new FileReader(config)) {
				return gson.fromJson(filereader, type);
			}
		} catch (Exception e) { }

		return null;
	}

	public static void saveRoutePreference(ArrayList<PlacePoint> pps, Context context) throws IOException {
		File file = new File(context.getFilesDir(), ROUTE_PREFERENCE_FILEHANDLER);
		// Same delete-then-write sequence as the place preference, on the route file.
		file.delete();
		FileOutputStream stream = context.openFileOutput(ROUTE_PREFERENCE_FILEHANDLER, Context.MODE_PRIVATE);
		String json = new Gson().toJson(pps);
		System.out.println(json);
		stream.write(json.getBytes());
		stream.flush();
		stream.close();
	}
}
