/*
 * Gson envelope for a flavor list reply. @Expose matters only to a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package br.com.evnotia.androidclient.bean.flavor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
@Setter
public class Response {

    @SerializedName("Success")
    @Expose
    private String success;

    /**
     * Starts as an empty list, so a missing flavor_list key leaves it empty rather than null.
     */
    @SerializedName("flavor_list")
    @Expose
    private List<Flavor> flavors = new ArrayList<>();

    @Expose
    private String symbol;

}
