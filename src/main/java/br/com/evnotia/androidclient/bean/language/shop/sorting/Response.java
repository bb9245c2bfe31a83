/*
 * Gson maps the JSON keys Success and CountryInfo onto these fields, and Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package br.com.evnotia.androidclient.bean.language.shop.sorting;

import br.com.evnotia.androidclient.bean.language.shop.Country;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.Getter;

@Data
public class Response {

    @SerializedName("Success")
    @Getter
    private String success;

    @SerializedName("CountryInfo")
    @Getter
    private List<Country> country;
}
