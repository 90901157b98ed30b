/*
 * Static helpers for location settings. One reports whether the GPS or network provider is
 * enabled, one shows a dialog offering the system location settings, and one opens those settings
 * directly.
 */
package com.ralridor.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.ralridor.dialogs.AlertDialogFragment;

public class LocationHelper {

    /**
     * A provider whose check throws counts as disabled. The result is true only when at least one
     * check succeeds and reports the provider enabled.
     */
    public static boolean isLocationEnabled(Activity activity) {
        LocationManager locationManager = null;
        boolean gpsEnabled = false, networkEnabled = false;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // exceptions will be thrown if provider is not permitted.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gpsEnabled || networkEnabled;
    }

    public static void showLocationDisabledDialog(final Activity activity) {
        try {
            final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setTitle("Location disabled");
            alertDialogFragment.setMessage("You need to enable location service");
            alertDialogFragment.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogFragment.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openLocationSettings(activity);
                }
            });
            // Shown through the activity's framework fragment manager, with no tag.
            alertDialogFragment.show(activity.getFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLocationSettings(final Activity activity) {
        try {
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Any launch failure, such as no activity handling the intent, is printed and
            // otherwise ignored.
            activity.startActivity(myIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
