/*
 * Hosts the navigation drawer and swaps one screen at a time into a shared fragment container.
 * onCreate wires the toolbar, drawer toggle and item listener. Each onResume refetches remote
 * config and restarts the update checker. Only the first onResume picks the initial screen. Drawer
 * clicks go through getPositionForID to a position, and selectItem turns that position into a
 * fragment that is reused by tag; the position is stored so the next launch reopens it. A
 * remote-config flag can raise a maintenance dialog at most once per five minutes, and onPause
 * dismisses it.
 */
package sprit.preis;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;

import sprit.preis.dialogs.DialogOutOfOrder;
import sprit.preis.fragments.FragmentAbout;
import sprit.preis.fragments.FragmentBezirk;
import sprit.preis.fragments.FragmentFavoriten;
import sprit.preis.fragments.FragmentGPS;
import sprit.preis.fragments.FragmentMapSearch;
import sprit.preis.fragments.FragmentOrt;
import sprit.preis.fragments.FragmentRouteSearch;
import sprit.preis.utils.ConfigKeys;
import sprit.preis.utils.PreferencesManager;
import sprit.preis.utils.Utils;

public class MainActivity2 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Guards setupNavigationDrawer so the initial screen is chosen once per activity instance, not
     * on every resume.
     */
    private boolean created = false;
    /**
     * Set by the first back press with the drawer closed; the next such press goes to the default
     * back handling.
     */
    private boolean doublePress = false;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawer;
    private AppUpdater updater;
    private NavigationView navigationView;
    /**
     * Last fragment chosen by selectItem; onResume restarts tracking for it when returning to the
     * activity.
     */
    private Fragment currentFragment;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept so onPause can dismiss the maintenance dialog that the config callback opened.
     */
    DialogOutOfOrder dialog = null;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        RateThisApp.onCreate(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // Connects the drawer to the toolbar's navigation button; the overridden callbacks only
        // call through to the parent.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };

        drawer.addDrawerListener(toggle);
        // Makes the toolbar indicator match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onStart() {
        Log.d("spritpreis", "onStart");
        super.onStart();
    }


    @Override
    protected void onStop() {
        // Stops the update checker that onResume created, before the activity stops.
        updater.stop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        fetchFirebaseConfig();

        // A fresh checker is built on every resume. It reads a JSON version file and, through
        // showEvery(4), prompts only on every fourth check. Any exception from start is swallowed
        // so a failed check does not interrupt resuming.
        updater = new AppUpdater(this);
        updater.setUpdateFrom(UpdateFrom.JSON);
        updater.showEvery(4);
        updater.setUpdateJSON("https://apps.updates.example/version.json");
        try {
            updater.start();
        } catch (Exception e) {

        }

        RateThisApp.showRateDialogIfNeeded(this);
        // Initial screen selection waits until the first resume, when the drawer and preferences
        // are ready, and is skipped on later resumes.
        if (!created) {
            setupNavigationDrawer();
            created = true;
        }

        if (currentFragment != null) {
            Utils.startTracking(currentFragment, getApplication());
        }

    }

    private void setupNavigationDrawer() {
        // On a first start, the drawer is opened and position 3 is selected with toogleAble true,
        // so selectItem leaves the drawer open. Otherwise the stored last position is restored and
        // the drawer is closed.
        boolean firstStart = PreferencesManager.getInstance(getApplicationContext()).isFirstStartAndSet();
        if (firstStart) {
            drawer.openDrawer(GravityCompat.START);
            selectItem(3, true);
        }

        if (!firstStart) {
            selectItem(PreferencesManager.getInstance(this).getLastDrawerPosition(), false);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog and drops the reference so a paused activity does not keep it
        // showing; a later config fetch may create a new one.
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ids that getPositionForID does not list map to 0, the favorites screen. The position is
        // saved so setupNavigationDrawer restores it on a later launch.
        int position = getPositionForID(item.getItemId());

        selectItem(position, false);

        PreferencesManager.getInstance(this).setLastDrawerPosition(position);


        return true;
    }

    /*
     * on navigation menu item click, opens correct fragment
     *
     * @param position where in list was the item clicked
     */
    private void selectItem(int position, boolean toogleAble) {

        // Each branch looks up its fragment by tag and creates it only when the manager has none,
        // so returning to a screen reuses its existing instance. Every branch commits its own
        // replace transaction.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Position 7 shows the same screen as 6.
        if (position == 7)
            position = 6;

        // A position outside 0 to 7 matches no branch, so fragment stays null and no transaction
        // is committed.
        Fragment fragment = null;

        String tag = null;

        if (position == 0) {
            tag = "fragment_favorites";
            fragment = fragmentManager.findFragmentByTag(tag);

            //if fragment not already existing
            if (fragment == null) {
                fragment = new FragmentFavoriten();
                Utils.startTracking(fragment, getApplication());
                ft.replace(R.id.fragment_container, fragment, tag);
                ft.commit();

            } else {
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
            }
        } else if (position == 1) {
            tag = "fragment_gps";
            fragment = fragmentManager.findFragmentByTag(tag);

            //if fragment not already existing
            if (fragment == null) {
                fragment = new FragmentGPS();

                ft.replace(R.id.fragment_container, fragment, tag);
                ft.commit();

            } else {
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
            }
        } else if (position == 2) {
            tag = "fragment_bezirk";
            fragment = fragmentManager.findFragmentByTag(tag);

            //if fragment not already existing
            if (fragment == null) {
                fragment = new FragmentBezirk();
                ft.replace(R.id.fragment_container, fragment, tag);
                ft.commit();

            } else {
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
            }
        } else if (position == 3) {
            tag = "fragment_ort";
            fragment = fragmentManager.findFragmentByTag(tag);

            //if fragment not already existing
            if (fragment == null) {
                fragment = new FragmentOrt();
                ft.replace(R.id.fragment_container, fragment, tag);
                ft.commit();

            } else {
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
            }
        } else if (position == 4) {
            tag = "fragment_map_search";
            fragment = fragmentManager.findFragmentByTag(tag);

            //if fragment not already existing
            if (fragment == null) {
                fragment = new FragmentMapSearch();
                ft.replace(R.id.fragment_container, fragment, tag);
                ft.commit();

            } else {
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
            }
        } else if (position == 5) {
            tag = "fragment_route_search";
            fragment = fragmentManager.findFragmentByTag(tag);

            //if fragment not already existing
            if (fragment == null) {
                fragment = new FragmentRouteSearch();
                ft.replace(R.id.fragment_container, fragment, tag);
                ft.commit();

            } else {
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
            }
        } else if (position == 6) {
            tag = "fragment_about";
            fragment = fragmentManager.findFragmentByTag(tag);

            //if fragment not already existing
            if (fragment == null) {
                fragment = new FragmentAbout();
                ft.replace(R.id.fragment_container, fragment, tag);
                ft.commit();

            } else {
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
            }
        }
        currentFragment = fragment;

        Utils.startTracking(fragment, getApplication());

        // Only the first-start call passes true, which leaves the drawer open as a hint; every
        // drawer click closes it.
        if (!toogleAble) {
            drawer.closeDrawer(GravityCompat.START);
        }

    }

    /**
     * if navigation menu opened, back press closes it, otherwise press twice to quit app
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // The first press with the drawer closed shows a toast and possibly the rate dialog
            // instead of leaving. Only a later press reaches the default back handling.
            if (doublePress) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, getResources().getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT).show();
                RateThisApp.showRateDialogIfNeeded(this);
                doublePress = true;
            }
        }
    }

    /**
     * Renders each string of the list as a drawer row.
     */
    private class NavigationAdapter extends ArrayAdapter<String> {

        ArrayList<String> objects;
        int ressourceId;

        public NavigationAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.ressourceId = textViewResourceId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one and inflates the layout only otherwise. The
            // layout's root must be a TextView, because the view is cast to one.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(ressourceId, null);
            }

            String item = objects.get(position);

            TextView text = (TextView) v;
            text.setText(item);

            return text;
        }
    }

    /**
     * Requests remote config on each resume. On success it activates the fetched values and checks
     * the maintenance flag.
     */
    private void fetchFirebaseConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // The argument is a cache age in seconds, so values fetched less than 1000 seconds ago
        // come from cache. Developer mode is turned off just above, so the branch below keeps
        // 1000.
        long cacheExpiration = 1000;
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();

                            if (mFirebaseRemoteConfig.getBoolean(ConfigKeys.KEY_SHOW_MAINTENANCE_DIALOG)) {
                                long time = System.currentTimeMillis();
                                // 300000 ms is five minutes. With the last warning at t =
                                // 1,000,000, a fetch at 1,200,000 shows nothing, and one at
                                // 1,300,001 shows the dialog. The timestamp starts at 0, so the
                                // first flagged fetch always shows it. Because the time is kept in
                                // the Backend singleton, the limit survives recreation of the
                                // activity.
                                if (Backend.getInstance(MainActivity2.this).timestampLastMaintenanceWarning + 300000 < time) {
                                    Backend.getInstance(MainActivity2.this).timestampLastMaintenanceWarning = System.currentTimeMillis();
                                    MainActivity2.this.dialog = new DialogOutOfOrder(MainActivity2.this);
                                    MainActivity2.this.dialog.showDialog();
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Translates drawer menu ids into the positions selectItem understands; any id not listed,
     * including the favorites entry, gives 0.
     */
    private int getPositionForID(int selectedItem) {
        switch (selectedItem) {
            case R.id.nav_place_search:
                return 3;
            case R.id.nav_gps_search:
                return 1;
            case R.id.nav_route_search:
                return 5;
            case R.id.nav_region_search:
                return 2;
            case R.id.nav_map_search:
                return 4;
            case R.id.nav_about:
                return 6;
        }
        return 0;
    }
}
