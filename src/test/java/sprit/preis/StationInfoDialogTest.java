/*
 * Opens rows of a Vienna search and checks the info dialog each row shows: price, address, opening
 * hours, the navigation intent and the price history chart. The chart loads asynchronously and
 * reloads when the duration spinner changes. A further row covers a station whose history cannot
 * be shown.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sprit.preis.models.Favorit;
import sprit.preis.utils.FavoritFileHandler;

@RunWith(RobolectricTestRunner.class)
public class StationInfoDialogTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Clicking the row's layout opens the dialog, and idling the looper lets it show before the
     * latest dialog is taken.
     */
    private static AlertDialog openRow(ListAdapter rows, int position) {
        rows.getView(position, null, null).findViewById(R.id.list_station_relative_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsTheStationDetailsNavigatesAndDrawsThePriceHistory() throws Exception {
        TestBackend.start();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Backend.getInstance().setCurrentFavorit(new Favorit("Wien", "", 16.385, 48.206, true, "DIE", FavoritFileHandler.SuchArt.ORT));
        Backend.getInstance().execute(main);
        StationActivity activity = TestBackend.openStartedStationList(main);
        ListAdapter rows = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container)).getListAdapter();

        AlertDialog dialog = openRow(rows, 0);
        // The dialog writes a space after the euro sign, unlike the list rows.
        assertEquals("€ 1,419", text(dialog.getWindow().getDecorView(), R.id.dialog_info_text_price));
        LinearLayout address = dialog.findViewById(R.id.dialog_info_layout_address);
        assertEquals("1100 Wien", ((TextView) address.getChildAt(1)).getText().toString());
        LinearLayout hours = dialog.findViewById(R.id.dialog_info_layout_oeffnungszeiten);
        // There are seven weekday rows and a holiday row, with Feiertag last.
        assertEquals(8, hours.getChildCount());
        assertEquals("Montag", text(hours.getChildAt(0), R.id.listitem_info_dialog_text1));
        assertEquals("Feiertag", text(hours.getChildAt(7), R.id.listitem_info_dialog_text1));
        assertEquals("00:00 - 24:00", text(hours.getChildAt(7), R.id.listitem_info_dialog_text2));
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutDialogInfoEmail).getVisibility());

        dialog.findViewById(R.id.image_button_map_search_navigate).performClick();
        // The google.navigation URI carries the station's latitude, then its longitude, separated
        // by a comma and a space.
        assertEquals("google.navigation:q=48.17, 16.355", shadowOf(activity).getNextStartedActivity().getDataString());

        LineChart chart = dialog.findViewById(R.id.price_history_chart);
        TestBackend.waitFor(() -> chart.getData() != null);
        assertEquals(1, chart.getData().getDataSets().size());
        // The default duration gives six points. Selecting spinner position 0 below narrows the
        // period and leaves four.
        assertEquals(6, chart.getData().getDataSets().get(0).getEntries().size());
        ((Spinner) dialog.findViewById(R.id.durationSpinner)).setSelection(0);
        TestBackend.waitFor(() -> chart.getData().getDataSets().get(0).getEntries().size() == 4);

        // The third row's station has no price history, so the dialog shows the network error text
        // in place of a chart.
        AlertDialog withoutHistory = openRow(rows, 2);
        TextView error = withoutHistory.findViewById(R.id.network_error);
        TestBackend.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_error), error.getText().toString());
    }
}
