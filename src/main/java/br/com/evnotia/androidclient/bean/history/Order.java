/*
 * Maps one order record from JSON with capitalized keys onto camel-case fields through Gson
 * @SerializedName, and Lombok @Data supplies the accessors, equals and hashCode.
 */
package br.com.evnotia.androidclient.bean.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Order implements Serializable {
    @SerializedName("OrderNumber")          private String orderNumber;
    @SerializedName("ShopID")               private String shopId;
    @SerializedName("RandID")               private String randId;
    @SerializedName("ShopName")             private String shopName;
    @SerializedName("ShopPhone")            private String shopPhone;
    /**
     * The order's items are kept as one string rather than as a list.
     */
    @SerializedName("OrderItems")           private String orderItems;
    /**
     * Price is kept as text, so any arithmetic needs parsing first.
     */
    @SerializedName("Price")                private String price;
    @SerializedName("ReviewNote")           private String reviewNote;
}
