/*
 * Wraps the crust reply found under the JSON key "response".
 */
package br.com.evnotia.androidclient.bean.crust;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class Result {

    @Expose
    private Response response;

}
