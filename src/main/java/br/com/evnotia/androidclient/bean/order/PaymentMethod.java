/*
 * Method parsed from PaymentMethodID and PaymentMethodName; toString returns the bare name, null
 * if absent, so any list of these displays the name.
 */
package br.com.evnotia.androidclient.bean.order;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PaymentMethod {
    @SerializedName("PaymentMethodID")
    private String id;
    @SerializedName("PaymentMethodName")
    private String name;

    /**
     * PopupButton shows each item's toString().
     */
    @Override
    public String toString() {
        return name;
    }
}
