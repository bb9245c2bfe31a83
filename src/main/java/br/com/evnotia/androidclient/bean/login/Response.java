/*
 * A Gson-mapped login reply with a success flag string, user details and a message.
 */
package br.com.evnotia.androidclient.bean.login;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
public class Response {

    @Getter
    @SerializedName("Success")
    private String success;

    @Getter
    @SerializedName("user_details")
    private UserDetails userDetails;

    @Getter
    private String message;

    /**
     * Only the exact string "1" counts as success, so null or any other value gives false.
     */
    public boolean success(){
        return "1".equals(success);
    }
}
