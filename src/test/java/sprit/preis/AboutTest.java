/*
 * Robolectric test of the about page. It opens the about entry in MainActivity2's navigation
 * drawer, checks the shown version and library names, then clicks the Gson row and checks that a
 * view intent with the library's link was started.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersionAndTheLibrariesWithTheirLinks() {
        // setup() takes the activity through create, start and resume, so the navigation view
        // exists before its menu is used.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        // Runs the tasks waiting on the main looper, so the page the menu action opened is in
        // place before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity2 about = controller.get();
        View page = about.findViewById(R.id.fragment_container);
        TestBackend.withText(page, "Version: 6.3");
        TestBackend.withText(page, "Retrofit");
        // withText returns the view it finds; its parent is the row that handles the click.
        View gson = TestBackend.withText(page, "Gson");
        ((View) gson.getParent()).performClick();
        // Robolectric records the started intents instead of launching them, so the link can be
        // read back here.
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://github.com/google/gson", link.getDataString());
    }
}
