/*
 * Robolectric tests of LocationFinder.requestLocation against the shadow LocationManager. setUp
 * grants both location permissions on a fresh activity, and each test turns the GPS and network
 * providers on or off before asking for a location. Where a fix is expected, it is pushed with
 * simulateLocation and the main looper is idled before the latitude stored by the callback is
 * checked. With no provider, the test expects false and no callback.
 */
package com.ralridor.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationFinderTest {

    private Activity activity;
    private ShadowLocationManager locations;
    /**
     * Set only by the callback, so it stays null in any test where no fix is delivered.
     */
    private Location found;

    private final LocationFinder.LocationCallback callback = new LocationFinder.LocationCallback() {
        @Override
        public void onLocationFound(Location location) {
            found = location;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void providerFixIsReported() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertTrue(new LocationFinder().requestLocation(activity, callback));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7);
        fix.setLongitude(-74.0);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        // The fix reaches the callback through the main looper, so the looper must be idled before
        // found is read; the delta of 0 demands the exact latitude.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40.7, found.getLatitude(), 0);
    }

    @Test
    public void aRequestFromAThreadWithoutALooperGetsItsFixOnTheMainThread() throws Exception {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The request runs on a worker thread that has no Looper and is joined before the fix is
        // sent. The test therefore expects the listener to be bound to the main thread, where
        // idling the main looper delivers the fix.
        Thread worker = new Thread(() -> new LocationFinder().requestLocation(activity, callback));
        worker.start();
        worker.join();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51.5, found.getLatitude(), 0);
    }

    @Test
    public void withNoProviderNothingIsRequested() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Neither provider is enabled, so requestLocation must return false and found stays null.
        assertFalse(new LocationFinder().requestLocation(activity, callback));
        assertNull(found);
    }
}
