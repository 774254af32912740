/*
 * Launches MainActivity2 ten times in one app against data whose version.json names version 6.4.
 * It checks that an update dialog appears on the first launch and that a rate dialog appears only
 * on the tenth.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndRateTest {

    private static AlertDialog shownWithTitle(String title) {
        // Searches every dialog shown so far in the test, not only the latest, and gives null when
        // none has the title.
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(dialog -> title.equals(String.valueOf(shadowOf(dialog).getTitle()))).findFirst().orElse(null);
    }

    @Test
    public void offersANewerVersionAndTheRateDialogOnTheTenthLaunch() throws Exception {
        Path data = TestBackend.copyOfData();
        Files.writeString(data.resolve("version.json"), "{\"latestVersion\": \"6.4\", \"url\": \"market://details?id=sprit.preis\"}");
        TestBackend.start(data);
        for (int launch = 1; launch <= 10; launch++) {
            Robolectric.buildActivity(MainActivity2.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            if (launch == 1) {
                TestBackend.waitFor(() -> shownWithTitle("Update available") != null);
                assertTrue(((TextView) shownWithTitle("Update available").findViewById(android.R.id.message)).getText().toString().startsWith("Version 6.4"));
            }
            // Shown dialogs accumulate, so this checks that the rate dialog is absent through
            // launch nine and present at launch ten.
            assertEquals("launch " + launch, launch == 10, shownWithTitle("Rate this app") != null);
        }
    }
}
