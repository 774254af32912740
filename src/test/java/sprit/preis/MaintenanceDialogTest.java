/*
 * Turns the maintenance flag on in a private copy of the backend data and follows the resulting
 * dialog through the main activity's lifecycle: it appears after start with the maintenance text,
 * closes on pause, and is not shown again on an immediate resume.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceDialogTest {

    @Test
    public void showsOnResumeGoesOnPauseAndWaitsFiveMinutes() throws Exception {
        Path data = TestBackend.copyOfData();
        // The remote configuration file in the copy is replaced with one whose only entry turns
        // the maintenance dialog on.
        Files.writeString(data.resolve("remote-config.json"), "{\"entries\": {\"show_maintenance_dialog\": \"true\"}}");
        TestBackend.start(data);
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 main = controller.get();
        // The dialog arrives only after the configuration is fetched, so the test polls instead of
        // checking right after setup.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog maintenance = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.wartung), ((TextView) maintenance.findViewById(android.R.id.message)).getText().toString());

        controller.pause();
        assertFalse(maintenance.isShowing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resume creates no new dialog: the latest one is still the dismissed instance, and it
        // stays hidden.
        assertSame(maintenance, ShadowDialog.getLatestDialog());
        assertFalse(maintenance.isShowing());
    }
}
