/*
 * Finds one location fix from the GPS and network providers, using whichever are enabled, within
 * an 11000 ms window. requestLocation registers a listener for each enabled provider and schedules
 * a FixTimeoutTask. The first fix from either listener cancels the task, removes both listeners
 * and reports that fix. If no fix comes in time, the task removes the listeners, reads each
 * provider's last known location and reports the newer one, or null, on the UI thread. The timer,
 * task, listeners and callback are shared fields, so requestLocation must run before any listener
 * fires.
 */
package com.ralridor.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFinder {
    LocationManager locationManager;
    Activity activity;
    /**
     * Set on each requestLocation call. A provider whose check throws keeps its value from the
     * previous call, which is false on the first call.
     */
    boolean
            gpsEnabled=false,
            networkEnabled=false;

    LocationCallback callback;

    public boolean requestLocation(Activity activity, final LocationCallback callback){

        this.callback=callback;
        this.activity=activity;

        if(locationManager==null)
            locationManager= (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // exceptions will be thrown if provider is not permitted.
        try{gpsEnabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch(Exception ex){}
        try{
            networkEnabled=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);}catch(Exception ex){}

        // With no enabled provider, the method returns false at once: no timer is started and the
        // callback is never called.
        if(!gpsEnabled&&!networkEnabled)
            return false;
        else {

            // A request made again before its timeout ends the earlier timer.
            if(timeoutTimer!=null)
                timeoutTimer.cancel();
            try {
                if(gpsEnabled)
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
                if(networkEnabled)
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);

                timeoutTimer=new Timer();
                // 11000 ms after registration the task ends the request, unless a fix has already
                // cancelled it.
                timeoutTimer.schedule(timeoutTask=new FixTimeoutTask(),11000);

            } catch (Exception e) {
                e.printStackTrace();
                // requestLocationUpdates needs a Looper on the calling thread. This path registers
                // again with the main thread's looper, which always runs.
                if(gpsEnabled)
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,gpsListener,Looper.getMainLooper());
                if(networkEnabled)
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener,Looper.getMainLooper());
                timeoutTimer=new Timer();
                timeoutTimer.schedule(timeoutTask=new FixTimeoutTask(),11000);
            }
            return true;
        }
    }

    Timer timeoutTimer;
    TimerTask timeoutTask;

    class FixTimeoutTask extends TimerTask{
        @Override
        public void run() {
            // This runs on the Timer thread, which ends with this task. Only the callback is moved
            // onto the UI thread.
            timeoutTimer.cancel();
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);

            if(gpsEnabled)
                lastGpsLocation=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(networkEnabled)
                lastNetworkLocation=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Picks the fix with the later getTime. On a tie the network fix wins: with
                    // both at 5000, lastNetworkLocation is reported.
                    if(lastGpsLocation!=null&&lastNetworkLocation!=null){
                        long gpsLocationTime=lastGpsLocation.getTime();
                        long networkLocationTime=lastNetworkLocation.getTime();

                        callback.onLocationFound(gpsLocationTime>networkLocationTime?lastGpsLocation:lastNetworkLocation);
                    }
                    else if(lastGpsLocation!=null){
                        callback.onLocationFound(lastGpsLocation);
                    }
                    else if(lastNetworkLocation!=null)
                        callback.onLocationFound(lastNetworkLocation);
                    else callback.onLocationFound(null);
                }
            });


        }
    }

    /**
     * Mirrors networkListener: each removes both registrations after it reports.
     */
    LocationListener gpsListener =new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The timeout and both listeners are torn down so this request reports only once more.
            // A timeout task that has already begun reports the request in its place.
            if(!timeoutTask.cancel())
                return;
            timeoutTimer.cancel();
            callback.onLocationFound(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(networkListener);

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Filled only by the timeout task and read in its UI-thread runnable. A provider that is
     * disabled keeps whatever an earlier request stored here.
     */
    Location lastNetworkLocation=null;
    Location lastGpsLocation =null;

    LocationListener networkListener= new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // TimerTask.cancel returns false once the task has run or has already been cancelled.
            // So only the first fix across both listeners is reported, and later ones return here.
            if(!timeoutTask.cancel())
                return;
            timeoutTimer.cancel();
            callback.onLocationFound(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(gpsListener);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Receives one result per request that returned true: a Location, or null when the timeout
     * found no last known fix.
     */
    public static abstract class LocationCallback{
        public abstract void onLocationFound(Location location);
    }
}
