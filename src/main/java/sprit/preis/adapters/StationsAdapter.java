/*
 * Renders a list of gas stations, one fixed row layout per station, with price, distance, name,
 * two address lines and open state. Each row's inner layout opens a station info dialog for its
 * station and fuel type, and a price containing an underscore reveals a hint that opens a no-price
 * dialog. Stations and fuel type are fixed at construction, and the observer methods keep nothing,
 * so the list view is not notified of changes through this adapter.
 */
package sprit.preis.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import sprit.preis.R;
import sprit.preis.dialogs.DialogNoPriceInfo;
import sprit.preis.dialogs.GasStationInfoDialog;
import sprit.preis.networking.IGasStation;

/**
 * The Class StationsAdapter.
 */
public class StationsAdapter implements ListAdapter {

    /**
     * The stations.
     */
    List<IGasStation> stations;
    /**
     * The activity.
     */
    Activity activity;
    /**
     * Fuel type passed on unchanged to GasStationInfoDialog.
     */
    String spritType;

    /**
     * Instantiates a new stations adapter.
     *
     * @param activity  the activity
     * @param stations  the stations
     * @param spritType the fuel type
     */
    public StationsAdapter(Activity activity, List<IGasStation> stations, String spritType) {
        this.stations = stations;
        this.activity = activity;
        this.spritType = spritType;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
    @Override
    public int getCount() {
        // A null station list reads as empty.
        if (stations == null) {
            return 0;
        }
        return stations.size();
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getItemViewType(int)
         */
    @Override
    public int getItemViewType(int position) {
        // One view type, matching getViewTypeCount returning 1, so any recycled row fits any
        // position.
        return 0;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when none is recycled; every field below is set on each call so a
        // reused row does not keep another station's values.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listitem, null);

        }

        final IGasStation station = stations.get(position);

        // Tagging the row with its station lets code holding the row get back to its data.
        view.setTag(station);

        String priceString = station.getPriceString();


        LinearLayout noPriceInfo = view.findViewById(R.id.listitem_stationlist_info_noprice);
        // An underscore in the price string marks a missing price: the hint row is shown and opens
        // the explanation dialog, otherwise it is hidden so a recycled row does not keep it.
        if (priceString.contains("_")) {
            noPriceInfo.setVisibility(View.VISIBLE);
            noPriceInfo.setOnClickListener(v -> DialogNoPriceInfo.showDialog(activity));
        } else {
            noPriceInfo.setVisibility(View.GONE);
        }

        // The euro sign is prepended after the underscore check, e.g. "1.459" shows as "€1.459".
        priceString = "€" + priceString;

        ((TextView) view.findViewById(R.id.price)).setText(priceString);


        // Entfernung nur anzeigen, wenn sie bekannt ist
        if (station.getDistance() != 0f) {
            // Two decimals plus the localized km unit in the default locale, e.g. 3.456 shows
            // "3.46 km" or "3,46 km" in a German locale; a distance of exactly 0 counts as unknown
            // and is left blank.
            String n = String.format("%.2f %s", station.getDistance(), activity.getResources().getString(R.string.km));
            ((TextView) view.findViewById(R.id.distance)).setText(n);
        } else {
            ((TextView) view.findViewById(R.id.distance)).setText("");
        }

        ((TextView) view.findViewById(R.id.name)).setText(station.getName());

        ((TextView) view.findViewById(R.id.address)).setText(station.getAddresslines().get(0));

        ((TextView) view.findViewById(R.id.plz_ort)).setText(station.getAddresslines().get(1));

        // Open stations show the localized open text in green, closed ones the closed text in red.
        if (station.isOpen()) {
            ((TextView) view.findViewById(R.id.geoeffnet)).setText(activity.getResources().getString(R.string.open));
            ((TextView) view.findViewById(R.id.geoeffnet)).setTextColor(Color.GREEN);
        } else {
            ((TextView) view.findViewById(R.id.geoeffnet)).setText(activity.getResources().getString(R.string.closed));
            ((TextView) view.findViewById(R.id.geoeffnet)).setTextColor(Color.RED);
        }

        View viewInner = view.findViewById(R.id.list_station_relative_layout);
        viewInner.setTag(station);
        // The lambda captures this call's final station, and each bind sets a new listener, so a
        // recycled row opens the dialog for the station it currently shows.
        viewInner.setOnClickListener(v -> // on click show dialog
        {
            GasStationInfoDialog gasStationInfoDialog = new GasStationInfoDialog(activity, station, spritType);
            gasStationInfoDialog.showDialog();
        });

        return view;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getViewTypeCount()
         */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#hasStableIds()
         */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#isEmpty()
         */
    @Override
    public boolean isEmpty() {
        return stations.size() <= 0;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#registerDataSetObserver(android.database.
         * DataSetObserver)
         */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#unregisterDataSetObserver(android.database
         * .DataSetObserver)
         */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    /*
        (non-Javadoc)
         * @see android.widget.ListAdapter#areAllItemsEnabled()
         */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /*
        (non-Javadoc)
         * @see android.widget.ListAdapter#isEnabled(int)
         */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}
