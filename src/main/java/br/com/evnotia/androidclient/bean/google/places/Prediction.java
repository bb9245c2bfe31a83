/*
 * One suggestion: its display text, the JSON place_id mapped to placeId, and its list of terms.
 */
package br.com.evnotia.androidclient.bean.google.places;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Prediction implements Serializable {
    private String description;
    @SerializedName("place_id")
    private String placeId;
    private List<Term> terms;
}
