/*
 * Gives a one-time location fix. The constructor notes whether either provider is on, checks the
 * location permissions, and stores the last known GPS location, or the network one if GPS has
 * none. The getters only read that stored Location. They never ask for a new fix, so the values
 * stay fixed for the object's life. showSettingsAlert offers the phone's location settings.
 */
package pellenex.icsmobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Reads the last known location of the enabled GPS or network provider once, when it is built.
 * Without the location permission no location is read, and latitude and longitude stay 0.0.
 */
public class GPSTracker {
    private final Context mContext;
    private final Activity activity;
    /**
     * Set from the providers before the permission check, so it can be true while no location was
     * read.
     */
    private boolean canGetLocation;
    /**
     * Stays null when permission is missing or no enabled provider has a last fix. The getters
     * then return 0.0.
     */
    private Location location;

    public GPSTracker(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        // The early return happens only when both fine and coarse location are refused. Either one
        // granted is enough to go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (gpsEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // The network provider is asked only when GPS gave nothing. For example, if GPS is enabled
        // but has no last fix, the network fix is used.
        if (location == null && networkEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    /**
     * Settings opens the phone's location settings; Cancel only closes the alert.
     */
    public void showSettingsAlert() {
        // The dialog is built on the activity, because an AlertDialog needs an activity window to
        // show in.
        new AlertDialog.Builder(activity)
                .setTitle("GPS Settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
