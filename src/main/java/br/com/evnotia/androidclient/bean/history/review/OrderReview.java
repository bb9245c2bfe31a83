/*
 * Holds one order review parsed by Gson, each rating and the notes kept as raw Strings; Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package br.com.evnotia.androidclient.bean.history.review;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrderReview implements Serializable{
    @SerializedName("PizzaQuality")
    private String pizzaQuality;

    @SerializedName("PizzaBox")
    private String pizzaBox;

    @SerializedName("DeliveryTime")
    private String deliveryTime;

    @SerializedName("CostBenefit")
    private String costBenefit;

    @SerializedName("Notes")
    private String notes;
}
