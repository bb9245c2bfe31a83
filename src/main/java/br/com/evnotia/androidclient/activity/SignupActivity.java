/*
 * Registers a new customer account. After the views exist, a background request sends the latitude
 * and longitude from the extra to fetch country details. On failure, an error dialog closes the
 * screen; on success, the form becomes visible with the country's phone mask, and a Saripaar
 * validator and progress dialog are created. Tapping register validates the annotated fields,
 * sends name, password, email, country code and phone digits to the registration call, saves a
 * User locally and finishes, which returns to a SigninActivity that launched it, and that one then
 * closes because a User exists.
 */
package br.com.evnotia.androidclient.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.language.Country;
import br.com.evnotia.androidclient.bean.language.Request;
import br.com.evnotia.androidclient.bean.language.Result;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;
import br.com.evnotia.androidclient.toolbox.MascaraEditText;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.model.LatLng;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.ViewErrorPair;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

import uk.me.lewisdeane.ldialogs.CustomDialog;

@EActivity(R.layout.activity_signup)
public class SignupActivity extends TranslucentActivity {

	/**
	 * These Saripaar annotations are checked by mValidator.validate(), with messages taken from
	 * string resources.
	 */
	@Required(messageResId = R.string.campo_obrigatorio)
	@TextRule(messageResId = R.string.tamanho_nome, minLength = 2)
	@ViewById
	EditText name;
	@ViewById
	TextView phoneCountry;
	@Required(messageResId = R.string.campo_obrigatorio)
	@ViewById
	EditText phone;

	@Email(messageResId = R.string.email_invalido)
	@Required(messageResId = R.string.campo_obrigatorio)
	@ViewById
	EditText email;
	@Password
	@Required(messageResId = R.string.campo_obrigatorio)
	@TextRule(messageResId = R.string.senha_tamanho_invalido, minLength = 6)
	@ViewById
	EditText password;

	@ViewById
	ViewGroup formulario;

	@RestService
	PizzariaService pizzariaService;
	@Bean
	ServiceErrorHandler serviceErrorHandler;

	@Extra
	LatLng latLng;

	private ProgressDialog mProgressDialog;
	
	/**
	 * First country from the lookup; set on the background thread before inicializarInterface
	 * reads its masks and labels.
	 */
	private Country mCountry;
	
	Validator mValidator;
	/**
	 * On success the form is sent; on failure each message is placed on its EditText after old
	 * errors are cleared.
	 */
	private Validator.ValidationListener mValidationListener = new Validator.ValidationListener() {
		@Override
		public void onValidationSucceeded() {
			limparErros();
			mProgressDialog.show();
			// The regex keeps digits and dots; enviarCadastro strips the dots too, and userName is
			// sent as null.
			enviarCadastro(
					name.getText().toString(),
					null,
					password.getText().toString(),
					email.getText().toString(),
					mCountry.getCode(),
					phone.getText().toString().replaceAll("[^\\d.]", "")
			);
		}

		@Override
		public void onValidationFailed(List<ViewErrorPair> errors) {
			limparErros();
			for (ViewErrorPair viewErrorPair : errors) {
				((EditText) viewErrorPair.getView()).setError(viewErrorPair
						.getErrors());
			}
		}

		@Override
		public void onServerMappingFinish(List<ViewErrorPair> viewErrorPairs) {
		}

		@Override
		public void onFormPrepared() {
		}
	};

	@AfterInject
	void setServiceErrorHandler() {
		pizzariaService.setRestErrorHandler(serviceErrorHandler);
	}

	@AfterViews
	void init() {
		buscarDetalhesPais();
	}

	/**
	 * Needs latLng to be non-null, since both coordinates are read unconditionally.
	 */
	@Background
	void buscarDetalhesPais() {
		final Result result = pizzariaService.getCountryLanguage(new Request(
				String.valueOf(latLng.latitude), String
						.valueOf(latLng.longitude)));

		// An empty country list is treated the same as a missing response.
		if (result == null || result.getResponse() == null
				|| CollectionUtils.isEmpty(result.getResponse().getCountry())) {
			// The dialog must be built on the UI thread because this method runs in the
			// background.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomDialog dialog = new CustomDialog.Builder(
							SignupActivity.this, "Erro", "OK").content(
							"Erro ao obter dados da pizzaria, por favor tente novamente.").build();

					// Both dismissing and confirming finish the screen, so the form is never used
					// without country data.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
					dialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							finish();
						}

						@Override
						public void onCancelClick() {
						}
					});
					dialog.show();
				}
			});

		} else {
			// Only the first returned country is used.
			mCountry = result.getResponse().getCountry().get(0);
			inicializarInterface();
		}
	}
	
	@UiThread
	void inicializarInterface() {
		findViewById(R.id.progress).setVisibility(View.GONE);
		findViewById(R.id.form).setVisibility(View.VISIBLE);
		
		// Masks arrive comma-separated and need at least two entries, because index 1 is read for
		// the longer mask.
		String[] masks = mCountry.getMasks().split(",");
		
		phoneCountry.setText(mCountry.getName() + "(" + mCountry.getCode() + ")");
		phone.setHint(mCountry.getPhoneLabel());
		phone.addTextChangedListener(MascaraEditText.insert(masks[0], masks[1], phone));
		
		// Created only once country data has arrived, together with the progress dialog.
		mValidator = new Validator(this);
		mValidator.setValidationListener(mValidationListener);
		createDialog();
	}

	@Click(R.id.cadastrar)
	void cadastro() {
		mValidator.validate();
	}

	/**
	 * Built without being shown; onValidationSucceeded shows it and voltarTelaPedido or showError
	 * dismiss it.
	 */
	void createDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Enviando cadastro...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
	}

	/**
	 * Clears errors only on direct EditText children of formulario; nested fields keep theirs.
	 */
	private void limparErros() {
		for (int i = 0; i < formulario.getChildCount(); i++) {
			View view = formulario.getChildAt(i);
			if (view instanceof EditText) {
				((EditText) view).setError(null);
			}
		}
	}

	@Background
	void enviarCadastro(String name, String userName, String password,
			String email, String phoneCountry, String phone) {

		// Empty by default, with one retry on IOException, so registration proceeds even without a
		// push id.
		String registrationId = "";
		try {
			registrationId = GoogleCloudMessaging.getInstance(this).register(
					"YOUR_GCM_SENDER_ID");
		} catch (IOException ex) {

			try {
				registrationId = GoogleCloudMessaging.getInstance(this)
						.register("YOUR_GCM_SENDER_ID");
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Removes the dots the listener left in, e.g. "11.98765" becomes "1198765".
		String phone_digits = phone.replaceAll("[^\\d]", "");

		br.com.evnotia.androidclient.bean.registration.Result result = pizzariaService
				.registration("2", name, userName, password, password, email,
						phoneCountry, phone_digits, "", registrationId);

		if (result != null && result.getResponse() != null) {
			if (result.getResponse().success()) {
				// The local User is keyed by UserID here, while the sign-in screen stores
				// CustomerID.
				new User(result.getResponse().getUserDetails().getUserID(),
						name, email, password, phone_digits, null).save();

				voltarTelaPedido();
			} else {
				showError(StringUtils
						.defaultIfEmpty(
								result.getResponse().getMessage(),
								"Desculpe, houve um erro ao efetuar login :(\nTente novamente!"));
			}
		} else {
			showError("Erro ao efetuar login\nVoc\u00ea esta conectado a internet?");
		}
	}

	/**
	 * Finishing returns to the screen that started this one.
	 */
	@UiThread
	void voltarTelaPedido() {
		mProgressDialog.dismiss();
		finish();
	}

	@UiThread
	void showError(String error) {
		mProgressDialog.dismiss();
		CustomDialog customDialog = new CustomDialog.Builder(this, "Erro", "OK")
				.content(error).build();
		customDialog.show();
	}
}
