/*
 * Signs a customer in, either by email and password or through a Facebook session, and stores the
 * account locally before closing. Button clicks show a spinner and hand off to background methods.
 * These register with Google Cloud Messaging, call the REST service, save a User on success, and
 * then return through UI-thread helpers that dismiss the spinner and either open order details
 * with the passed order or just finish. The Facebook path depends on UiLifecycleHelper receiving
 * the activity's lifecycle callbacks; an opened session triggers a Graph "me" request, then a
 * phone dialog, then the Facebook login call. All these steps share mProgressDialog, which
 * showDialog(String) replaces each time it runs.
 */
package br.com.evnotia.androidclient.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.forgot.Request;
import br.com.evnotia.androidclient.bean.forgot.Result;
import br.com.evnotia.androidclient.bean.login.UserDetails;
import br.com.evnotia.androidclient.bean.order.Order;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;
import br.com.evnotia.androidclient.toolbox.MascaraEditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Arrays;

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

import uk.me.lewisdeane.ldialogs.CustomDialog;

@EActivity(R.layout.activity_signin)
public class SigninActivity extends ActionBarActivity {

	@ViewById
	EditText email;
	@ViewById
	EditText password;
	@RestService
	PizzariaService pizzariaService;
	@Bean
	ServiceErrorHandler serviceErrorHandler;
	@ViewById(R.id.authFacebook)
	LoginButton fbLoginButton;

	/**
	 * When present, a successful login opens OrderDetailsActivity with this order before
	 * finishing; when null the screen only finishes.
	 */
	@Extra
	Order order;
	/**
	 * Not used here except to be forwarded to SignupActivity.
	 */
	@Extra
	LatLng latLng;

	private ProgressDialog mProgressDialog;
	private UiLifecycleHelper uiHelper;
	/**
	 * Routes every Facebook session state change to onSessionStateChange; handed to
	 * UiLifecycleHelper in onCreate.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();

		// A stored User means an account already exists locally, for example after SignupActivity
		// saved one and finished, so this screen closes itself.
		User user = User.findUnique();
		if (user != null) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created in onCreate because onResume, which runs afterwards, already calls into the
		// helper.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
	}

	@AfterInject
	void setServiceErrorHandler() {
		// Runs once the REST client is injected, so every later service call reports failures
		// through serviceErrorHandler.
		pizzariaService.setRestErrorHandler(serviceErrorHandler);
	}

	@AfterViews
	void createDialog() {
		// Requesting the email permission lets the Graph user carry the "email" property that
		// showPhoneDialog reads later.
		fbLoginButton.setReadPermissions(Arrays.asList("email"));

		// Initial dialog so dismiss calls have a target; showDialog(String) replaces it with a new
		// one each time.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
	}

	@Click(R.id.entrar)
	void login() {
		showDialog("Fazendo login...");
		// The spinner is shown first; efetuarLogin runs off the UI thread and ends through
		// voltarTelaPedido or showError, both of which dismiss it.
		efetuarLogin(email.getText().toString(), password.getText().toString());
	}

	@Click(R.id.abrir_cadastro)
	void abrirTelaCadastro() {
		SignupActivity_.intent(this).latLng(latLng).start();
	}

	@Click(R.id.esqueceuSenha)
	void abrirPopupSenha() {

		final MaterialDialog dialog = new MaterialDialog.Builder(this)
				.title("Digite seu email")
				.customView(R.layout.forgot_dialog)
				.callback(new MaterialDialog.SimpleCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						showDialog("Aguarde...");

						// Reads the field inside the dialog's custom view, not the activity's
						// email field of the same name.
						EditText email = (EditText) dialog.getCustomView()
								.findViewById(R.id.email);
						esqueciSenha(email.getText().toString());

					}
				}).positiveText("OK").negativeText("Cancelar")
				.negativeColor(Color.parseColor("#F44336")).build();

		dialog.show();

	}

	@Background
	void esqueciSenha(String email) {
		// A null result or a missing response both end in the generic retry message below.
		br.com.evnotia.androidclient.bean.forgot.Result result = pizzariaService
				.forgotPassword(new Request("2", email));
		if (result != null && result.getResponse() != null) {

			showDialog("Recuperar senha", result.getResponse().getMessage());

		} else {
			showDialog("Opss",
					"Ocorreu um erro ao recuperar a senha.\nPor favor tente novamente!");
		}
	}

	/**
	 * REUSE runs the body directly when already on the UI thread and posts it otherwise, so
	 * background methods can call it.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void showDialog(String title, String message) {
		mProgressDialog.dismiss();

		MaterialDialog pass_dialog = new MaterialDialog.Builder(this)
				.title(title).content(message).positiveText("OK").build();

		pass_dialog.show();
	}

	@Background
	void efetuarLogin(String user, String password) {

		// Empty by default so login still proceeds when both registration attempts fail.
		String regId = "";
		// One retry after an IOException; a second failure is only printed.
		try {
			regId = GoogleCloudMessaging.getInstance(this).register(
					"YOUR_GCM_SENDER_ID");
		} catch (IOException ex) {

			try {
				regId = GoogleCloudMessaging.getInstance(this).register(
						"YOUR_GCM_SENDER_ID");
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		br.com.evnotia.androidclient.bean.login.Result result = pizzariaService
				.login("2", user, password, regId);

		if (result != null && result.getResponse() != null) {
			if (result.getResponse().success()) {
				UserDetails userDetails = result.getResponse().getUserDetails();

				// A null phone becomes "" and non-digits are stripped, so "(11)9876-5432" is
				// stored as "1198765432"; the null last argument means no Facebook id.
				new User(userDetails.getCustomerID(), "", user, password,
						StringUtils.defaultString(userDetails.getPhone())
								.replaceAll("[^\\d]", ""), null).save();

				voltarTelaPedido();
			} else {
				// Shows the server's message when it is non-empty, otherwise the fallback text.
				showError(StringUtils
						.defaultIfEmpty(
								result.getResponse().getMessage(),
								"Desculpe, houve um erro ao efetuar login :(\nTente novamente!"));
			}
		} else {
			showError("Erro ao efetuar login\nVoc\u00ea esta conectado a internet?");
		}

	}

	@Background
	void efetuarLoginFacebook(String id, String name, String email, String phone) {

		// Keeps digits only, e.g. "(11)98765-4321" becomes "11987654321", used both for the server
		// call and the local User.
		String phone_digits = phone.replaceAll("[^\\d]", "");

		String regId = "";
		try {
			regId = GoogleCloudMessaging.getInstance(this).register(
					"YOUR_GCM_SENDER_ID");
		} catch (IOException ex) {

			try {
				regId = GoogleCloudMessaging.getInstance(this).register(
						"YOUR_GCM_SENDER_ID");
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		br.com.evnotia.androidclient.bean.login.Result result = pizzariaService
				.loginFacebook("2", name, email, id, phone_digits, regId);

		if (result != null && result.getResponse() != null) {
			if (result.getResponse().success()) {
				UserDetails userDetails = result.getResponse().getUserDetails();

				// Facebook accounts are stored with an empty password, with the Facebook id in the
				// last constructor argument.
				String password = "";

				// criar usuario no banco de dados
				new User(userDetails.getCustomerID(), name, email, password,
						phone_digits, id).save();

				// atualiza o telefone sobreescrevendo o do facebook
				pizzariaService.customerPhoneUpdate(userDetails.getCustomerID(),
						phone_digits);

				mProgressDialog.dismiss();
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

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void showDialog(String text) {
		// Null check because this can run before createDialog has built the first dialog.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// A fresh dialog per call keeps the message in step with the current action.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(text);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void hideDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void voltarTelaPedido() {
		// With an order, order details opens first; finish() runs in both cases.
		mProgressDialog.dismiss();

		if(order != null) {
			OrderDetailsActivity_.intent(this).order(order).start();
		}
		finish();
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void showError(String error) {
		mProgressDialog.dismiss();
		CustomDialog customDialog = new CustomDialog.Builder(this, "Erro", "OK")
				.content(error).build();
		customDialog.show();
	}

	/*
	 * 
	 * Facebook
	 */

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Only opened states act; closed or failed states, and the exception argument, are
		// ignored.
		if (state.isOpened()) {
			showDialog("Efetuando login...");
			com.facebook.Request request = com.facebook.Request.newMeRequest(session,
					new com.facebook.Request.GraphUserCallback() {

						@Override
						public void onCompleted(GraphUser user, Response response) {
							// The spinner is hidden because login continues only after the user
							// types a phone number.
							hideDialog();
							if (user != null) {
								showPhoneDialog(user);
							} else {
								showError("Erro ao efetuar login\nVoc\u00ea esta conectado a internet?");
							}
						}
					});
			request.executeAsync();
		}
	}

	private void showPhoneDialog(final GraphUser user) {
		View view = LayoutInflater.from(this).inflate(R.layout.phone_dialog,
				null);
		EditText tel = (EditText) view.findViewById(R.id.phone);
		// The two masks cover 8- and 9-digit local numbers; fully typed, they give 13 and 14
		// characters.
		tel.addTextChangedListener(MascaraEditText.insert("(##)####-####",
				"(##)#####-####", tel));

		// With cancelable(false) and autoDismiss(false), the dialog stays on screen after OK, so
		// the user can retype an invalid number once the error dialog closes.
		new MaterialDialog.Builder(this).title("Informe seu telefone")
				.customView(view)
				.callback(new MaterialDialog.SimpleCallback() {
					@Override
					public void onPositive(MaterialDialog materialDialog) {
						EditText tel = (EditText) materialDialog
								.getCustomView().findViewById(R.id.phone);

						String phone = tel.getText().toString();

						// Accepts only a fully masked number, e.g. "(11)9876-5432" is 13
						// characters; a partial entry shows the error instead.
						if (phone.length() == 13 || phone.length() == 14) {

							showDialog("Efetuando login...");

							efetuarLoginFacebook(user.getId(),
									user.getName(), (String) user.getProperty("email"), phone);
						} else {
							showPhoneError(user);
						}

					}
				}).positiveText("OK").cancelable(false).autoDismiss(false)
				.build().show();
	}

	private void showPhoneError(final GraphUser user) {
		new MaterialDialog.Builder(this).title("Erro")
				.content("Por favor informe um telefone v\u00e1lido.")
				.positiveText("OK").cancelable(false).build().show();
	}

	/**
	 * Facebook's login activity returns its result here, and the helper needs it to update the
	 * session and fire the callback; the other lifecycle overrides forward in the same way.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}
}
