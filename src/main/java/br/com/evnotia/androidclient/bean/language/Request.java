/*
 * Spring multi-value map preloaded with one latitude and one longitude string.
 */
package br.com.evnotia.androidclient.bean.language;

import java.io.Serializable;

import org.springframework.util.LinkedMultiValueMap;

public class Request extends LinkedMultiValueMap<String, String> implements Serializable{
    public Request(String lat, String lng) {
        this.add("lat", lat);
        // Key is "long", not the argument name.
        this.add("long", lng);
    }
}
