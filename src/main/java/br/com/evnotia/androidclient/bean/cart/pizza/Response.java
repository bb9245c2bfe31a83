/*
 * success() is true only for the exact string "1"; null or any other value counts as failure.
 */
package br.com.evnotia.androidclient.bean.cart.pizza;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Response {
    @SerializedName("Success")
    private String success;
    private String message;

    public boolean success() {
        return "1".equals(success);
    }
}
