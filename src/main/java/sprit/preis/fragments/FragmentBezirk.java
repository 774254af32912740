/*
 * Lets the user pick a Bundesland region and one of its Bezirk sub-regions from two linked
 * spinners, then start a price search for that region. onResume wires the search button and, on
 * first success, fills the Bundesland spinner and then the Bezirk spinner, restoring the positions
 * that onPause stored in PreferencesManager. Choosing a Bundesland rebuilds the Bezirk list and
 * disables search until a Bezirk is picked. A click builds a Favorit of type BEZIRK, makes it the
 * Backend's current favourite and executes it.
 */
package sprit.preis.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import sprit.preis.Backend;
import sprit.preis.R;
import sprit.preis.adapters.AdapterBezirk;
import sprit.preis.adapters.AdapterRegion;
import sprit.preis.models.Favorit;
import sprit.preis.networking.region.Region;
import sprit.preis.tasks.GasRequest;
import sprit.preis.utils.FavoritFileHandler;
import sprit.preis.utils.PreferencesManager;
import sprit.preis.utils.SettingsUtility;
import sprit.preis.utils.Utils;

public final class FragmentBezirk extends Fragment {
    /**
     * Set once the spinners have been filled, so later resumes keep the user's current choices
     * instead of rebuilding them.
     */
    boolean isInit = false;
    /**
     * Time of the last accepted search click in epoch milliseconds; clicks less than 500 ms after
     * it are dropped.
     */
    long lastClick = 0;

    Spinner spinnerBundesland;
    Spinner spinnerBezirk;
    Button buttonSucheBezirk;
    private Favorit fav;

    public FragmentBezirk() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.fragment_bezirk, null);

        AdView adView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        SettingsUtility.prepareViews(v, getActivity());
        return v;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
    }
    public void onResume() {
        super.onResume();

        GasRequest.getInstance().onResume(getActivity());

        // Views are looked up in the whole activity rather than in this fragment's view, so these
        // ids have to resolve to this screen's widgets in the activity's hierarchy.
        spinnerBundesland = getActivity().findViewById(R.id.spinnerBundesland);
        spinnerBezirk = getActivity().findViewById(R.id.spinnerBezirk);
        buttonSucheBezirk = getActivity().findViewById(R.id.buttonSucheBezirk);
        buttonSucheBezirk.setOnClickListener(view -> {
            // Example: after an accepted click at 10000 ms, a click at 10200 ms is logged and
            // ignored, while one at 10600 ms passes and becomes the new lastClick.
            if(System.currentTimeMillis() < lastClick + 500) {
                Log.e("spritpreis", "Clicked too fast");
                return;
            }
            lastClick = System.currentTimeMillis();

            Utils.trackEvent(getActivity().getApplication(), "bezirkssuche_click", "Start Bezirkssuche");

            Region bundesland = (Region) spinnerBundesland.getSelectedItem();
            Region bezirk = (Region) spinnerBezirk.getSelectedItem();
            String selectedGasType = Utils.getSelectedGasType(getView());
            boolean showClosedStations = Utils.getShowClosedStations(getView());

            // A fresh Favorit is built per click. A selected Bezirk overrides the Bundesland as
            // the searched region and becomes the description, while the name always stays the
            // Bundesland's.
            fav = new Favorit();
            fav.art = FavoritFileHandler.SuchArt.BEZIRK;
            fav.setName(bundesland.getName());
            if(bezirk != null) {
                fav.setDescription(bezirk.getName());
            }
            fav.selectedRegion = bundesland;
            if(bezirk != null) {
                fav.selectedRegion = bezirk;
            }
            fav.setSpritart(selectedGasType);
            fav.setIncludeClosed(showClosedStations);
            Backend.getInstance().setCurrentFavorit(fav);
            fav.execute(getActivity());
        });

        if (!isInit) {
            // setBundeslandSpinner resets isInit when no regions are available yet
            isInit = true;
            setBundeslandSpinner();
            setBezirkSpinnerInit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GasRequest.getInstance().onPause();
        try {
            // Spinner positions rather than regions are stored, so they only point at the same
            // entries while the region lists keep their order. Any failure here is reported
            // through Utils.trackException instead of being thrown out of onPause.
            PreferencesManager.getInstance(getActivity()).setLastBundesland(spinnerBundesland.getSelectedItemPosition());
            PreferencesManager.getInstance(getActivity()).setLastBezirk(spinnerBezirk.getSelectedItemPosition());
        } catch (Exception e) {
            Utils.trackException(e, getActivity(), getActivity().getApplication());
        }
    }

    /**
     * Fills the Bundesland spinner from Utils.fetchBezirke and restores the saved position without
     * animation. The listener is attached only after that selection is applied.
     */
    private void setBundeslandSpinner() {
        List<Region> bundeslaender = Utils.fetchBezirke(getActivity());
        if (bundeslaender.size() == 0) {
            isInit = false;
            return;
        }
        ArrayAdapter<Region> dataAdapter = new AdapterRegion(getActivity(), android.R.layout.simple_spinner_item, bundeslaender);
        spinnerBundesland.setAdapter(dataAdapter);
        spinnerBundesland.setSelection(PreferencesManager.getInstance(getActivity()).getLastBundesland(), false);
        spinnerBundesland.setOnItemSelectedListener(new BundeslandOnItemSelectedListener());
    }

    /**
     * Builds the Bezirk list from the sub-regions of whichever Bundesland is selected now and
     * restores the saved Bezirk position. Any exception is reported rather than thrown.
     */
    private void setBezirkSpinnerInit() {
        try {
            Region selectedRegion = (Region) spinnerBundesland.getSelectedItem();
            ArrayAdapter<Region> dataAdapter;
            dataAdapter = new AdapterBezirk(getActivity(), android.R.layout.simple_spinner_item, selectedRegion.getSubRegions());
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerBezirk.setAdapter(dataAdapter);
            spinnerBezirk.setSelection(PreferencesManager.getInstance(getActivity()).getLastBezirk());
            spinnerBezirk.setOnItemSelectedListener(new BezirkOnItemSelectedListener());
        } catch (Exception e) {
            Utils.trackException(e, getActivity(), getActivity().getApplication());
        }
    }

    /**
     * Replaces the Bezirk list with the given region's sub-regions without restoring a saved
     * position; used after the user changes the Bundesland.
     */
    private void setBezirkSpinner(Region region) {
        ArrayAdapter<Region> dataAdapter;
        dataAdapter = new AdapterBezirk(getActivity(), android.R.layout.simple_spinner_item, region.getSubRegions());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBezirk.setAdapter(dataAdapter);
        spinnerBezirk.setOnItemSelectedListener(new BezirkOnItemSelectedListener());
    }

    /**
     * Swaps the Bezirk list and disables search. Search stays off until
     * BezirkOnItemSelectedListener sees a Bezirk selection and enables the button again.
     */
    public class BundeslandOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            Region bundesland = (Region) spinnerBundesland.getSelectedItem();
            setBezirkSpinner(bundesland);
            spinnerBezirk.setEnabled(true);

            buttonSucheBezirk.setEnabled(false);
        }

        public void onNothingSelected(AdapterView parent) {

        }
    }

    public class BezirkOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public BezirkOnItemSelectedListener() {
        }

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            buttonSucheBezirk.setEnabled(true);
        }

        public void onNothingSelected(AdapterView parent) {

        }
    }

}
