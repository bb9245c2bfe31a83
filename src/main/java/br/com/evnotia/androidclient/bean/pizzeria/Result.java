/*
 * Wraps one Response, and @Valid cascades bean validation into it.
 */
package br.com.evnotia.androidclient.bean.pizzeria;

import javax.validation.Valid;

import lombok.Data;

@Data
public class Result {

    @Valid
    private Response response;
}
