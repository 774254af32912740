/*
 * Shows the saved favourites in a list with a banner ad above it, and shows the hint view when
 * there are none. On resume it passes the lifecycle on to the shared GasRequest and refreshes the
 * list; on pause it passes the pause on. Saved favourites only come into the list through the
 * adapter, which is built from the activity and the application.
 */
package sprit.preis.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import sprit.preis.R;
import sprit.preis.adapters.FavoritenAdapter;
import sprit.preis.tasks.GasRequest;

/**
 * Lists the saved favourites; the hint view stands in for an empty list.
 */
public final class FragmentFavoriten extends Fragment {

    /**
     * Created in onCreateView and used again in onResume, which runs after onCreateView.
     */
    private FavoritenAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoriten, container, false);

        AdView adView = view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        adapter = new FavoritenAdapter(getActivity(), getActivity().getApplication());
        ListView listView = view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // The ListView hides itself and shows the hint whenever the adapter reports zero rows.
        listView.setEmptyView(view.findViewById(R.id.favorits_favoritsemptyinfo));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // GasRequest is a shared singleton, so it is told about each resume here and each pause in
        // onPause, always in pairs.
        GasRequest.getInstance().onResume(getActivity());
        // a favourite saved in the station list meanwhile shows up now
        adapter.notifyDatasetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the GasRequest.onResume call made when the fragment resumed.
        GasRequest.getInstance().onPause();
    }
}
