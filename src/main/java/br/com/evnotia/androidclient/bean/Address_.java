/*
 * Keeps one Address_ instance per process, created lazily from the application context so no
 * shorter-lived context is held. getInstance_ builds it with the global view-change notifier
 * cleared and restores the previous notifier afterwards, so init_ runs while no notifier is
 * active. setContext_ can replace the stored context later.
 */
package br.com.evnotia.androidclient.bean;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Address_ extends Address
{
    private Context context_;
    private static Address_ instance_;

    private Address_(Context context)
    {
        context_ = context;
    }

    public static Address_ getInstance_(Context context)
    {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Address_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    public void setContext_(Context context)
    {
        this.context_ = context;
    }

    public Context getContext_() {
        return context_;
    }

    private void init_()
    {
    }

}
