/*
 * Holds one flavor line and its price, mapped from capitalized JSON keys by Gson, while Lombok
 * @Data adds accessors, equals and hashCode.
 */
package br.com.evnotia.androidclient.bean.history.prices;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Order implements Serializable {
    @SerializedName("PizzaOrderDetailsID")  private String pizzaOrderDetailsID;
    @SerializedName("FlavorID")             private String flavorID;
    /**
     * Like the other price fields, this is a string.
     */
    @SerializedName("Price")                private String price;
    @SerializedName("FlavorName")           private String flavorName;
}
