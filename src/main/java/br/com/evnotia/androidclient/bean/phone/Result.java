/*
 * Envelope holding this package's Response under the JSON key "response".
 */
package br.com.evnotia.androidclient.bean.phone;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class Result {
    @Expose private Response response;
}
