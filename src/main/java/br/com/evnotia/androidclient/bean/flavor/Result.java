/*
 * Wraps one flavor Response under a JSON key named "response". Lombok supplies the getter, equals,
 * hashCode and toString.
 */
package br.com.evnotia.androidclient.bean.flavor;

import com.google.gson.annotations.Expose;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
public class Result {

    @Expose
    private Response response;

    public void setResponse(Response response) {
        this.response = response;
    }
}
