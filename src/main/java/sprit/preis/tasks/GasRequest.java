/*
 * Singleton that runs gas station searches on one shared OkHttp client and Retrofit instance. An
 * address search goes to the German route endpoint, the public address endpoint, or both,
 * depending on where the point lies; a region search goes to the region endpoint. Replies go to a
 * GasRequestResponseHandler. The dialog-starting methods pass this class itself as the handler, so
 * it shows a progress dialog, stores the stations in Backend and opens StationActivity. onResume
 * must set the activity before any start call, and a combined search goes through
 * GasRequestCombined, which waits for both replies.
 */
package sprit.preis.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sprit.preis.Backend;
import sprit.preis.R;
import sprit.preis.StationActivity;
import sprit.preis.boundaries.BoundaryChecker;
import sprit.preis.dialogs.DialogNoStationsFound;
import sprit.preis.fragments.BaseLocationFragment;
import sprit.preis.interfaces.GasRequestResponseHandler;
import sprit.preis.models.RequestDataAddress;
import sprit.preis.models.RequestDataRegion;
import sprit.preis.networking.BackendRedirectInterceptor;
import sprit.preis.networking.IGasStation;
import sprit.preis.networking.gasstation.GasStationPublic;
import sprit.preis.networking.germany.GasStationRequestRoute;
import sprit.preis.networking.germany.dbpsp.DbPetrolStation;
import sprit.preis.services.GasStationGermanyService;
import sprit.preis.services.GasStationPublicService;
import sprit.preis.utils.Const;
import sprit.preis.utils.GasStationPublicComparator;
import sprit.preis.utils.Utils;

public class GasRequest implements GasRequestResponseHandler {

	/**
	 * The single instance is created eagerly. It holds the current activity and progress dialog,
	 * so it serves one screen at a time.
	 */
	private static GasRequest instance = new GasRequest();
	/**
	 * This is set only by onResume and is used for boundary assets, dialogs and event tracking.
	 * Before the first onResume it is null, and startRequest then throws.
	 */
	private Activity activity;
	/**
	 * This is created only by showProgressDialog. Both handler methods below dismiss it without a
	 * null check, so they need a dialog start to have run first.
	 */
	private ProgressDialog progressDialog;

	private Retrofit retrofit;
	/**
	 * Every call goes through this client, which is why onPause can cancel all of them through its
	 * dispatcher.
	 */
	OkHttpClient client;

	private GasRequest() {
		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		// Connecting may take up to 10 seconds, and each read or write up to 30.
		httpClient.connectTimeout(10, TimeUnit.SECONDS);
		httpClient.writeTimeout(30, TimeUnit.SECONDS);
		httpClient.readTimeout(30, TimeUnit.SECONDS);
		// The interceptor is added to the client, so it runs on every request made with this
		// Retrofit.
		httpClient.addInterceptor(new BackendRedirectInterceptor());
		client = httpClient.build();

		Retrofit.Builder builder = new Retrofit.Builder();
		// Relative endpoint paths resolve against this URL. The German endpoint uses a full URL
		// and bypasses it.
		builder.baseUrl(Const.URL_SERVER_ECONTROL);
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.client(client);
		retrofit = builder.build();
	}

	public static GasRequest getInstance() {
		return instance;
	}

	/**
	 * The activity must be set here before any start method runs, because the boundary checks and
	 * dialogs read it.
	 */
	public void onResume(Activity activity) {
		this.activity = activity;
	}

	public void onPause() {
		// Cancels every queued and running call on this shared client, including requests started
		// by other callers. A cancelled call reaches no handler, so the progress dialog of a
		// cancelled search is closed here.
		client.dispatcher().cancelAll();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/*
	 * Start
	 */

	public void startRequestRegionWithDialogAndIntent(RequestDataRegion requestDataRegion) {

		// The dialog is shown before the call is queued, so the reply callbacks always find it to
		// dismiss.
		showProgressDialog();

		// The fuel type travels as the bundle. handleGasRequestResponse later casts it back to a
		// String for Backend.gasType.
		buildRequestByRegion(requestDataRegion, this, requestDataRegion.fuelType);
	}

	/**
	 * The caller's bundle is handed back unchanged to the caller's own handler.
	 */
	public void startRequestRegion(RequestDataRegion requestDataRegion, GasRequestResponseHandler handler, Object bundle) {

		buildRequestByRegion(requestDataRegion, handler, bundle);
	}

	public void startRequestWithDialogAndIntent(RequestDataAddress requestDataAddress) {

		showProgressDialog();

		startRequest(requestDataAddress, this, requestDataAddress.fuelType);
	}

	/**
	 * The route variant always uses the German endpoint with the given points, whatever their
	 * location. requestDataAddress supplies the fuel type, the closed-station filter and the
	 * coordinates for the empty case.
	 */
	public void startRequest(RequestDataAddress requestDataAddress, List<LatLng> latLngs, GasRequestResponseHandler handler, Object bundle) {

		GasStationRequestRoute route = new GasStationRequestRoute();
		route.setPoints(latLngs);

		buildRequestGermany(route, handler, bundle, requestDataAddress);
	}

	public void startRequest(RequestDataAddress requestDataAddress, GasRequestResponseHandler handler, Object bundle) {

		// The border test runs before the Germany test, so a point that passes both takes the
		// combined path and queries both endpoints.
		if (BoundaryChecker.getInstance(activity.getAssets()).isPointInBorderAreaDEAndAT(new LatLng(requestDataAddress.latitude, requestDataAddress.longitude))) {

			// The count of 2 matches the two requests started just below. Each reply advances the
			// combined counter once.
			GasRequestCombined requestCombined = new GasRequestCombined(2, handler, bundle, requestDataAddress);

			buildRequestGermany(requestDataAddress, requestCombined, bundle);
			buildRequestByAddress(requestDataAddress, requestCombined, bundle);
		}
		else if (BoundaryChecker.getInstance(activity.getAssets()).isPointInGermany(new LatLng(requestDataAddress.latitude, requestDataAddress.longitude))) {

			buildRequestGermany(requestDataAddress, handler, bundle);
		}
		else {

			// Every point not matched above goes to the public address endpoint, including points
			// outside both countries.
			buildRequestByAddress(requestDataAddress, handler, bundle);
		}
	}

	/*
	 * Build requests
	 */

	private void buildRequestByRegion(RequestDataRegion requestDataRegion, GasRequestResponseHandler handler, Object bundle) {

		// retrofit.create builds a new service proxy on each call.
		retrofit.create(GasStationPublicService.class).
				gasStationByRegion(requestDataRegion.code, requestDataRegion.type, requestDataRegion.includeClosed, requestDataRegion.fuelType).
				enqueue(requestRegion(handler, bundle));
	}

	private void buildRequestGermany(RequestDataAddress requestDataAddress, GasRequestResponseHandler handler, Object bundle) {

		// singlePoint takes longitude first, then latitude.
		GasStationRequestRoute route = GasStationRequestRoute.singlePoint(requestDataAddress.longitude, requestDataAddress.latitude);

		buildRequestGermany(route, handler, bundle, requestDataAddress);
	}

	private void buildRequestGermany(GasStationRequestRoute route, GasRequestResponseHandler handler, Object bundle, RequestDataAddress requestDataAddress) {

		retrofit.create(GasStationGermanyService.class).getPetrolStationsRoute(route).
				enqueue(new Callback<List<DbPetrolStation>>() {

							@Override
							public void onResponse(Call<List<DbPetrolStation>> call, Response<List<DbPetrolStation>> response) {

								// Without a handler the reply is dropped.
								if (handler == null) {
									return;
								}

								if (response.code() == 200) { //success

									List<DbPetrolStation> body = response.body();

									// An empty list is reported with the request coordinates, so
									// the handler can choose its dialog by country.
									if (body.isEmpty()) {
										handler.handleStationsEmpty(requestDataAddress.latitude, requestDataAddress.longitude, bundle);
										try {
											Utils.trackEvent(activity, "GasRequestError", "Size == 0", "LatLng: " + requestDataAddress.latitude + " " + requestDataAddress.longitude);
										}
										catch (Exception e) {
										}
									}
									else {
										List<IGasStation> iStations = new ArrayList<>();

										for (DbPetrolStation dbPetrolStation : body) {

											// The requested fuel type is set on each station
											// before the filters run.
											dbPetrolStation.setFuelType(requestDataAddress.fuelType);

											// This endpoint gets no closed-station parameter, so
											// closed stations are removed here unless
											// includeClosed is set.
											if (!requestDataAddress.includeClosed && !dbPetrolStation.isOpen()) {
												continue;
											}

											//only keep stations that have a price for the requested fuel type (diesel or super)
											if ((!requestDataAddress.fuelType.equalsIgnoreCase("DIE") || dbPetrolStation.getDbPetrolStationInformation().getFuelPriceDiesel() == null)
													&& (!requestDataAddress.fuelType.equalsIgnoreCase("SUP") || dbPetrolStation.getDbPetrolStationInformation().getFuelPriceE5() == null)) {
												continue;
											}

											iStations.add(dbPetrolStation);
										}

										// Only this German path sorts its results. The address and
										// region paths keep the server's order.
										Collections.sort(iStations, new GasStationPublicComparator());

										//repeat check from before because there may be only some which has invalid fuel type entries
										if (iStations.isEmpty()) {
											handler.handleStationsEmpty(requestDataAddress.latitude, requestDataAddress.longitude, bundle);
										}
										else {
											handler.handleGasRequestResponse(iStations, bundle);
										}
									}
								}
								else {
									try {
										// A non-200 status is tracked, and then a null list tells
										// the handler the search failed.
										Utils.trackEvent(activity, "GasRequestError", "Code: " + response.code(), DateFormat.getInstance().format(System.currentTimeMillis()));
									}
									catch (Exception e) {
									}

									handler.handleGasRequestResponse(null, bundle);
								}
							}

							@Override
							public void onFailure(Call<List<DbPetrolStation>> call, Throwable t) {

								// A cancelled call, for example one cancelled by onPause, is
								// dropped silently, so no dialog appears after the screen has
								// gone.
								if (handler == null || call.isCanceled()) {
									return;
								}

								try {
									Utils.trackEvent(activity, "GasRequestError", "Failure2", t.getMessage());
								}
								catch (Exception e) {
								}

								handler.handleGasRequestResponse(null, bundle);
							}
						}
				);
	}

	private void buildRequestByAddress(RequestDataAddress requestDataAddress, GasRequestResponseHandler handler, Object bundle) {

		// The server applies the closed and fuel-type filters here, which is why the reply is not
		// filtered further.
		retrofit.create(GasStationPublicService.class).
				gasStationByAddress(requestDataAddress.longitude, requestDataAddress.latitude, requestDataAddress.includeClosed, requestDataAddress.fuelType).
				enqueue(new Callback<List<GasStationPublic>>() {

							@Override
							public void onResponse(Call<List<GasStationPublic>> call, Response<List<GasStationPublic>> response) {

								if (handler == null) {
									return;
								}

								if (response.code() == 200) { //success

									List<GasStationPublic> body = response.body();

									if (body.isEmpty()) {
										handler.handleStationsEmpty(requestDataAddress.latitude, requestDataAddress.longitude, bundle);
										try {
											Utils.trackEvent(activity, "GasRequestError", "Size == 0", "LatLng: " + requestDataAddress.latitude + " " + requestDataAddress.longitude);
										}
										catch (Exception e) {
										}
									}
									else {
										List<IGasStation> iStations = new ArrayList<>();
										// Stations are copied into an IGasStation list unchanged.
										for (GasStationPublic gasStation : body) {
											iStations.add(gasStation);
										}
										handler.handleGasRequestResponse(iStations, bundle);
									}
								}
								else {
									try {
										Utils.trackEvent(activity, "GasRequestError", "Code: " + response.code(), DateFormat.getInstance().format(System.currentTimeMillis()));
									}
									catch (Exception e) {
									}

									handler.handleGasRequestResponse(null, bundle);
								}
							}

							@Override
							public void onFailure(Call<List<GasStationPublic>> call, Throwable t) {

								if (handler == null || call.isCanceled()) {
									return;
								}

								try {
									Utils.trackEvent(activity, "GasRequestError", "Failure2", t.getMessage());
								}
								catch (Exception e) {
								}

								handler.handleGasRequestResponse(null, bundle);
							}
						}
				);
	}

	/*
	 * Response
	 */

	private Callback<List<GasStationPublic>> requestRegion(final GasRequestResponseHandler handler, final Object  bundle) {

		// The start time is taken when the callback is built, just before enqueue, and the log
		// lines use it to report elapsed whole seconds.
		final long startStamp = System.currentTimeMillis();

		return new Callback<List<GasStationPublic>>() {

			@Override
			public void onResponse(Call<List<GasStationPublic>> call, Response<List<GasStationPublic>> response) {

				// Elapsed time is logged at error level on every reply.
				Log.e("spritpreis", "onResponse, seconds passed: " + (System.currentTimeMillis() - startStamp) / 1000);

				if (handler == null) {
					return;
				}

				if (response.code() == 200) { //success
					List<IGasStation> iStations = new ArrayList<>();

					List<GasStationPublic> body = response.body();

					for (GasStationPublic gasStation : body) {
						iStations.add(gasStation);
					}

					// An empty region result shows a dialog; the dialog starters' progressDialog is
					// dismissed, and an outside handler, which has no coordinates to use, is told
					// that the region is empty.
					if (iStations.size() == 0) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
						dialog.setTitle(R.string.merged_districts_header);
						dialog.setMessage(R.string.merged_districts);
						dialog.setCancelable(true);
						dialog.show();
						// Only the dialog starters pass this class as the handler, so identity
						// tells the two kinds of caller apart.
						if (handler == GasRequest.this) {
							progressDialog.dismiss();
						}
						else {
							handler.handleStationsEmpty(0, 0, bundle);
						}
					}
					else {
						handler.handleGasRequestResponse(iStations, bundle);
					}
				}
				else {

					// Unlike the address paths, a non-200 status is not tracked here. The handler
					// just receives null.
					handler.handleGasRequestResponse(null, bundle);
				}
			}

			@Override
			public void onFailure(Call<List<GasStationPublic>> call, Throwable t) {

				Log.e("spritpreis", "onResponse, seconds passed: " + (System.currentTimeMillis() - startStamp) / 1000);

				if (handler == null || call.isCanceled()) {
					return;
				}

				handler.handleGasRequestResponse(null, bundle);
			}
		};
	}

	@Override
	public void handleGasRequestResponse(List<IGasStation> iStations, Object bundle) {

		// This assumes a dialog start created progressDialog. Otherwise the field is null and this
		// line throws.
		progressDialog.dismiss();

		// The list is stored before the null check, so a failed search also passes null to
		// Backend.
		Backend.getInstance().setStations(iStations);

		if (iStations == null) {
			BaseLocationFragment.internetProblemDialog(activity);
		}
		else {

			// The bundle is the fuel type string from the dialog starters. Any other type would
			// throw ClassCastException.
			Backend.getInstance().gasType = (String) bundle;

			Intent i = new Intent(activity, StationActivity.class);
			activity.startActivity(i);
		}
	}

	@Override
	public void handleStationsEmpty(double latitude, double longitude, Object bundle) {

		progressDialog.dismiss();

		// Austria and Germany get the same no-results dialog. Any other point gets the
		// not-in-Austria dialog.
		if (BoundaryChecker.getInstance(activity.getAssets()).isPointInAustria(new LatLng(latitude, longitude))) {
			DialogNoStationsFound.showNoResultsDialog(activity);
		}
		else if (BoundaryChecker.getInstance(activity.getAssets()).isPointInGermany(new LatLng(latitude, longitude))) {
			DialogNoStationsFound.showNoResultsDialog(activity);
		}
		else {
			DialogNoStationsFound.showSearchNotInAustriaDialog(activity);
		}
	}

	/*
	 * Misc
	 */

	private void showProgressDialog() {

		Log.e("spritpreis", "Show Progress Dialog");

		// A new dialog replaces the field each time. An earlier dialog that is still showing is
		// not dismissed here.
		progressDialog = new ProgressDialog(activity);

		progressDialog.setTitle(activity.getResources().getString(R.string.suche_tankstellen));

		progressDialog.setMessage(activity.getResources().getString(R.string.lade_preise));

		// The dialog cannot be cancelled, so it stays up until a reply handler or onPause
		// dismisses it.
		progressDialog.setCancelable(false);

		progressDialog.show();
	}
}
