/*
 * Holds a crust list reply; crusts starts as an empty list, so a reply lacking "crust_list" yields
 * an empty list rather than null.
 */
package br.com.evnotia.androidclient.bean.crust;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Response {

    @Expose
    @SerializedName("Success")
    private String success;

    @Expose
    @SerializedName("crust_list")
    private List<Crust> crusts = new ArrayList<Crust>();

    @Expose
    private String symbol;

}
