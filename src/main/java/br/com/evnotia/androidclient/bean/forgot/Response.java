/*
 * Reply keeping the Success flag as a raw string, read from key "Success", plus a message.
 */
package br.com.evnotia.androidclient.bean.forgot;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Response {
    @SerializedName("Success")
    private String success;
    private String message;
}
