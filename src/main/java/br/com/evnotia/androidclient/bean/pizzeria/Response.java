/*
 * Gson maps Success and the shop_details array onto a list of Pizzeria that starts empty. @Valid
 * cascades bean validation into each element.
 */
package br.com.evnotia.androidclient.bean.pizzeria;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.Data;

@Data
public class Response {

    @SerializedName("Success")
    private String success;

    @SerializedName("shop_details")
    @Valid
    private List<Pizzeria> pizzerias = new ArrayList<>();
}
