/*
 * A serializable holder of one public string value, accessed directly without getters.
 */
package br.com.evnotia.androidclient.bean.google.places;

import java.io.Serializable;

public class Term implements Serializable {
    public String value;
}
