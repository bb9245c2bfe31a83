/*
 * Holds the registration reply that Gson parses: a string success flag from the "Success" key, the
 * user record from "user_details" and a message. success() turns the flag into a boolean.
 */
package br.com.evnotia.androidclient.bean.registration;

import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("Success")
    private String success;
    @SerializedName("user_details")
    private UserDetails userDetails;
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public String getSuccess() {
        return success;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True only for the exact string "1", so null, "0" or any other text gives false.
     */
    public boolean success() {
        return "1".equals(success);
    }

}
