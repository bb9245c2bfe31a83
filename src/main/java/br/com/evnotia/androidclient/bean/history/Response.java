/*
 * Deserializes the JSON Orders array into a list of this package's Order objects.
 */
package br.com.evnotia.androidclient.bean.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Response {
    @SerializedName("Orders")   private List<Order> orders;
}
