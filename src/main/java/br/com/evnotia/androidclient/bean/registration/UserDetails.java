/*
 * Carries the customer record found under "user_details" in the registration reply. Gson fills
 * each field from the JSON key of the same name, except where @SerializedName gives another key.
 * @Expose matters only to a Gson built to exclude unexposed fields, and such a Gson would skip
 * CustomerID, which lacks it. Every value, including dates and IDs, is kept as a raw string, and
 * the accessors only read and write fields.
 */
package br.com.evnotia.androidclient.bean.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails {

    /**
     * Filled from the key "customerId". Gson matches keys case-sensitively, so a JSON key spelled
     * "CustomerID" would leave this null.
     */
    @SerializedName("customerId")
    private String CustomerID;
    @Expose
    private String CustomerName;
    @Expose
    private String Username;
    @Expose
    private String Password;
    @Expose
    private String Email;
    @Expose
    private String Phone;
    @Expose
    private String Address;
    @Expose
    private String CustomerImage;
    /**
     * Kept as the server's text; nothing here parses it, so callers must parse dates themselves.
     */
    @Expose
    @SerializedName("registered_date")
    private String registeredDate;
    @Expose
    @SerializedName("lastlogin_date")
    private String lastloginDate;
    /**
     * Lower-case keys such as "facebookid" and "rememberstatus" must match the JSON spelling
     * exactly.
     */
    @Expose
    private String facebookid;
    @Expose
    private String rememberstatus;
    @Expose
    private String DeviceID;
    @Expose
    private String Platform;
    @Expose
    private String FavoriteOrderID;
    @Expose
    private String status;
    /**
     * Separate from Email. No setter copies one into the other, so the two can differ.
     */
    @Expose
    private String CustomerEmail;
    /**
     * Independent of CustomerID; nothing in this class links the two values.
     */
    @Expose
    private String UserID;

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setCustomerEmail(String CustomerEmail) {
        this.CustomerEmail = CustomerEmail;
    }

    /**
     * Sets the field read from "customerId", despite the capitalized parameter name.
     */
    public void setCustomerID(String CustomerID) {
        this.CustomerID = CustomerID;
    }

    public void setCustomerImage(String CustomerImage) {
        this.CustomerImage = CustomerImage;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setFacebookid(String facebookid) {
        this.facebookid = facebookid;
    }

    public void setFavoriteOrderID(String FavoriteOrderID) {
        this.FavoriteOrderID = FavoriteOrderID;
    }

    public void setLastloginDate(String lastloginDate) {
        this.lastloginDate = lastloginDate;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public void setRegisteredDate(String registeredDate) {
        this.registeredDate = registeredDate;
    }

    public void setRememberstatus(String rememberstatus) {
        this.rememberstatus = rememberstatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getUsername() {
        return Username;
    }

    public String getPassword() {
        return Password;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhone() {
        return Phone;
    }

    public String getAddress() {
        return Address;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public String getRegisteredDate() {
        return registeredDate;
    }

    public String getLastloginDate() {
        return lastloginDate;
    }

    public String getFacebookid() {
        return facebookid;
    }

    public String getRememberstatus() {
        return rememberstatus;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public String getPlatform() {
        return Platform;
    }

    public String getFavoriteOrderID() {
        return FavoriteOrderID;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public String getUserID() {
        return UserID;
    }

}
