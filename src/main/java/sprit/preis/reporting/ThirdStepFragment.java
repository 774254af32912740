/*
 * Last report step, which asks for location permission when the step is selected and then starts
 * fetching the location. The location permission check goes through
 * ThirdStepFragmentPermissionsDispatcher, which either fetches at once or asks the user. When
 * BaseLocationFragment delivers a location, a snackbar confirms it.
 */
package sprit.preis.reporting;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import sprit.preis.R;
import sprit.preis.fragments.BaseLocationFragment;

public class ThirdStepFragment extends BaseLocationFragment implements Step {

    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.reporting_fragment_third, container, false);

        return v;
    }

    @Override
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        return null;
    }

    /**
     * Permission is asked for each time the step is selected, not when the view is created.
     */
    @Override
    public void onSelected() {
        ThirdStepFragmentPermissionsDispatcher.fetchLoationForReportingWithPermissionCheck(ThirdStepFragment.this);
    }

    @Override
    public void onError(VerificationError error) {
    }

    @Override
    public void onNewLocation(Location location) {
        // A location can arrive after the fragment has been detached. Returning early avoids using
        // the view at that point.
        if(!isAdded()){
            return;
        }
        Snackbar.make(v, "got a Location", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Called only by the dispatcher, after permission is known to be granted.
     */
    void fetchLoationForReporting(){
        // Calls the base class's fetch method directly, since the permission check has already
        // been done.
        fetchLocationsIfPermissionAlreadyChecked(true);
    }

    /**
     * The super call comes first, and the dispatcher then decides whether the fetch can go ahead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        ThirdStepFragmentPermissionsDispatcher.onRequestPermissionsResult(ThirdStepFragment.this, requestCode, grantResults);
    }
}
