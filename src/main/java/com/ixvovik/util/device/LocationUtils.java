/*
 * Wraps location services and the platform Geocoder for reverse lookups. isEnableLocationService
 * and getLastKnownLocation query a LocationManager obtained from the activity. Each of the three
 * geocoding methods builds a Geocoder for the default locale and asks for at most one address for
 * the given coordinates. Any exception is printed and the method keeps its starting value: an
 * empty string, or null for the list.
 */
package com.ixvovik.util.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.ixvovik.R;
import com.ixvovik.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class LocationUtils {


    public static boolean isEnableLocationService(Activity activity){
        LocationManager locationManager= (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is switched on; no other provider is
        // considered.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // Picks the most accurate last known location among the enabled providers
    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation(Activity activity,  LocationManager locationManager) {
        LocationManager mgr = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed; a provider with no cached fix is skipped, and null is
        // returned when none has one.
        List<String> providers = mgr.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = mgr.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A lower getAccuracy value is a smaller error radius, so between fixes of 20 m and 5
            // m the 5 m one wins; on a tie the earlier provider is kept.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }


    /**
     * @return first address line, or the "unknown" text when empty and unknownIfNull is set
     */
    public static String getAddress(Context context, double latitude, double longitude, boolean unknownIfNull) {
        String address = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // An empty result list makes get(0) throw, and the catch leaves address as the empty
            // string.
            address = addresses.get(0).getAddressLine(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the try, so the unknown text also replaces the result of a lookup that threw.
        if (StringUtils.isStringNull(address) && unknownIfNull){
            address = context.getString(R.string.unknown);
        }
        return address;
    }

    /**
     * @return locality, falling back to admin area, country name and feature name
     */
    public static String getCity(Context context, double latitude, double longitude) {
        String city = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            city = addresses.get(0).getLocality();
            // Each fallback applies only while the previous field is judged empty, so the first
            // present value among locality, admin area, country name and feature name wins; if all
            // are absent, whatever getFeatureName returned is kept.
            if (StringUtils.isStringNull(city)){
                city = addresses.get(0).getAdminArea();
            }
            if (StringUtils.isStringNull(city)){
                city = addresses.get(0).getCountryName();
            }
            if (StringUtils.isStringNull(city)){
                city = addresses.get(0).getFeatureName();
            }
        } catch (Exception r) {
            r.printStackTrace();
        }
        return city;
    }

    public static List<Address> getListAddress (Context context, double latitude, double longitude) {
        List<Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // The list is returned as the geocoder gave it; it stays null if the lookup threw.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

        } catch (Exception r) {
            r.printStackTrace();
        }
        return addresses;
    }


}
