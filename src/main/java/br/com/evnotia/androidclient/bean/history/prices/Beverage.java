/*
 * Holds one beverage line, with Gson mapping the capitalized JSON keys onto these fields.
 */
package br.com.evnotia.androidclient.bean.history.prices;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Beverage implements Serializable {
    @SerializedName("FoodID")   private String foodID;
    @SerializedName("FoodName") private String foodName;
    /**
     * Price and quantity stay strings and need parsing before any calculation.
     */
    @SerializedName("Price")    private String price;
    @SerializedName("Qty")      private String qty;
}
