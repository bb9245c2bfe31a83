/*
 * Gson target holding the reply's Success string and its "CountryInfo" array parsed into Country
 * objects.
 */
package br.com.evnotia.androidclient.bean.language;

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
