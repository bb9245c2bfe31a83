/*
 * Predictions list of the autocomplete reply; Gson leaves it null when the key is absent.
 */
package br.com.evnotia.androidclient.bean.google.places;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Reply of Places autocomplete.
 */
@Data
public class Places implements Serializable {
    private List<Prediction> predictions;
}
