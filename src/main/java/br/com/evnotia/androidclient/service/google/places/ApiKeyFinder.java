/*
 * Holds the Places API key that PlacesService appends to both of its request URLs.
 */
package br.com.evnotia.androidclient.service.google.places;

public class ApiKeyFinder {
    public static final String places = "YOUR_GOOGLE_PLACES_API_KEY";
}
