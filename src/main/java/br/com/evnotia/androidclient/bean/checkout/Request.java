/*
 * Fills a form-style multi-value map with the four identifying fields under their server keys,
 * kept in insertion order, and is Serializable.
 */
package br.com.evnotia.androidclient.bean.checkout;

import java.io.Serializable;

import org.springframework.util.LinkedMultiValueMap;

/**
 * Request para carrinho de compras
 */
public class Request extends LinkedMultiValueMap<String, String> implements
		Serializable {

	public Request(String lid, String customerKey, String customerID, String shopID) {
		add("lid", lid);
		add("CustomerKey", customerKey);
		add("CustomerID", customerID);
		add("ShopID", shopID);
	}

}
