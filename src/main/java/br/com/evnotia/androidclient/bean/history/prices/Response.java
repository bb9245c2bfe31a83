/*
 * Deserializes a price response that holds two lists, flavor entries and beverages.
 */
package br.com.evnotia.androidclient.bean.history.prices;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Response {
    /**
     * The JSON key Items fills the list named orders.
     */
    @SerializedName("Items")        private List<Order> orders;
    @SerializedName("Beverages")    private List<Beverage> beverages;
}
