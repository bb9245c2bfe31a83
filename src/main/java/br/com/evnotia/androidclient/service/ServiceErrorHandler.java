/*
 * Handles REST client failures by reporting the exception to Crashlytics and writing its message
 * to the debug log.
 */
package br.com.evnotia.androidclient.service;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EBean
public class ServiceErrorHandler implements RestErrorHandler {

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        Crashlytics.logException(e);
        // Returns without rethrowing, so the failing service call returns null.
        Log.d("ERROR", " " + e.getMessage());
    }
}
