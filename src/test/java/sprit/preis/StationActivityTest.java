package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sprit.preis.models.Favorit;
import sprit.preis.utils.FavoritFileHandler;

@RunWith(RobolectricTestRunner.class)
public class StationActivityTest {

    @Test
    public void borderSearchMergesBothCountriesSavesTheFavouriteAndShowsTheStationsOnTheMap() throws Exception {
        TestBackend.start();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Backend.getInstance().setCurrentFavorit(new Favorit("Salzburg", "Salzburg", 13.0550, 47.8095, true, "DIE", FavoritFileHandler.SuchArt.ORT));
        Backend.getInstance().execute(main);
        StationActivity activity = TestBackend.openStartedStationList(main);

        ListAdapter rows = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container)).getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((TextView) rows.getView(i, null, null).findViewById(R.id.name)).getText().toString());
        }
        assertEquals("Avanti Hallein", names.get(0));
        assertTrue(names.contains("ARAL Freilassing"));
        assertTrue(names.indexOf("ARAL Freilassing") > names.indexOf("BP Innsbrucker Bundesstraße"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_favorit));
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = save.findViewById(R.id.editText1);
        assertEquals("Salzburg", name.getText().toString());
        name.setText("Zuhause");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zuhause", FavoritFileHandler.getFavoriten(activity).get(0).getName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_favorit));
        assertEquals(activity.getString(R.string.favorit_existiert_bereits), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows.getCount(), map[0].getMarkers().size());
        map[0].clickMarker(map[0].getMarkers().get(0));
        assertEquals(activity.getString(R.string.open), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_info_text_geoffnet)).getText().toString());
    }
}
