/*
 * Describes one crust option for a shop as read from JSON, each field exposed to Gson under its
 * server key. Prices and IDs stay strings as received; Lombok @Data supplies accessors, equals,
 * hashCode and toString.
 */
package br.com.evnotia.androidclient.bean.crust;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Crust {

    @Expose
    @SerializedName("CrustID")
    private String crustID;

    @Expose
    @SerializedName("ShopID")
    private String shopID;

    @Expose
    @SerializedName("CrustName")
    private String crustName;

    @Expose
    @SerializedName("CrustPrice")
    private String crustPrice;

    @Expose
    @SerializedName("DisCrustPrice")
    private String disCrustPrice;

    @Expose
    @SerializedName("CrustImage")
    private String crustImage;

    @Expose
    @SerializedName("image_path")
    private String imagePath;

}
