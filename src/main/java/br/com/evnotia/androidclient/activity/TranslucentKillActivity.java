/*
 * A receiver registered in onCreate and removed in onDestroy finishes the activity on a matching
 * broadcast, so the screen closes even while stopped in the back stack. Subclasses get this
 * together with the translucent status bar.
 */
package br.com.evnotia.androidclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Order screen that closes itself when the order is confirmed (the "cleanBackStack" broadcast
 * that ConfimationActivity sends).
 */
public class TranslucentKillActivity extends TranslucentActivity {

    private final BroadcastReceiver mKillReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("cleanBackStack");
        try {
            // With a data type in the filter, only intents that declare type text/plain match; an
            // action-only broadcast is not delivered.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        registerReceiver(mKillReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mKillReceiver);
        super.onDestroy();
    }
}
