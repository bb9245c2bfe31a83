/*
 * Tests sign-in by email, password recovery, Facebook sign-in and sign-up, all against the server
 * through `PizzariaService_`. `email()` makes a new address per call, and `register()` creates
 * that account before a sign-in test. `signin()` launches the screen with a minimal order so that
 * a success has a next screen to open. `User.findUnique()` reads the stored user, which a failed
 * sign-in or sign-up must leave null. `atServer()` checks what the server holds without going
 * through the screens.
 */
package br.com.evnotia.androidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import br.com.evnotia.androidclient.activity.OrderDetailsActivity_;
import br.com.evnotia.androidclient.activity.SigninActivity_;
import br.com.evnotia.androidclient.activity.SignupActivity_;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.login.Response;
import br.com.evnotia.androidclient.bean.login.UserDetails;
import br.com.evnotia.androidclient.bean.order.Order;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;
import br.com.evnotia.androidclient.service.PizzariaService_;

import com.facebook.Session;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SigninTest extends AppTest {

    private static String email() {
        // `nanoTime` makes each call give a new address, so registrations in different tests do
        // not collide.
        return "c" + System.nanoTime() + "@teste.com";
    }

    /**
     * Registers through the service and returns the user id the server assigned.
     */
    private String register(String email) {
        return new PizzariaService_(app).registration("2", "Ana", null, "segredo", "segredo", email, "55",
                "11987654321", "", "").getResponse().getUserDetails().getUserID();
    }

    private Response atServer(String email, String password) {
        return new PizzariaService_(app).login("2", email, password, "").getResponse();
    }

    /**
     * The order has shop 11 and no items, which is enough for the next screen to receive it.
     */
    private SigninActivity_ signin() {
        Pizzeria shop = new Pizzeria();
        shop.setShopID("11");
        Order order = Order.builder().pizzeria(shop).items(new ArrayList<Flavor>()).build();
        return launch(SigninActivity_.class, SigninActivity_.intent(app).order(order).get());
    }

    private SignupActivity_ signup() {
        // The screen gets a coordinate and is ready once its form becomes visible.
        SignupActivity_ a = launch(SignupActivity_.class, SignupActivity_.intent(app).latLng(new LatLng(-23.55, -46.63)).get());
        waitFor(() -> view(a, R.id.form).getVisibility() == View.VISIBLE);
        return a;
    }

    private static void form(Activity a, String name, String phone, String email, String password) {
        type(a, R.id.name, name);
        type(a, R.id.phone, phone);
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        click(a, R.id.cadastrar);
    }

    /**
     * A null `message` expects no error on the field; otherwise the error text must equal that
     * string resource.
     */
    private void error(Activity a, int id, Integer message) {
        CharSequence e = ((EditText) view(a, id)).getError();
        assertEquals(message == null ? null : app.getString(message), e == null ? null : e.toString());
    }

    @Test
    public void signsInAndGoesOnToTheOrder() {
        String email = email();
        String id = register(email);
        SigninActivity_ activity = signin();

        type(activity, R.id.email, email);
        type(activity, R.id.password, "segredo");
        click(activity, R.id.entrar);
        // Success finishes the screen, so the test waits for that before reading the stored user.
        waitFor(activity::isFinishing);

        User user = User.findUnique();
        // The stored user keeps the id, email and phone that the server returned for the
        // registration.
        assertEquals(id, user.getUserId());
        assertEquals(email, user.getUser());
        assertEquals("11987654321", user.getPhone());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity_.class.getName(), next.getComponent().getClassName());
        // The order given to sign-in goes on to order details unchanged.
        assertEquals("11", ((Order) next.getSerializableExtra("order")).getPizzeria().getShopID());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNoUser() {
        String email = email();
        register(email);
        SigninActivity_ activity = signin();

        type(activity, R.id.email, email);
        type(activity, R.id.password, "errada");
        click(activity, R.id.entrar);
        // The server's message is shown in a dialog titled "Erro", and nothing is stored locally.
        waitForDialog("E-mail ou senha inválidos");

        assertTrue(text(dialog().getWindow().getDecorView()).contains("Erro"));
        assertNull(User.findUnique());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        String email = email();
        register(email);
        SigninActivity_ activity = signin();

        click(activity, R.id.esqueceuSenha);
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.email)).setText(email);
        press(ask, AlertDialog.BUTTON_POSITIVE);

        waitForDialog("Enviamos para " + email + " as instruções para criar uma nova senha");
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Recuperar senha"));
    }

    @Test
    public void facebookAsksAValidPhoneAndStoresTheUser() {
        String email = email();
        String fb = "fb-" + System.nanoTime();
        // The test account gives the Facebook session its id, name and email.
        Session.setTestAccount(fb, "Bia", email);
        SigninActivity_ activity = signin();

        click(activity, R.id.authFacebook);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.phone) != null);
        AlertDialog ask = dialog();
        EditText phone = (EditText) ask.findViewById(R.id.phone);
        // Nine digits are rejected as a phone number, and no user is stored.
        phone.setText("119876543");
        press(ask, AlertDialog.BUTTON_POSITIVE);
        waitForDialog("Por favor informe um telefone válido.");
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Erro"));
        assertNull(User.findUnique());

        // Closes the error dialog; the phone dialog stays open and can be sent again.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        phone.setText("11987654321");
        // The mask formats the eleven digits as they are set.
        assertEquals("(11)98765-4321", phone.getText().toString());
        press(ask, AlertDialog.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);

        User user = User.findUnique();
        assertEquals(fb, user.getFacebookId());
        assertEquals(email, user.getUser());
        assertEquals("11987654321", user.getPhone());
        UserDetails server = new PizzariaService_(app).loginFacebook("2", "Bia", email, fb, "", "")
                .getResponse().getUserDetails();
        // The server answers a Facebook login with the same customer id and phone that were stored
        // locally.
        assertEquals(user.getUserId(), server.getCustomerID());
        assertEquals("11987654321", server.getPhone());
    }

    @Test
    public void facebookWithoutEmailSignsInByItsId() {
        String fb = "fb-" + System.nanoTime();
        // With no email, sign-in still works, and the user is stored with its Facebook id.
        Session.setTestAccount(fb, "Caio", null);
        SigninActivity_ activity = signin();

        click(activity, R.id.authFacebook);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.phone) != null);
        ((EditText) dialog().findViewById(R.id.phone)).setText("11987654321");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        assertEquals(fb, User.findUnique().getFacebookId());
    }

    @Test
    public void signsUpWithTheCountrysPhoneAndStoresTheUser() {
        SignupActivity_ activity = signup();
        // The form starts with the country name and its calling code, and the phone hint asks for
        // a mobile number with area code.
        assertEquals("Brasil(55)", text(view(activity, R.id.phoneCountry)).trim());
        assertEquals("Celular com DDD", ((EditText) view(activity, R.id.phone)).getHint().toString());

        String email = email();
        form(activity, "Bia", "11987654321", email, "segredo");
        waitFor(activity::isFinishing);

        User user = User.findUnique();
        UserDetails server = atServer(email, "segredo").getUserDetails();
        // The id stored locally matches the one the server gives on a direct login.
        assertEquals(server.getCustomerID(), user.getUserId());
        assertEquals(email, user.getUser());
        assertEquals("11987654321", server.getPhone());
        assertEquals("11987654321", user.getPhone());
    }

    @Test
    public void signupRulesMarkEachFieldWithOneMessageAndSendNothing() {
        SignupActivity_ a = signup();

        // Empty name and phone are flagged as required, "x" as an invalid email and "abc" as a
        // password of the wrong length.
        form(a, "", "", "x", "abc");
        error(a, R.id.name, R.string.campo_obrigatorio);
        error(a, R.id.phone, R.string.campo_obrigatorio);
        error(a, R.id.email, R.string.email_invalido);
        error(a, R.id.password, R.string.senha_tamanho_invalido);

        // A one-letter name is too short; "a@b" is still an invalid email; a five-character
        // password is still the wrong length.
        form(a, "A", "11987654321", "a@b", "12345");
        error(a, R.id.name, R.string.tamanho_nome);
        error(a, R.id.phone, null);
        error(a, R.id.email, R.string.email_invalido);
        error(a, R.id.password, R.string.senha_tamanho_invalido);

        String email = email();
        // A two-letter name is accepted. An empty password gets the required message, not the
        // length message, so each field shows only one error.
        form(a, "Bi", "11987654321", email, "");
        error(a, R.id.name, null);
        error(a, R.id.email, null);
        error(a, R.id.password, R.string.campo_obrigatorio);

        assertFalse(a.isFinishing());
        assertNull(User.findUnique());
        // No user is stored, and a login with that email fails, so nothing reached the server.
        assertFalse(atServer(email, "").success());
    }

    @Test
    public void phoneMaskFitsTheDigitsToTheShortOrLongMask() {
        EditText phone = (EditText) view(signup(), R.id.phone);
        // Only digits are kept. "11" shows as "(11", ten digits take the short mask and eleven the
        // long one; other characters are dropped, and empty text stays empty.
        String[][] cases = {{"11", "(11"}, {"113", "(11)3"}, {"1132654321", "(11)3265-4321"},
                {"11987654321", "(11)98765-4321"}, {"11 a98-765.4321", "(11)98765-4321"}, {"", ""}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            assertEquals(c[1], phone.getText().toString());
        }
    }
}
