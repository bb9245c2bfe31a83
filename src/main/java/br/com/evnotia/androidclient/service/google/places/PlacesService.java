/*
 * Declares the Google Places autocomplete and details calls as an annotated REST interface.
 * PlacesService_ carries them out as GET requests under the root URL, with the JSON replies
 * decoded by Gson.
 */
package br.com.evnotia.androidclient.service.google.places;

import br.com.evnotia.androidclient.bean.google.places.PlaceDetails;
import br.com.evnotia.androidclient.bean.google.places.Places;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(
        rootUrl = "https://maps.googleapis.com/maps/api/place",
        converters = { GsonHttpMessageConverter.class }
)
public interface PlacesService {

    // Results are limited to geocode matches in Brazil, described in Portuguese; text fills the
    // {text} placeholder.
    @Get("/autocomplete/json?language=pt_BR&components=country:br&types=geocode&input={text}&key=" + ApiKeyFinder.places)
    Places autocomplete(String text);

    // placeId fills {placeId}, which is usually taken from an autocomplete result.
    @Get("/details/json?placeid={placeId}&key=" + ApiKeyFinder.places)
    PlaceDetails details(String placeId);
}
