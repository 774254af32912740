/*
 * Shows saved search favorites in a list and handles every control inside a row through one
 * onClick that dispatches on the clicked view's id. getView binds each favorite to its row by
 * storing it as the tag of the clickable children, so onClick recovers the favorite from
 * v.getTag() without needing a position. The list is taken from Backend once in the constructor;
 * deletes, fuel-type changes and searches go back through the Backend singleton, and the single
 * registered DataSetObserver is told after a delete or when notifyDatasetChanged is called.
 */
package sprit.preis.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import sprit.preis.Backend;
import sprit.preis.R;
import sprit.preis.models.Favorit;
import sprit.preis.utils.FavoritFileHandler;
import sprit.preis.utils.Utils;

/**
 * DER Adapter für Favoriten.
 */
public class FavoritenAdapter implements ListAdapter, OnClickListener {

    /**
     * The favoriten.
     */
    List<Favorit> favoriten;

    /**
     * The context.
     */
    Context context;

    /**
     * The data set observer.
     */
    DataSetObserver dataSetObserver;

    /**
     * Time in milliseconds of the last accepted search click, read by onClick to drop a second
     * search tap within 500 ms.
     */
    long lastClick = 0;

    /**
     * The reference to the Application to track Favorit-Events.
     */
    Application application;


    /**
     * Instantiates a new favoriten adapter.
     *
     * @param context     the context
     * @param application the application
     */
    public FavoritenAdapter(Context context, Application application) {
        this.context = context;
        this.application = application;
        // Loaded only here; getCount and getView read whatever this list holds afterwards.
        favoriten = Backend.getInstance().getFavoriten(context);
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
    @Override
    public int getCount() {
        // A null list is reported as a count of 0.
        if (favoriten == null) {
            return 0;
        }
        return favoriten.size();
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
    @Override
    public Object getItem(int position) {
        return favoriten.get(position);
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, in line with hasStableIds returning false.
        return 0;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getItemViewType(int)
         */
    @Override
    public int getItemViewType(int position) {
        // Maps the search kind to a view type in the range 0 to 2 required by getViewTypeCount
        // returning 3: GPS and any other kind give 0, BEZIRK gives 1, ORT gives 2. All three
        // inflate the same layout in getView.
        Favorit f = favoriten.get(position);
        if (f.getSuchArt() == FavoritFileHandler.SuchArt.GPS) {
            return 0;
        }
        if (f.getSuchArt() == FavoritFileHandler.SuchArt.BEZIRK) {
            return 1;
        }
        if (f.getSuchArt() == FavoritFileHandler.SuchArt.ORT) {
            return 2;
        }
        return 0;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Favorit f = favoriten.get(position);

        // Only a newly inflated row gets the layout and the row click listener; a recycled
        // convertView already has both, and the lines below rebind its children to the current
        // favorite.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_item_favoriten, null);
            convertView.setOnClickListener(this);
        }

        // Button Suche
        ImageView suche = convertView.findViewById(R.id.btn_favorit_suche);
        // The tag is how onClick finds which favorite was tapped, so each clickable child is
        // re-tagged on every bind, including recycled rows.
        suche.setTag(f);
        suche.setOnClickListener(this);

        TextView tvName = convertView.findViewById(R.id.tv_fav_name);
        tvName.setText(f.getName());

        TextView tvDescr = convertView.findViewById(R.id.tv_fav_gps_strasse);
        tvDescr.setText(f.getDescription());

        // Untermenü

        RadioButton rb1 = convertView.findViewById(R.id.rb_fav_benzin);
        rb1.setOnClickListener(this);
        rb1.setTag(f);
        RadioButton rb2 = convertView.findViewById(R.id.rb_fav_diesel);
        rb2.setOnClickListener(this);
        rb2.setTag(f);
        RadioButton rb3 = convertView.findViewById(R.id.rb_fav_cng);
        rb3.setOnClickListener(this);
        rb3.setTag(f);

        RadioGroup rgroup = convertView.findViewById(R.id.rg_fav);
        if (rgroup != null) {
            // "DIE" checks diesel and "SUP" checks petrol; any other code, including "GAS", falls
            // through to CNG.
            if (f.getSpritart().compareTo("DIE") == 0) {
                rgroup.check(R.id.rb_fav_diesel);
            } else if (f.getSpritart().compareTo("SUP") == 0) {
                rgroup.check(R.id.rb_fav_benzin);
            } else {
                rgroup.check(R.id.rb_fav_cng);
            }
        }

        // Feld      der  geschlossenen Stationen
        CheckBox cb = convertView.findViewById(R.id.showClosedStations);
        cb.setOnClickListener(this);
        cb.setTag(f);
        // Shows the stored flag; the click handler for this box sets the flag on the favorite
        // without calling saveFavoriten, unlike the fuel buttons.
        cb.setChecked(f.isIncludeClosed());

        // Löschen
        ImageView delete = convertView.findViewById(R.id.btn_favorit_delete);
        delete.setTag(f);
        delete.setOnClickListener(this);

        return convertView;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#getViewTypeCount()
         */
    @Override
    public int getViewTypeCount() {
        return 3;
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
        return favoriten.size() <= 0;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#registerDataSetObserver(android.database.
         * DataSetObserver)
         */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Only one observer is held; registering another replaces it, and unregistering clears it
        // whichever observer is passed.
        dataSetObserver = observer;
    }

    /*
        (non-Javadoc)
         * @see android.widget.Adapter#unregisterDataSetObserver(android.database
         * .DataSetObserver)
         */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObserver = null;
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

    /*
        (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
    @Override
    public void onClick(View v) {
        // Each case that reads a tag relies on getView having stored a Favorit there.
        switch (v.getId()) {
            case R.id.btn_favorit_delete:
                Utils.trackEvent(application, "favoriten delete click", "Favoriten Loeschen");
                Favorit fo = (Favorit) v.getTag();
                Backend.getInstance().deleteFavorit(fo, context);
                // Observers are told of the change once the Favorit is deleted from the backend.
                if (dataSetObserver != null)
                    dataSetObserver.onChanged();
                break;
            case R.id.btn_favorit_suche:
                // Example: a tap at 10000 ms is accepted and stored; a second tap at 10300 ms is
                // below 10500 and ignored, while one at 10600 goes through. Only the search button
                // is throttled this way.
                if (System.currentTimeMillis() < (lastClick + 500)) { // Bremst doppelte Klicks
                    Log.e("spritpreis", "Clicked too fast");
                    return; // Wenn zu schnell nochmals geklickt wird, dann soll nichts ausgeführt werden
                }
                lastClick = System.currentTimeMillis(); // Den letzten Klick speichern
                Utils.trackEvent(application, "favoriten suche click", "Favoriten Suche");
                clickSearch(v);
                break;
            case R.id.listitem_favoriten_listview:
                // Toggles the row's submenu between visible and gone; this case fires for clicks
                // on the row itself, which got this listener at inflation.
                View sub = v.findViewById(R.id.listitem_favoriten_listview_sub);
                if (sub.getVisibility() == View.VISIBLE)
                    sub.setVisibility(View.GONE);
                else
                    sub.setVisibility(View.VISIBLE);
                break;
            case R.id.showClosedStations:
                Favorit f = (Favorit) v.getTag();
                CheckBox cb = (CheckBox) v;
                f.setIncludeClosed(cb.isChecked());
                break;
            case R.id.rb_fav_benzin:
                Favorit f2 = (Favorit) v.getTag();
                // Each fuel radio writes its code into the favorite and persists all favorites at
                // once.
                f2.setSpritart("SUP");
                Backend.getInstance().saveFavoriten(context);
                break;
            case R.id.rb_fav_diesel:
                Favorit f3 = (Favorit) v.getTag();
                f3.setSpritart("DIE");
                Backend.getInstance().saveFavoriten(context);
                break;
            case R.id.rb_fav_cng:
                Favorit f4 = (Favorit) v.getTag();
                f4.setSpritart("GAS");
                Backend.getInstance().saveFavoriten(context);
                break;
        }
    }

    /**
     * Click search.
     *
     * @param v the v
     */
    private void clickSearch(View v) {
        Favorit f = (Favorit) v.getTag();
        // The favorite is made current and all favorites saved before Backend.execute starts, so
        // both are in place when the search runs.
        Backend.getInstance().setCurrentFavorit(f);
        Backend.getInstance().saveFavoriten(context);

        Backend.getInstance().execute(context);
    }

    /**
     * Notify datasetchanged.
     */
    public void notifyDatasetChanged() {
        // Tells the observer first, then hides the empty-list hint when favorites exist; context
        // has to be an Activity for this cast to succeed.
        if (dataSetObserver != null)
            dataSetObserver.onChanged();
        if (getCount() != 0) {
            View view = ((Activity) (context)).findViewById(R.id.favorits_favoritsemptyinfo);

            if (view != null)
                view.setVisibility(View.GONE);
        }
    }
}
