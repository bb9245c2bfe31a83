/*
 * Implements PlacesService with a Spring RestTemplate. The constructor sets the root URL and
 * registers a Gson converter. Each call then puts its argument into a variable map, expands the
 * URL template with it and sends a GET request. The JSON body comes back decoded into the bean
 * type.
 */
package br.com.evnotia.androidclient.service.google.places;

import android.content.Context;

import br.com.evnotia.androidclient.bean.google.places.PlaceDetails;
import br.com.evnotia.androidclient.bean.google.places.Places;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class PlacesService_ implements PlacesService {
  private RestTemplate restTemplate;

  private String rootUrl;

  public PlacesService_(Context context) {
    rootUrl = "https://maps.googleapis.com/maps/api/place";
    HttpMessageConverter<?> httpMessageConverter = null;
    restTemplate = new RestTemplate();
    httpMessageConverter = new GsonHttpMessageConverter();
    // Without this converter, exchange could not turn the JSON reply into Places or PlaceDetails.
    restTemplate.getMessageConverters().add(httpMessageConverter);
  }

  @Override
  public Places autocomplete(String text) {
    Map<String, Object> urlVariables = new HashMap<String, Object>();
    urlVariables.put("text", text);
    // RestTemplate expands {text} from the map and URL-encodes the value, so spaces or accents in
    // user input stay valid. Its default error handler throws on 4xx or 5xx replies, so failures
    // come back as exceptions rather than as null.
    return this.restTemplate.exchange(rootUrl+"/autocomplete/json?language=pt_BR&components=country:br&types=geocode&input={text}&key=" + ApiKeyFinder.places, HttpMethod.GET, null, Places.class, urlVariables).getBody();
  }

  @Override
  public PlaceDetails details(String placeId) {
    Map<String, Object> urlVariables = new HashMap<String, Object>();
    urlVariables.put("placeId", placeId);
    // The URL template is expanded in the same way, with the placeId variable taken from the map.
    return this.restTemplate.exchange(rootUrl+"/details/json?placeid={placeId}&key=" + ApiKeyFinder.places, HttpMethod.GET, null, PlaceDetails.class, urlVariables).getBody();
  }
}
