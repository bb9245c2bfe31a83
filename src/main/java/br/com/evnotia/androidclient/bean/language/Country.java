/*
 * Gson maps one country entry onto these String fields by the annotated keys, whatever the Java
 * names.
 */
package br.com.evnotia.androidclient.bean.language;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Country {

    @SerializedName("CountryLabel")
    private String label;

    @SerializedName("CountryName")
    private String name;

    @SerializedName("CountryCode")
    private String code;

    /**
     * Keyed PhoneMask despite the field name masks.
     */
    @SerializedName("PhoneMask")
    private String masks;

    @SerializedName("PhoneLabel")
    private String phoneLabel;
}
