/*
 * Collects a delivery address in a form whose street field suggests entries through an
 * AutoCompleteAdapter backed by the REST places service. On open, init fills street and city from
 * the injected Address bean and wires up the autocomplete. On submit, validate requires street and
 * number. The form values are then saved as a database Address, and its id goes back to the caller
 * in the "endereco" extra with RESULT_OK before the activity finishes. A blank required field
 * keeps the activity open and shows the error on that field.
 */
package br.com.evnotia.androidclient.activity;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.adapter.AutoCompleteAdapter;
import br.com.evnotia.androidclient.bean.Address;
import br.com.evnotia.androidclient.bean.google.places.PlaceDetails;
import br.com.evnotia.androidclient.service.google.places.PlacesService;
import br.com.evnotia.androidclient.view.CustomEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_address)
public class AddressActivity extends ActionBarActivity {

	@ViewById
	AutoCompleteTextView rua;
	@ViewById
	CustomEditText cidade;
	@ViewById
	CustomEditText bairro;
	@ViewById
	CustomEditText numero;
	@ViewById
	CustomEditText complemento;
	@ViewById
	CustomEditText referencia;
	@RestService // the placesService instance implements PlacesService interface
	PlacesService placesService;
	@Bean
	Address mAddress;
	
	/**
	 * AndroidAnnotations runs this after the views are bound, so rua and cidade are non-null here
	 * and the adapter can be attached.
	 */
	@AfterViews
	void init(){
		rua.setText(mAddress.getRua());
		cidade.setText(mAddress.getCidade());
		configurarCampoEndereco();
	}

	@Click(R.id.submit)
	void cadastrarEndereco() {
		// When validation fails nothing is saved and no result is set, so the caller still sees
		// its default result if the user backs out.
		if (validate()) {
			br.com.evnotia.androidclient.bean.database.Address address = new br.com.evnotia.androidclient.bean.database.Address();
			address.setStreet(rua.getText().toString());
			address.setNumber(numero.getText().toString());
			address.setCity(cidade.getText().toString());
			address.setDistrict(bairro.getText().toString());
			address.setExtra(complemento.getText().toString());
			address.setReference(referencia.getText().toString());
			address.save();
			Intent i = new Intent();
			// The id is read only after save(), so the caller gets the id of the row that was just
			// stored.
			i.putExtra("endereco", address.getId());
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Click(R.id.cleanText)
	void clearText() {
		rua.setText("");
	}

	/**
	 * Checks street first, then number, and stops at the first blank one; with both blank only rua
	 * shows an error. Whitespace-only text counts as blank, and the other fields are optional.
	 */
	private boolean validate() {
		boolean valid = false;
		if (StringUtils.isBlank(rua.getText().toString())) {
			rua.setError("Campo obrigatório");
		} else if (StringUtils.isBlank(numero.getText().toString())){
			numero.setError("Campo obrigatório");
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Configures {@link #rua} for the auto complete utility
	 */
	private void configurarCampoEndereco() {
		rua.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events are handled, so a single Enter press is acted on once and
				// not again on key-up.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Toggles the soft keyboard and closes the suggestion list. Returning true
					// consumes the key so the text field does not also handle Enter.
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					rua.dismissDropDown();
					return true;
				default:
					break;
				}
				return false;
			}
		});
		
		rua.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				// The street text comes from the adapter's getTerm for the tapped position, not
				// from the default text the dropdown would insert.
				String street = ((AutoCompleteAdapter) parent.getAdapter()).getTerm(position);
				rua.setText(street);
			}
		});
		
		// The adapter receives placesService so it can query suggestions itself as the user types.
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line, placesService);
		rua.setAdapter(adapter);
	}
	
	/**
	 * Runs on a background thread because details() makes a network call, which must not run on
	 * the main thread.
	 */
	@Background
	public void getLocationFromPlaceId(String placeId) {
		PlaceDetails placeDetails = placesService.details(placeId);
		placeDetails.getResult().getGeometry().getLocation();
	}
	
}
