/*
 * A Gson-mapped reply whose success() is true only when Success is exactly "1".
 */
package br.com.evnotia.androidclient.bean.phone;

import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("Success")
    private String success;
    private String message;

    public boolean success(){
        return "1".equals(success);
    }
}
