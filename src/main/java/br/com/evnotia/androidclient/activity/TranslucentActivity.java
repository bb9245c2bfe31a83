/*
 * Adds the translucent status bar flag at creation only on API 19 and later, since the flag does
 * not exist on older releases, which keep an opaque bar.
 */
package br.com.evnotia.androidclient.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

/**
 * Activity with a translucent status bar.
 */
public class TranslucentActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
