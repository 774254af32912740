/*
 * Runs MainActivity2 through setup and visible against the local backend and drains the main
 * looper. It then prints the toolbar title, the class of the fragment in fragment_container and
 * every TextView below that fragment's view. Finally it paints the window's decor view into a
 * bitmap and writes it as a PNG.
 */
package sprit.preis;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the backend stand-in, launches MainActivity2 as its host
 * does, prints what the first screen shows and draws it into target/first-screen.png. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowFirstScreen {

    @Test
    public void show() throws Exception {
        TestBackend.start();
        System.out.println("Backend stand-in: " + System.getProperty("spritpreis.backend"));
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().visible().get();
        // Runs what setup queued on the main looper, so that posted work is done before any view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        System.out.println("Toolbar title: " + toolbar.getTitle());
        // If fragment_container holds no fragment, getClass throws NullPointerException here.
        System.out.println("Fragment on screen: " + fragment.getClass().getSimpleName());
        printTexts(fragment.getView());

        View screen = activity.getWindow().getDecorView();
        // The qualifiers give a 360dp by 640dp screen at density 2, that is 720 by 1280 pixels. A
        // view that was never laid out has size zero, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Throws FileNotFoundException unless a target folder exists in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn into target/first-screen.png");
    }

    /**
     * Walks the tree depth first. It prints each TextView, including subclasses such as EditText,
     * and adds the hint in brackets when one is set. Other leaf views and a null view print
     * nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
