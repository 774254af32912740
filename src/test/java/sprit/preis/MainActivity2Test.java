/*
 * Checks how the main activity picks its start screen and handles back presses. A first launch
 * shows the place search with the drawer open. Choosing favourites from the drawer is remembered,
 * so a second launch, made after the first instance is destroyed, opens favourites with the drawer
 * shut. Back then closes an open drawer first, shows a toast on the next press and finishes only
 * on the press after that.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sprit.preis.fragments.FragmentFavoriten;
import sprit.preis.fragments.FragmentOrt;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /**
     * Idling the main looper runs pending fragment transactions, so the container holds the
     * fragment that the last navigation asked for.
     */
    private static Fragment shownFragment(MainActivity2 activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void firstStartShowsPlaceSearchLaterStartsRestoreTheChosenEntryAndBackAsksTwice() {
        ActivityController<MainActivity2> first = Robolectric.buildActivity(MainActivity2.class).setup();
        DrawerLayout drawer = first.get().findViewById(R.id.drawer_layout);
        assertTrue(shownFragment(first.get()) instanceof FragmentOrt);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigation = first.get().findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.nav_favoriten, 0);
        assertTrue(shownFragment(first.get()) instanceof FragmentFavoriten);
        // Destroying the first instance before building the second means the second can only know
        // the choice from what was saved.
        first.pause().stop().destroy();

        MainActivity2 second = Robolectric.buildActivity(MainActivity2.class).setup().get();
        drawer = second.findViewById(R.id.drawer_layout);
        assertTrue(shownFragment(second) instanceof FragmentFavoriten);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Opening without animation leaves the drawer fully open at once, so the back press below
        // meets a settled drawer.
        drawer.openDrawer(GravityCompat.START, false);
        second.onBackPressed();
        // the drawer slides shut as it is drawn
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each frame advances 50 ms of looper time and lets the drawer's scroller move; 20
            // frames give one second for the close to finish.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press went to the drawer, not to the activity.
        assertFalse(second.isFinishing());

        second.onBackPressed();
        assertEquals(second.getString(R.string.press_again_to_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
