/*
 * Holds the checkout reply parsed by Gson: "Success" and "orderid" map through @SerializedName and
 * message by its field name. success() is true only when the flag string is exactly "1", and
 * returns false for null.
 */
package br.com.evnotia.androidclient.bean.checkout;

import com.google.gson.annotations.SerializedName;

public class Response {

	@SerializedName("Success")
	private String success;

	@SerializedName("orderid")
	private Integer orderId;

	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getSuccess() {
		return success;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public String getMessage() {
		return message;
	}

	public boolean success() {
		return "1".equals(success);
	}
}
