/*
 * A multi-value parameter map whose constructor adds the given shop id under the key shopID.
 */
package br.com.evnotia.androidclient.bean.language.shop.sorting;

import java.io.Serializable;

import org.springframework.util.LinkedMultiValueMap;

public class Request extends LinkedMultiValueMap<String, String> implements Serializable {

    public Request(String shopId) {
        this.add("shopID", shopId);
    }
}
