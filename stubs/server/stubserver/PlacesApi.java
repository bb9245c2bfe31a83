/*
 * Stands in for Google Places (PlacesService): autocomplete and details of the streets in
 * stubs/server/data.json.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers Places autocomplete and details from the street list and never reads an API key, which
 * the real service requires. Unlike that service, a missing input gives ZERO_RESULTS instead of
 * INVALID_REQUEST, each term holds only a value and no offset, and a details result holds nothing
 * but geometry.location.
 */
class PlacesApi {

    private final List<JsonObject> streets = new ArrayList<>();

    PlacesApi(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("streets")) {
            streets.add(e.getAsJsonObject());
        }
    }

    Object reply(String path, Map<String, String> p) {
        if (path.endsWith("/autocomplete/json")) {
            return autocomplete(p.get("input"));
        }
        if (path.endsWith("/details/json")) {
            return details(p.get("placeid"));
        }
        return null;
    }

    private Map<String, Object> autocomplete(String input) {
        List<Object> predictions = new ArrayList<>();
        for (JsonObject street : streets) {
            String name = StubServer.str(street, "name");
            if (input != null && StubServer.plain(name).contains(StubServer.plain(input))) {
                String city = StubServer.str(street, "city");
                String state = StubServer.str(street, "state");
                List<Object> terms = new ArrayList<>();
                for (String value : new String[]{name, city, state, "Brasil"}) {
                    terms.add(Map.of("value", value));
                }
                Map<String, Object> prediction = new LinkedHashMap<>();
                prediction.put("description", name + ", " + city + " - " + state + ", Brasil");
                prediction.put("place_id", StubServer.str(street, "place_id"));
                prediction.put("terms", terms);
                predictions.add(prediction);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("predictions", predictions);
        reply.put("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    private Map<String, Object> details(String placeId) {
        for (JsonObject street : streets) {
            if (StubServer.str(street, "place_id").equals(placeId)) {
                Map<String, Object> location = new LinkedHashMap<>();
                location.put("lat", street.get("lat").getAsDouble());
                location.put("lng", street.get("lng").getAsDouble());
                return Map.of("result", Map.of("geometry", Map.of("location", location)), "status", "OK");
            }
        }
        return Map.of("status", placeId == null ? "INVALID_REQUEST" : "NOT_FOUND");
    }
}
