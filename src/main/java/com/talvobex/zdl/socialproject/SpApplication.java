/*
 * Sets up the process before any screen opens. The server address is written first because the
 * HTTP clients read it when they are built; then toasts, the chat SDK and logging are initialised
 * and location tracking starts. The position lives in static string fields that stay null until a
 * first fix, and setLocation fills them both from the last known position and from later updates.
 */
package com.talvobex.zdl.socialproject;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.map.BaseUrl;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.List;

/**
 * The application: points both HTTP clients at the server of the setting server_url, restores the
 * chat login, and keeps the device's position and city, which the lists send with their requests.
 */
public class SpApplication extends Application {
    public static String LONGITUDE;
    public static String LATITUDE;
    public static String CITY;
    /** The device's geocoder, which names the city of a position. */
    Geocoder geocoder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any use of Model, which copies BaseHttpUrl once when it is first built.
        BaseUrl.BaseHttpUrl = getString(R.string.server_url);
        BaseOkHttp.serviceUrl = BaseUrl.BaseHttpUrl;
        ToastUtil.init(this);
        EMClient.getInstance().init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        locate();
    }

    /**
     * Takes the last known position and follows later ones; without the location permission the
     * fields stay empty.
     */
    private void locate() {
        geocoder = new Geocoder(this);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                setLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Network comes before GPS, so when both have a last known position the GPS one is kept.
        // Each provider is tried on its own, so a missing permission or an absent provider,
        // reported as SecurityException or IllegalArgumentException, skips only that provider.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    setLocation(last);
                }
                // Updates come no more often than every 60000 ms and 100 m, on the main thread,
                // through the same listener for both providers.
                manager.requestLocationUpdates(provider, 60000, 100, listener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                Logger.d("no location from " + provider + ": " + e.getMessage());
            }
        }
    }

    private void setLocation(Location location) {
        LONGITUDE = String.valueOf(location.getLongitude());
        LATITUDE = String.valueOf(location.getLatitude());
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // CITY keeps its earlier value when no locality is found; geocoder failures, such as
            // no network, are logged and leave the stored coordinates in place.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                CITY = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            Logger.d("no city for the location: " + e.getMessage());
        }
    }
}
