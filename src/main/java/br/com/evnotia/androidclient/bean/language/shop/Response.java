/*
 * Gson target for a reply with a Success string and a "CountryInfo" array of this package's
 * Country.
 */
package br.com.evnotia.androidclient.bean.language.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Response {

    @SerializedName("Success")
    private String success;

    @SerializedName("CountryInfo")
    private List<Country> country;

}
