/*
 * Gson target wrapping the JSON "OrderReview" array as a list of OrderReview objects.
 */
package br.com.evnotia.androidclient.bean.history.review;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Response implements Serializable{
    @SerializedName("OrderReview")
    private List<OrderReview> orderReview;
}
