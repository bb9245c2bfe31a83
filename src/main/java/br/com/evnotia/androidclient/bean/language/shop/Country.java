/*
 * Gson-bound String values read from keys OneFlavor, TwoFlavors, CurrencySign and DeliveryFee,
 * kept unparsed; field names differ from the keys.
 */
package br.com.evnotia.androidclient.bean.language.shop;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Country {

    @SerializedName("OneFlavor")
    private String oneFlavor;

    @SerializedName("TwoFlavors")
    private String twoFlavors;

    @SerializedName("CurrencySign")
    private String currency;

    @SerializedName("DeliveryFee")
    private String delivery;

}
