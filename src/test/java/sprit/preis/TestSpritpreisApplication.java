package sprit.preis;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.measurement.AppMeasurementService;

import org.robolectric.Robolectric;

/**
 * Robolectric takes this class for the app's SpritpreisApplication in every test. As a device
 * does, it grants the normal permissions of the manifest before the app starts, and binds
 * Firebase Analytics to its local measurement service, which Robolectric doesn't start itself.
 */
public class TestSpritpreisApplication extends SpritpreisApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
    }

    @Override
    public void onCreate() {
        AppMeasurementService measurement = Robolectric.buildService(AppMeasurementService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, AppMeasurementService.class),
                measurement.onBind(new Intent("com.google.android.gms.measurement.START")));
        super.onCreate();
    }
}
