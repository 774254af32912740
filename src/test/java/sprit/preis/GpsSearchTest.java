/*
 * Drives the GPS search screen of the main activity through several permission outcomes in turn: a
 * plain denial, a denial that shows the rationale, a grant followed by a simulated fix that opens
 * the station list, and a refusal for good that is resolved by coming back with the permission.
 * Robolectric keeps its shadow state across these steps, so their order matters. The
 * started-activity queue is drained before the grant, and dialogs are counted cumulatively by
 * title to prove that each location yields exactly one search.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import sprit.preis.models.Favorit;
import sprit.preis.utils.FavoritFileHandler;
import sprit.preis.utils.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class GpsSearchTest {

    /**
     * Fine location is the permission the screen is expected to request, and the first requested
     * entry is checked against it.
     */
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void asksForTheLocationAndSearchesAroundIt() throws Exception {
        TestBackend.start();
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gps_search, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment gps = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // Choosing diesel and clicking the closed-stations box write straight to the preferences,
        // which the later search must carry over into its Favorit.
        main.findViewById(R.id.radioDiesel).performClick();
        main.findViewById(R.id.checkboxShowClosed).performClick();
        assertEquals("DIE", PreferencesManager.getInstance(main).getFuelType());
        assertFalse(PreferencesManager.getInstance(main).getIncludeClosed());

        main.findViewById(R.id.ButtonSucheGPS).performClick();
        assertEquals(LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers the system's reply by hand, a denial for request code 1; with no rationale flag
        // set, the fragment answers with the dialog that points to the settings.
        gps.onRequestPermissionsResult(1, new String[]{LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permission_settings), latestDialogMessage());

        Thread.sleep(600);
        // With the rationale flag set, the next click explains the permission in a dialog instead
        // of asking again.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        main.findViewById(R.id.ButtonSucheGPS).performClick();
        assertEquals(main.getString(R.string.permission_rationale), latestDialogMessage());

        Thread.sleep(600);
        shadowOf(main.getApplication()).grantPermissions(LOCATION);
        // the permission requests before went out as activity starts
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.ButtonSucheGPS).performClick();
        ShadowLocationManager locations = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.20);
        here.setLongitude(16.37);
        locations.simulateLocation(here);
        // Peeks so the Intent stays queued for the check below; because the queue was drained,
        // only the newly started list can appear here.
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(StationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The search leaves its parameters in the Backend singleton: the GPS kind, the diesel and
        // closed choices made above, and the latitude of the simulated fix.
        Favorit searched = Backend.getInstance().getCurrentFavorit();
        assertEquals(FavoritFileHandler.SuchArt.GPS, searched.getSuchArt());
        assertEquals("DIE", searched.getSpritart());
        assertFalse(searched.isIncludeClosed());
        assertEquals(48.20, searched.getLatitude(), 1e-9);
        // one location from the gps and the passive provider starts one search
        assertEquals(1, searchDialogs(main));

        // denied for good: back from the settings with the permission, the next location searches by itself, once
        Thread.sleep(600);
        // Revoking the permission with no rationale is the state of a user who refused for good,
        // so the denial after the click again leads to the settings dialog, whose positive button
        // is then pressed.
        shadowOf(main.getApplication()).denyPermissions(LOCATION);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, false);
        main.findViewById(R.id.ButtonSucheGPS).performClick();
        gps.onRequestPermissionsResult(1, new String[]{LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pause, grant and resume reproduce leaving for the settings and coming back with the
        // permission.
        controller.pause();
        shadowOf(main.getApplication()).grantPermissions(LOCATION);
        controller.resume();
        here.setLatitude(48.19);
        // No button is pressed here: the fix after resume alone triggers the search, moving the
        // Favorit to 48.19 and raising the dialog count to 2.
        locations.simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48.19, Backend.getInstance().getCurrentFavorit().getLatitude(), 1e-9);
        assertEquals(2, searchDialogs(main));
        // A second pause and resume with the same fix must not search again, so the count stays at
        // 2.
        controller.pause().resume();
        locations.simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, searchDialogs(main));
    }

    /**
     * ShadowDialog keeps every dialog shown so far, so this tally only grows; each search adds one
     * dialog titled with the station search string.
     */
    private static long searchDialogs(MainActivity2 main) {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> main.getString(R.string.suche_tankstellen).equals(shadowOf(dialog).getTitle())).count();
    }
}
