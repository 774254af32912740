/*
 * Supplies address suggestions for an autocomplete field by querying a geocoding service through
 * Retrofit as the user types. The filter's performFiltering runs getPredictions, which calls the
 * service synchronously, parses the GeoJSON reply and builds a display text plus coordinates per
 * feature. publishResults then swaps both lists in together, so getItem and getPredictionItem stay
 * aligned by position.
 */
package sprit.preis.adapters;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.geojson.Feature;
import org.geojson.FeatureCollection;
import org.geojson.Point;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import sprit.preis.networking.BackendRedirectInterceptor;
import sprit.preis.services.PhotonService;
import sprit.preis.utils.Const;

public class PhotonAdapter extends ArrayAdapter<String> implements Filterable {

	/**
	 * Display texts of the current suggestions; starts empty so getCount is 0 before the first
	 * filter run.
	 */
	private ArrayList<String> data = new ArrayList<>();
	/**
	 * Published copy read by getPredictionItem; it is swapped in together with data when results
	 * are published, so indexes line up with data.
	 */
	private ArrayList<PredictionItem> predictionItems;
	/**
	 * Filled fresh by each getPredictions call and handed into the filter result right after;
	 * views read predictionItems, not this list.
	 */
	private ArrayList<PredictionItem> predictionItemsInternal;

	Retrofit retrofit;


	PhotonService photonService;

	/**
	 *
	 * @param context the calling context
	 * @param textViewResourceId the resource id for the autocomplete text view
	 */
	public PhotonAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);

		// Setup Retrofit corresponding to the interface created

		OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
		// Connect, write and read limits of 10, 20 and 20 seconds bound how long one filter run
		// can block.
		okHttpClient.connectTimeout(10, TimeUnit.SECONDS);
		okHttpClient.writeTimeout(20, TimeUnit.SECONDS);
		okHttpClient.readTimeout(20, TimeUnit.SECONDS);
		okHttpClient.addInterceptor(new BackendRedirectInterceptor());
		OkHttpClient client = okHttpClient.build();

		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl("https://photon.geocoder.example");
		// The scalars converter delivers the body as a raw String, which getPredictions parses
		// itself with Jackson.
		builder.addConverterFactory(ScalarsConverterFactory.create());
		builder.client(client);

		retrofit = builder.build();
		photonService = retrofit.create(PhotonService.class);
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	public PredictionItem getPredictionItem(int position) {
		// Null until the first results are published, so it is meant for positions of a suggestion
		// list that has already been shown.
		return predictionItems.get(position);
	}

	@Override
	public android.widget.Filter getFilter() {
		android.widget.Filter filter = new android.widget.Filter() {
			@SuppressWarnings({"unchecked", "CatchMayIgnoreException"})
			@Override
			protected android.widget.Filter.FilterResults performFiltering(CharSequence constraint) {
				android.widget.Filter.FilterResults filterResults = new android.widget.Filter.FilterResults();
				// A null constraint leaves values null and count 0, which publishResults treats as
				// no results.
				if (constraint != null) {
					Log.e("spritpreis", "performFiltern");
					ArrayList<String> predictions = getPredictions(constraint.toString());
					// The texts travel with their own coordinates, and both replace data and
					// predictionItems only in publishResults, on the main thread.
					filterResults.values = new Pair<>(predictions, predictionItemsInternal);
					filterResults.count = predictions.size();
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, android.widget.Filter.FilterResults results) {
				if (results != null && results.values != null) {
					Pair<ArrayList<String>, ArrayList<PredictionItem>> found = (Pair<ArrayList<String>, ArrayList<PredictionItem>>) results.values;
					data = found.first;
					predictionItems = found.second;
				}
				// A count of 0 invalidates the list so the dropdown drops stale entries; otherwise
				// observers redraw with the new data.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}

	private ArrayList<String> getPredictions(String input) {

		ArrayList<String> resultList = new ArrayList<>();
		predictionItemsInternal = new ArrayList<>();

		String lang = Locale.getDefault().getLanguage();


		// Passes the input, a limit of 10, the device language, the north-east latitude and
		// longitude of Const.BOUNDS_POINT_LIEZEN and 2.0 to getSuggestionWithBias.
		Call<String> call = photonService.getSuggestionWithBias(input,10,lang,
				Const.BOUNDS_POINT_LIEZEN.northeast.latitude,
				Const.BOUNDS_POINT_LIEZEN.northeast.longitude,2.0);

		long requestStart = System.currentTimeMillis();

		try {
			// execute blocks the calling thread, which is the filter's worker thread rather than
			// the UI thread.
			Response<String> response = call.execute();
			if (response.isSuccessful()) {
				long requestEnd = System.currentTimeMillis();
				Log.e("spritpreis", "Duration: " + (requestEnd - requestStart));
				if (response.code() == 200) {


					ObjectMapper objectMapper = new ObjectMapper();
					FeatureCollection featureCollection = objectMapper.readValue(response.body(), FeatureCollection.class);
					List<Feature> features = featureCollection.getFeatures();

					for (Feature feature : features) {
						String prediction = feature.getProperty("spritpreis");
						String name = feature.getProperty("name");
						String postcode = feature.getProperty("postcode");
						String street = feature.getProperty("street");
						String housenumber = feature.getProperty("housenumber");
						// Each feature's geometry is cast to a Point to read its coordinates.
						Point point = (Point) feature.getGeometry();
						double longitude = point.getCoordinates().getLongitude();
						double latitude = point.getCoordinates().getLatitude();

						PredictionItem item = new PredictionItem();
						item.latitude = latitude;
						item.longitude = longitude;

						// Without a ready text, one is built: name "Hall" with postcode "1234"
						// gives "Hall, 1234"; no name with street "Ring" and number "5" gives
						// "Ring 5"; a street without number gives "Ring"; with neither name nor
						// street the text stays empty.
						if (prediction == null)
						{
							prediction = "";
							if (name != null)
							{
								prediction += name;
								if (postcode != null)
								{
									prediction += ", " + postcode;
								}

							}
							else
							{
								if (street != null)
								{
									prediction += street;
									if (housenumber != null)
									{
										prediction += " " + housenumber;
										if (name != null)
										{
											prediction += ", " + name;
										}
									}
								}
							}
						}

						item.name = prediction;

						predictionItemsInternal.add(item);
						resultList.add(prediction);

					}
				}
				else
				{

					Log.e("spritpreis","Responsecode: " + response.code());

				}

			}
		} catch (IOException e) {
			// Network and parse errors are logged and the list built so far is returned, so the
			// filter then publishes only those suggestions.
			e.printStackTrace();
			Log.e("spritpreis", "Error: " + e.getMessage());
		}


		return resultList;
	}



	/**
	 * Display text and coordinates of one suggestion, kept at the same index as its text in data.
	 */
	public class PredictionItem {
		public String name;
		public double latitude;
		public double longitude;
	}


}
