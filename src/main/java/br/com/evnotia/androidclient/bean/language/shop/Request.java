/*
 * Spring multi-value map preloaded with a single "shopID" entry taken from the constructor
 * argument.
 */
package br.com.evnotia.androidclient.bean.language.shop;

import java.io.Serializable;

import org.springframework.util.LinkedMultiValueMap;

public class Request extends LinkedMultiValueMap<String, String> implements Serializable{
    public Request(String shopId) {
        this.add("shopID", shopId);
    }
}
