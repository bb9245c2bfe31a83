/*
 * Order reply: the raw Success string plus the payment block listing the available methods.
 */
package br.com.evnotia.androidclient.bean.order;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Response {
    @SerializedName("Success")
    private String success;
    @SerializedName("payment")
    private Payment payment;
}
