/*
 * Types a place into the address field, picks the first suggestion and waits for the station list.
 * It then checks that the default tracker recorded the FragmentOrt screen view and the search
 * click, and that Firebase Analytics logged the station list's resume event.
 */
package sprit.preis;

import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void aPlaceSearchReachesTheTrackerAndFirebaseAnalytics() throws Exception {
        TestBackend.start();
        // Firebase Analytics writes under the tag FA, and making that tag loggable at VERBOSE lets
        // ShadowLog keep those lines.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        AutoCompleteTextView field = activity.findViewById(R.id.address);
        field.setText("Hall");
        ListAdapter suggestions = field.getAdapter();
        TestBackend.waitFor(() -> suggestions.getCount() > 0);
        // The listener is called directly with position 0, because no suggestion popup is clicked.
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
        TestBackend.openStartedStationList(activity);

        List<Map<String, String>> hits = ((SpritpreisApplication) activity.getApplication()).getDefaultTracker().getHits();
        assertTrue(hits.toString(), hits.contains(Map.of("type", "screenview", "screen", "FragmentOrt")));
        assertTrue(hits.toString(), hits.contains(Map.of("type", "event", "screen", "FragmentOrt", "category", "ui_action", "action", "ortssuche_click", "label", "Start OrtsSuche")));
        // Firebase Analytics logs the event of the station list that the search opened
        TestBackend.waitFor(() -> ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.startsWith("Logging event: origin=app,name=stationactivity_onresume")));
    }
}
