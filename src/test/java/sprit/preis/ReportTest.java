/*
 * Walks the report activity's stepper from start to completion. After the first step, the photo
 * step's camera intent is checked for an output URI with authority sprit.preis and a path under
 * /shared/. The location step then receives a simulated fix once the permissions are granted.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sprit.preis.reporting.ActivityReport;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void stepsThroughPhotoAndLocationToCompletion() {
        ActivityReport report = Robolectric.buildActivity(ActivityReport.class).setup().get();
        View stepper = report.findViewById(R.id.stepperLayout);
        // The stepper's controls are found by their label text, so the control labelled Next moves
        // on to the photo step.
        TestBackend.withText(stepper, "Next").performClick();

        report.findViewById(R.id.buttonCamera).performClick();
        // The camera is started for a result; the test reads that intent without ever returning a
        // photo.
        Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("sprit.preis", photo.getAuthority());
        assertTrue(photo.getPath(), photo.getPath().startsWith("/shared/"));

        // Both location permissions are granted before moving on, so the location step can listen
        // as soon as it opens.
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestBackend.withText(stepper, "Next").performClick();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.20);
        here.setLongitude(16.37);
        shadowOf((LocationManager) report.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // The location step reports the received fix with this text.
        TestBackend.withText(report.getWindow().getDecorView(), "got a Location");

        TestBackend.withText(stepper, "Complete").performClick();
        // Complete on the last step finishes the activity.
        assertTrue(report.isFinishing());
    }
}
