/*
 * Robolectric test of the favourites flow. It writes a favourite in the old favoriten.json1
 * format, opens the favourites page and checks that the entry is listed and the old file is gone.
 * It then changes the fuel and the closed-stations option in a row and checks what was saved. It
 * runs a search against TestBackend and checks the started StationActivity and the Backend state.
 * Finally it deletes the entry, checks the empty hint, and checks that an old file that cannot be
 * converted stays on disk.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sprit.preis.models.Favorit;
import sprit.preis.utils.FavoritFileHandler;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void oldFavouritesAreConvertedListedChangedSearchedAndDeleted() throws Exception {
        TestBackend.start();
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        // The old format uses the keys gasType, strasse, art and showClosed, with showClosed set
        // to "checked".
        Files.writeString(new File(filesDir, "favoriten.json1").toPath(), "[{\"name\":\"Wien Mitte\",\"gasType\":\"SUP\",\"longitude\":16.385,"
                + "\"latitude\":48.206,\"strasse\":\"Landstraße\",\"art\":\"ORT\",\"showClosed\":\"checked\"}]");

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favoriten, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(android.R.id.list);
        View hint = main.findViewById(R.id.favorits_favoritsemptyinfo);
        // One row and a hidden hint show that the old entry was read in; the next assertion shows
        // its file was removed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(new File(filesDir, "favoriten.json1").exists());

        View row = list.getAdapter().getView(0, null, list);
        // Clicking the diesel button and the closed-stations option should update the favourite in
        // storage, which is read back from file right after.
        row.findViewById(R.id.rb_fav_diesel).performClick();
        row.findViewById(R.id.showClosedStations).performClick();
        Favorit saved = FavoritFileHandler.getFavoriten(main).get(0);
        assertEquals("Wien Mitte", saved.getName());
        assertEquals("DIE", saved.getSpritart());
        // The row started with showClosed "checked", so after one toggle closed stations are no
        // longer included.
        assertFalse(((Favorit) list.getAdapter().getItem(0)).isIncludeClosed());

        row.findViewById(R.id.btn_favorit_suche).performClick();
        // The search runs asynchronously, so the test waits until an activity start has been
        // recorded.
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(StationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The search leaves the chosen fuel and the stations it found in the Backend singleton,
        // which the assertions read directly.
        assertEquals("DIE", Backend.getInstance().gasType);
        assertEquals("Jet Triester Straße", Backend.getInstance().getStations().get(0).getName());

        row.findViewById(R.id.btn_favorit_delete).performClick();
        // The main looper has to run before the adapter's new count and the hint's visibility can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(FavoritFileHandler.getFavoriten(main).isEmpty());

        // an old file that cannot be converted is kept
        Files.writeString(new File(filesDir, "favoriten.json1").toPath(), "[{\"name\":\"Graz\",\"art\":\"ORT\",\"showClosed\":null}]");
        // Reading the favourites triggers the conversion attempt; an entry with only a name, art
        // and a null showClosed is not converted.
        FavoritFileHandler.getFavoriten(main);
        assertTrue(new File(filesDir, "favoriten.json1").exists());
    }
}
