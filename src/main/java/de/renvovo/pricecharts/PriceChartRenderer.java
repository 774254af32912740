/*
 * Fetches a station's price history over HTTP and draws it as a line chart. A subclass fixes the
 * country, stores the description, then calls getPriceHistory. Its success callback passes the
 * first result to createChartdata, while failures and unusable results go to the ErrorDisplay
 * instead. createChartdata first finds the earliest timestamp over all series and keeps it in
 * earliestDate, which getEntries and the x-axis formatter both read, so every point's x and every
 * label count hours from the same origin. In single type mode only the series whose name matches
 * the chosen type is drawn; otherwise each series gets its own coloured line.
 */
package de.renvovo.pricecharts;

import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import de.renvovo.pricecharts.models.InfluxResult;
import de.renvovo.pricecharts.models.ResultWrapper;
import de.renvovo.pricecharts.models.Series;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;
import org.joda.time.Hours;

import retrofit2.Retrofit;
import sprit.preis.networking.BackendRedirectInterceptor;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class PriceChartRenderer {
    private static final String TAG = "ContentValues";

    protected final Country country;
    protected final String id;
    protected LineChart lineChart;
    protected String description = "";
    private ErrorDisplay errorDisplay;

    /**
     * Set only through activateSingleTypeMode; when true, createChartdata draws one series and
     * shows the error if the chosen type is absent from the result.
     */
    private boolean isSingleTypeMode = false;
    private PriceHistoryChart.SINGLE_MODE_TYPE singleModeType = PriceHistoryChart.SINGLE_MODE_TYPE.DIESEL;

    public PriceChartRenderer(Country country, String id, LineChart chart, ErrorDisplay errorDisplay) {
        this.country = country;
        this.id = id;
        this.lineChart = chart;
        this.errorDisplay = errorDisplay;
    }

    /**
     * The mode is read each time a response is turned into chart data, so it applies from the next
     * response handled onward.
     */
    public void activateSingleTypeMode(PriceHistoryChart.SINGLE_MODE_TYPE type) {
        this.isSingleTypeMode = true;
        this.singleModeType = type;
    }

    /**
     * Duration is passed through as a query parameter; the request runs on a new thread and the
     * callbacks run on the main thread, so chart and view updates are made there. A request still
     * pending is disposed first, so its answer cannot overwrite the newer chart.
     */
    protected void getPriceHistory(int duration) {
        if (priceHistoryRequest != null) {
            priceHistoryRequest.dispose();
        }

        // The country picks which service method builds the request; the Single is kept in
        // resultWrapperSingle and does nothing until it is subscribed below.
        if (this.country == Country.AT) {
            resultWrapperSingle = getPriceDataService().getPriceHistoryAustria(id, duration);
        }

        if (this.country == Country.DE) {
            resultWrapperSingle = getPriceDataService().getPriceHistoryGermany(id, duration);
        }

        resultWrapperSingle.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResultWrapper>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the handle here is what the disposal at the top of the next call acts
                // on.
                priceHistoryRequest = d;
            }

            @Override
            public void onSuccess(ResultWrapper resultWrapper) {
                // A success clears any earlier error before drawing; only the first InfluxResult
                // of the wrapper is charted.
                errorDisplay.hideError();

                createChartdata(resultWrapper.getResults().get(0));
            }

            @Override
            public void onError(Throwable e) {
                // Network, timeout or decoding failures do not touch the chart; they only log and
                // show the error view.
                Log.d(TAG, ">> doOnError", e);
                errorDisplay.displayError();
            }
        });
    }

    private PriceDataService priceDataService;
    protected Single<ResultWrapper> resultWrapperSingle;
    private Disposable priceHistoryRequest;
    /**
     * Origin of the x-axis; createChartdata writes it before getEntries and the axis formatter
     * read it, so it must be set before either runs.
     */
    private DateTime earliestDate;

    /**
     * Turns one InfluxResult into LineData, sets up a bottom x-axis with date labels rotated 35
     * degrees, applies the description and redraws. A result with no series, or in single mode one
     * lacking the chosen type, only shows the error and leaves the chart as it was.
     */
    private void createChartdata(InfluxResult influxResult) {
        // Colours follow series position: the first series is red, the second blue, the third
        // green, the fourth gray.
        int[] lineColors = new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.GRAY};
        LineDataSet[] dataSets;

        List<Series> series = influxResult.getSeries();
        if (series == null) {
            errorDisplay.displayError();
            return;
        }

        if (isSingleTypeMode && !isTypeInResult(series)) {
            errorDisplay.displayError();
            return;
        }

        // One origin for all series, so that their hours line up and the labels fit each of them.
        DateTime earliest = DateTime.now();
        // Each per-series search also starts from now, so the origin is never later than the
        // current time; series starting 10 and 4 hours ago give an origin 10 hours ago.
        for (Series oneSeries : series) {
            DateTime seriesStart = getEarliestDate(oneSeries.getValues());
            if (seriesStart.isBefore(earliest)) {
                earliest = seriesStart;
            }
        }
        earliestDate = earliest;

        if (isSingleTypeMode) {
            dataSets = new LineDataSet[1];

            // isTypeInResult was checked above, so the index found here is never -1.
            List<Entry> seriesValues = getEntries(series.get(indexOfSingleModeType(series)).getValues());

            // No label is given because the legend is hidden below when only one line is drawn.
            LineDataSet lineDataSet = new LineDataSet(seriesValues, null);
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    try {
                        // Locale.GERMAN uses a decimal comma, so a price of 1.459 shows as 1,459;
                        // if formatting throws, the plain float text is used instead.
                        return String.format(Locale.GERMAN, "%.3f", value);
                    } catch (Exception exception) {
                        return "" + value;
                    }
                }
            });

            lineDataSet.setColor(lineColors[0]);
            dataSets[0] = lineDataSet;

            lineChart.getLegend().setEnabled(false);

        } else {
            // One data set per series, in the order the server returned them, each labelled with
            // its series name for the legend.
            dataSets = new LineDataSet[series.size()];
            for (int i = 0; i < series.size(); i++) {
                List<Entry> seriesValues = getEntries(series.get(i).getValues());

                LineDataSet lineDataSet = new LineDataSet(seriesValues, series.get(i).getName());
                lineDataSet.setColor(lineColors[i]);
                dataSets[i] = lineDataSet;
            }
        }

        LineData data = new LineData(dataSets);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(35f);
        // x values are whole hours, so a value of 30 is labelled with the origin plus 30 hours,
        // one day and six hours later, as day.month hour:minute; the int cast drops any fraction.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axisBase) {
                try {
                    // earliestDate is the origin that every series counts its hours from.
                    return earliestDate.withFieldAdded(DurationFieldType.hours(), (int) value).toString("dd.MM HH:mm");
                } catch (Exception e) {
                    // Any failure yields an empty label instead of stopping the axis from drawing.
                    e.printStackTrace();
                    return "";
                }
            }
        });

        // setData replaces the lines of any earlier render with the new data sets.
        lineChart.setData(data);

        // Uses the text stored by render, such as the one built from the chosen number of days.
        Description description = new Description();
        description.setText(this.description);
        lineChart.setDescription(description);

        // Makes the chart redraw with the new data, axis formatter and description.
        lineChart.invalidate();
    }

    /**
     * Scans column 0 of each row for the earliest ISO timestamp, skipping rows without one. Rows
     * whose price is null still count here, so the origin can come before the first plotted point;
     * an empty list yields the current time.
     */
    private DateTime getEarliestDate(List<List<Object>> numbers) {
        DateTime earliest = DateTime.now();
        for (List<Object> row : numbers) {
            if (row.get(0) == null) {
                continue;
            } else {
                DateTime rowDate = DateTime.parse((String) row.get(0));
                if (rowDate.isBefore(earliest)) {
                    earliest = rowDate;
                }
            }
        }

        return earliest;
    }

    /**
     * Each row is [ISO timestamp, price]; rows without a price are skipped and x is whole hours
     * since earliestDate, the earliest row of all series.
     */
    private List<Entry> getEntries(List<List<Object>> numbers) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i).get(1) == null) {
                continue;
            } else {
                // hoursBetween counts whole hours and drops the remainder, so a row 90 minutes
                // after the origin gets x = 1.
                int hourDiff = Hours.hoursBetween(earliestDate, DateTime.parse((String) numbers.get(i).get(0))).getHours();
                // Gson decodes JSON numbers held in Object lists as Double, which is why the price
                // is cast to Double before narrowing to float.
                entries.add(new Entry(hourDiff, ((Double) numbers.get(i).get(1)).floatValue()));
            }
        }

        return entries;
    }

    // lazy-loading service
    public PriceDataService getPriceDataService() {
        if (priceDataService != null) {
            return priceDataService;
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(55, TimeUnit.SECONDS).readTimeout(55, TimeUnit.SECONDS);
            // Interceptors run in the order added, so each request URL is logged before
            // BackendRedirectInterceptor receives the request.
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Log.d(TAG, request.url().toString());
                    return chain.proceed(request);
                }
            });
            builder.addInterceptor(new BackendRedirectInterceptor());
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // The endpoints in PriceDataService carry absolute URLs, which Retrofit uses in place
            // of this base.
            retrofitBuilder.baseUrl("http://pricedata.example");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(builder.build());

            priceDataService = retrofitBuilder.build().create(PriceDataService.class);
            return priceDataService;
        }
    }

    /**
     * Exact, case-sensitive match of series name against the type's name string; SUPER_95 matches
     * only a series named "Super 95".
     */
    private boolean isTypeInResult(List<Series> series) {
        for (int i = 0; i < series.size(); i++) {
            if (series.get(i).getName().equals(singleModeType.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns -1 when no series matches, so callers must check isTypeInResult first, as
     * createChartdata does.
     */
    private int indexOfSingleModeType(List<Series> series) {
        for (int i = 0; i < series.size(); i++) {
            if (series.get(i).getName().equals(singleModeType.getName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Both implementations store the description before fetching, because createChartdata reads it
     * only when the response arrives.
     */
    public abstract void render(int duration, String description);
}
