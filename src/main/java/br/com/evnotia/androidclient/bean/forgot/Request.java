/*
 * Starts as a multi-value map holding one lid entry and one email entry, keyed by those literal
 * names.
 */
package br.com.evnotia.androidclient.bean.forgot;

import java.io.Serializable;

import org.springframework.util.LinkedMultiValueMap;

public class Request extends LinkedMultiValueMap<String, String> implements Serializable {
    public Request(String lid, String email) {
        this.add("lid", lid);
        this.add("email", email);
    }
}
