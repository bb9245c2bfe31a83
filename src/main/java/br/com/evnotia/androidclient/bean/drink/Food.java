/*
 * Gson binds one food item from a server reply into this Serializable bean, keeping each server
 * value as unparsed text. The only typed values are the local quantity counter and the isAvailable
 * flag derived from the raw availability text.
 */
package br.com.evnotia.androidclient.bean.drink;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Food implements Serializable {
    @SerializedName("FoodID")
    private String id;

    @SerializedName("ShopID")
    private String shopID;

    @SerializedName("FoodName")
    private String name;

    @SerializedName("CategoryID")
    private String categoryID;

    /**
     * Price and DisPrice arrive as text and are stored as-is, so any arithmetic needs the caller
     * to parse them first.
     */
    @SerializedName("Price")
    private String price;

    @SerializedName("AdditionalInfo")
    private String additionalInfo;

    @SerializedName("IsAvailable")
    private String isAvailable;

    @SerializedName("FoodImage")
    private String foodImage;

    @SerializedName("TopListing")
    private String topListing;

    @SerializedName("DisPrice")
    private String disPrice;

    @SerializedName("image_path")
    private String imagePath;

    private Integer quantity = 0;

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setDisPrice(String disPrice) {
        this.disPrice = disPrice;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public void setTopListing(String topListing) {
        this.topListing = topListing;
    }

    public String getId() {
        return id;
    }

    public String getShopID() {
        return shopID;
    }

    public String getName() {
        return name;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getPrice() {
        return price;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * Returns the raw server text, unlike isAvailable() below, which reduces it to a boolean.
     */
    public String getIsAvailable() {
        return isAvailable;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public String getTopListing() {
        return topListing;
    }

    public String getDisPrice() {
        return disPrice;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * True only when the raw text equals "Yes" ignoring case: "yes" and "YES" give true, while
     * "Y", "1" or null give false. Calling equalsIgnoreCase on the literal keeps a null field from
     * throwing.
     */
    public boolean isAvailable(){
        if("Yes".equalsIgnoreCase(isAvailable)){
            return true;
        } else {
            return false;
        }
    }
}
