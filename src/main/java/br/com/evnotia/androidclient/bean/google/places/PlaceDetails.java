/*
 * Mirrors the reply path result, geometry, location; each level is null when its key is missing,
 * and lat and lng are boxed so they can be null too.
 */
package br.com.evnotia.androidclient.bean.google.places;

import java.io.Serializable;

import lombok.Data;

/**
 * Reply of Places details: result.geometry.location.
 */
@Data
public class PlaceDetails implements Serializable {
    private Result result;

    @Data
    public static class Result implements Serializable {
        private Geometry geometry;
    }

    @Data
    public static class Geometry implements Serializable {
        private Location location;
    }

    @Data
    public static class Location implements Serializable {
        private Double lat;
        private Double lng;
    }
}
