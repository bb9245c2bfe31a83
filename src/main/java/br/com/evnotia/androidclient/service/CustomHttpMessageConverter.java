package br.com.evnotia.androidclient.service;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import java.util.Arrays;

/**
 * Gson converter that also reads the JSON the shop server sends as text/html.
 */
public class CustomHttpMessageConverter extends GsonHttpMessageConverter {

    public CustomHttpMessageConverter() {
        setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON, MediaType.TEXT_HTML));
    }
}
