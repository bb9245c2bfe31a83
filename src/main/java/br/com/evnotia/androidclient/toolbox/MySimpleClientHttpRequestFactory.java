package br.com.evnotia.androidclient.toolbox;

import org.androidannotations.annotations.EBean;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Request factory of the REST services, with connect and read timeouts.
 */
@EBean
public class MySimpleClientHttpRequestFactory extends SimpleClientHttpRequestFactory {

    public MySimpleClientHttpRequestFactory() {
        setConnectTimeout(15000);
        setReadTimeout(30000);
    }
}
