/*
 * Confirmation screen that, once its views are bound, broadcasts a "cleanBackStack" intent to any
 * registered receiver and shows the pizzeria's phone number for contact.
 */
package br.com.evnotia.androidclient.activity;

import android.content.Intent;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_confimation)
public class ConfimationActivity extends TranslucentActivity {

	@ViewById
	TextView telefone;
	
	@Extra
	Pizzeria pizzeria;
	
	@AfterViews
	void cleanBackStack() {
		Intent intent = new Intent("cleanBackStack");
		intent.setType("text/plain");
		sendBroadcast(intent);
		// Requires the pizzeria extra; a missing one makes getShopPhone() throw here.
		telefone.setText("\nSe precisar, entre em contato com a pizzaria pelo telefone: "+pizzeria.getShopPhone());
	}
}
