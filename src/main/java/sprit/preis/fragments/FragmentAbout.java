/*
 * Builds the about screen with the about-page library: a description with a fixed price
 * disclaimer, the app's version, contact and legal links, a store link, and a group listing
 * third-party libraries with their project pages. Before building, it switches the app to the
 * light theme.
 */
package sprit.preis.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

import sprit.preis.R;

public class FragmentAbout extends Fragment {
    public FragmentAbout() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a creation without saved state, night mode is forced off and the host activity is
        // restarted so the theme takes effect. The page is still built and returned in this pass.
        if(savedInstanceState == null) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getActivity().recreate();
        }

        // If the package lookup fails, the title stays at the bare "Version: " prefix.
        String versionTitle = "Version: ";
        try {
            versionTitle += getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Element versionElement = new Element();
        versionElement.setTitle(versionTitle);

        AboutPage aboutPage = new AboutPage(getContext())
                .isRTL(false)
                .setImage(R.drawable.icon)
                .setDescription(getResources().getString(R.string.about_text)+"\nEs gelten immer die Preise an der Zapfsäule.\nÄnderungen und Irrtümer vorbehalten.")
                .addItem(versionElement)
                .addGroup(getResources().getString(R.string.about_connect_with_us))
                .addWebsite("https://impressum.example/impressum.html", "Impressum")
                .addWebsite("http://privacy.example/dsgvo.html", "DSGVO/Datenschutz")
                .addEmail("support@app.example");
        // Any exception from adding the social link is discarded, so the store link and the
        // library list are still added.
        try {
            aboutPage.addFacebook("example.page");
        } catch(Exception ex) {

        }
        aboutPage.addPlayStore("sprit.preis")
                .addGroup(getResources().getString(R.string.about_used_libraries));

        // Each entry becomes a website item whose title is the library name and whose target is
        // the map value.
        Map<String, String> libs = getLibraries();
        for (Map.Entry<String, String> entry : libs.entrySet()) {
            aboutPage.addWebsite(entry.getValue(), entry.getKey());
        }

        return aboutPage.create();
    }

    /**
     * Maps each library's display name to its project page. A HashMap keeps no order, so the
     * libraries appear on screen in no fixed order.
     */
    Map<String, String> getLibraries() {
        Map<String, String> m = new HashMap<>();
        m.put("Android about page", "https://github.com/medyo/android-about-page");
        m.put("Gson", "https://github.com/google/gson");
        m.put("Retrofit", "https://square.github.io/retrofit/");
        m.put("Android-RateThisApp", "https://github.com/kobakei/Android-RateThisApp#dependency");
        m.put("AppUpdater", "https://github.com/javiersantos/AppUpdater");
        m.put("PermissionsDispatcher", "https://github.com/permissions-dispatcher/PermissionsDispatcher");
        m.put("android-material-stepper", "https://github.com/stepstone-tech/android-material-stepper");
        m.put("Google Maps Android API utility", "https://github.com/googlemaps/android-maps-utils");
        return m;
    }

}
