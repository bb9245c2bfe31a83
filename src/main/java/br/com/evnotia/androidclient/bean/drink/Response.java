/*
 * Gson envelope for a food list reply: the Success text plus the food_list array, each element
 * mapped into a Food.
 */
package br.com.evnotia.androidclient.bean.drink;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {
    @SerializedName("Success")
    private String success;

    /**
     * Has no initializer, so this stays null when the reply lacks food_list.
     */
    @SerializedName("food_list")
    private List<Food> foodList;

    /**
     * Unannotated, so Gson matches a JSON key literally named "symbol".
     */
    private String symbol;

    public void setFoodList(List<Food> foodList) {
        this.foodList = foodList;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSuccess() {
        return success;
    }

    public List<Food> getFoodList() {
        return foodList;
    }

    public String getSymbol() {
        return symbol;
    }
}
