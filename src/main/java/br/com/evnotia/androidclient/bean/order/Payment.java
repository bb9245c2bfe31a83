/*
 * Payment options of the order reply; the JSON key must stay spelled exactly as annotated.
 */
package br.com.evnotia.androidclient.bean.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Payment {
    @SerializedName("avaliable_payment_methods")
    private List<PaymentMethod> avaliablePaymentMethods;
}
