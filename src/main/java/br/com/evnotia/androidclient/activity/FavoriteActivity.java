/*
 * Binds the favorite layout to an ActionBarActivity, with no behavior of its own.
 */
package br.com.evnotia.androidclient.activity;

import android.support.v7.app.ActionBarActivity;

import br.com.evnotia.androidclient.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_favorite)
public class FavoriteActivity extends ActionBarActivity {

}
