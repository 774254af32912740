/*
 * Custom view that inflates a layout holding a duration spinner, an error text and a line chart,
 * and serves as the ErrorDisplay for its renderer. Callers may call activateSingleTypeMode and
 * must then call init with the country and station id. init builds the matching renderer and
 * passes the mode on. After that, each spinner selection maps to an hour count, logs an analytics
 * event when analytics is available, and asks the renderer to fetch and draw that range;
 * selections before init are ignored.
 */
package de.renvovo.pricecharts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PriceHistoryChart extends LinearLayout implements AdapterView.OnItemSelectedListener, ErrorDisplay {
    private Spinner durationSpinner;
    private Context context;
    private FirebaseAnalytics analytics;

    private LineChart chart;
    private static String TAG = "PRICE_HISTORY_CHART";
    private PriceChartRenderer renderer;
    private TextView errorView;
    private boolean initialized = false;

    private boolean isSingleTypeMode = false;
    private SINGLE_MODE_TYPE singleModeType = SINGLE_MODE_TYPE.DIESEL;

    /**
     * Each constant's name string is what renderers compare against series names in a result.
     */
    public enum SINGLE_MODE_TYPE {
        DIESEL("Diesel"),
        SUPER_95("Super 95"),
        BENZIN_E5("Benzin E5"),
        CNG_GAS("LPG");

        private final String name;

        SINGLE_MODE_TYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public PriceHistoryChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.context = context;
        initFirebase(context);
        initializeViews();
    }

    /**
     * The analytics class is looked up by reflection, so any failure only leaves analytics null;
     * its one use checks for null.
     */
    private void initFirebase(Context context) {
        try {
            Class<?> analyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            analytics = (FirebaseAnalytics) analyticsClass.getMethod("getInstance", Context.class).invoke(analyticsClass, context);
        } catch (Exception e) {
            Log.d(TAG, "No Firebase available...");
        }
    }

    private void initializeViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pricehistory_chart, this);

        TextView header = findViewById(R.id.header);
        errorView = findViewById(R.id.network_error);

        durationSpinner = findViewById(R.id.durationSpinner);
        // Preselects the second entry, which onItemSelected maps to 168 hours; the listener is
        // attached after this call.
        durationSpinner.setSelection(1);
        durationSpinner.setOnItemSelectedListener(this);

        chart = findViewById(R.id.price_history_chart);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Must follow activateSingleTypeMode when that is used, because the mode is copied into the
     * renderer only here; any country other than AT, including null, gets the German renderer.
     */
    public void init(Country country, String id) {
        if (country == Country.AT) {
            renderer = new AustriaPriceChartRenderer(id, chart, this);
        } else {
            renderer = new GermanyPriceChartRenderer(id, chart, this);
        }

        if (isSingleTypeMode) {
            renderer.activateSingleTypeMode(singleModeType);
        }

        initialized = true;

        Log.d(TAG, "init called!");
    }

    /**
     * Only stores the choice; it reaches a renderer at the next init call.
     */
    public void activateSingleTypeMode(SINGLE_MODE_TYPE type) {
        this.isSingleTypeMode = true;
        this.singleModeType = type;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long itemId) {
        // No renderer exists before init, so selections made earlier are dropped.
        if (!initialized) {
            return;
        }
        Log.d(TAG, "item selected triggered!");

        // Positions 0, 1 and 2 mean 48, 168 and 720 hours; any other position falls back to 48.
        int amountHours = 48;
        switch (itemPosition) {
            case 0:
                amountHours = 48;
                break;
            case 1:
                amountHours = 168;
                break;
            case 2:
                amountHours = 720;
                break;
            default:
                amountHours = 48;
        }

        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("duration", amountHours);
            analytics.logEvent("changedDuration", bundle);
        }

        // The description receives whole days: 48, 168 and 720 hours give 2, 7 and 30.
        renderer.render(amountHours, getResources().getString(R.string.chartdescription, (amountHours / 24)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Shows the network error text in red at size 15; the null check covers a layout in which the
     * error view was not found.
     */
    public void displayError() {
        if (errorView != null) {
            errorView.setVisibility(VISIBLE);
            errorView.setText(getResources().getString(R.string.network_error));
            errorView.setTextColor(Color.RED);
            errorView.setTextSize(15f);
        }
    }

    /**
     * Renderers call this on each successful fetch, so a later success removes an earlier error.
     */
    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }
}
