/*
 * Searches by state and district from the region search screen, using a private copy of the
 * backend data so that the test can edit it. One search lists a district's stations. The data file
 * is then changed so that a refresh of that list finds nothing and reports an error. A last search
 * of another district shows the dialog about merged districts. The spinners are driven through a
 * helper because the district list depends on the selected state.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.android.material.navigation.NavigationView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegionSearchTest {

    /**
     * Calls the selection listener directly, so its reaction, such as refilling the district
     * spinner, runs at once instead of waiting for a layout pass.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void searchesAStateOrDistrictAndExplainsMergedDistricts() throws Exception {
        // Working on a copy keeps the file edit below away from the data that other tests use.
        Path data = TestBackend.copyOfData();
        TestBackend.start(data);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_region_search, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner states = main.findViewById(R.id.spinnerBundesland);
        Spinner districts = main.findViewById(R.id.spinnerBezirk);
        // Nine states are offered, and the state at position 4 has 7 districts.
        assertEquals(9, states.getCount());

        select(states, 4);
        assertEquals(7, districts.getCount());
        select(districts, 0);
        main.findViewById(R.id.buttonSucheBezirk).performClick();
        StationActivity stations = TestBackend.openStartedStationList(main);
        // The first district yields four stations, and the list's subtitle names the state,
        // Salzburg.
        assertEquals(4, ((ListFragment) stations.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container)).getListAdapter().getCount());
        assertEquals("Salzburg", stations.getSupportActionBar().getSubtitle());

        // a refresh of a region that has no stations any more says that it failed
        Path stationsAt = data.resolve("stations-at.json");
        // Rewrites the state and district codes of the searched stations to "0" and "00", so the
        // refreshed region matches nothing.
        Files.writeString(stationsAt, Files.readString(stationsAt).replace("\"state\": \"5\", \"district\": \"50", "\"state\": \"0\", \"district\": \"00"));
        // The refresh item is passed to the handler directly rather than tapped in an inflated
        // menu.
        stations.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh_list));
        TestBackend.waitFor(() -> {
            ArrayList<View> found = new ArrayList<>();
            // The error text is looked up anywhere in the list activity's window.
            stations.getWindow().getDecorView().findViewsWithText(found, "Fehler beim frischen Laden der Tankstellenliste", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });

        Thread.sleep(600);
        // The district at position 1 of the first state leads to the merged-districts explanation
        // instead of a list.
        select(states, 0);
        select(districts, 1);
        main.findViewById(R.id.buttonSucheBezirk).performClick();
        TestBackend.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(android.R.id.message);
            return message != null && main.getString(R.string.merged_districts).equals(message.getText().toString());
        });
    }
}
