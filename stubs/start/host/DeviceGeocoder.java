/*
 * Stands in for the device's geocoding service under Robolectric: every Geocoder answers a
 * location with the addresses that the start launcher or a test handed it (none by default).
 */
package host;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static List<Address> sAddresses = new ArrayList<Address>();

    public static void answer(List<Address> addresses) {
        sAddresses = addresses;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<Address>(sAddresses.subList(0, Math.min(maxResults, sAddresses.size())));
    }
}
