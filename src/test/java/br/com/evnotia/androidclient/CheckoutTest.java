/*
 * Drives the order flow through real screens against the test server. The first test fills a cart
 * and rejects sending without address and payment. It then adds an address through the form, picks
 * cash and checks the change rule. After confirming, it finds the order on the server and sees a
 * resend fail. The other tests cover the address form and the confirmation screen closing an open
 * order screen.
 */
package br.com.evnotia.androidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evnotia.androidclient.activity.AddressActivity_;
import br.com.evnotia.androidclient.activity.ConfimationActivity_;
import br.com.evnotia.androidclient.activity.OrderActivity_;
import br.com.evnotia.androidclient.activity.OrderDetailsActivity_;
import br.com.evnotia.androidclient.bean.Address_;
import br.com.evnotia.androidclient.bean.database.Address;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.order.Order;
import br.com.evnotia.androidclient.service.PizzariaService_;

import com.orm.SugarRecord;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTest {

    private static String shown(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * Builds an order of the first and third flavors plus two units of the first drink, then
     * returns only once the screen shows the shop name.
     */
    private OrderDetailsActivity_ details() {
        PizzariaService_ service = new PizzariaService_(app);
        List<Flavor> flavors = service.listFlavors("2", "11", "3").getResponse().getFlavors();
        Food coca = service.listDrinks("2", "11").getResponse().getFoodList().get(0);
        coca.setQuantity(2);
        Order order = Order.builder().pizzeria(shop("k7p2x9")).items(Arrays.asList(flavors.get(0), flavors.get(2)))
                .drinks(Arrays.asList(coca)).build();
        OrderDetailsActivity_ details = launch(OrderDetailsActivity_.class, OrderDetailsActivity_.intent(app).order(order).get());
        waitFor(() -> shown(details, R.id.nome).equals("Pizzaria Bella Napoli"));
        return details;
    }

    private static void troco(String amount) {
        ((EditText) dialog().findViewById(R.id.troco)).setText(amount);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void addsTheCartAndChecksOutWithAddressAndChange() throws Exception {
        User user = signedIn();
        OrderDetailsActivity_ details = details();
        // Cart lines show the drink's unit price, while the total multiplies it: 35.50 + 38.90 + 2
        // × 12.00 + 5.00 delivery = 103.40.
        assertEquals("Calabresa\nR$ 35.50\nMargherita\nR$ 38.90\n2x Coca-Cola 2L\nR$ 12.00\nEntrega\nR$ 5.00\n",
                text(view(details, R.id.cartItems)));
        assertEquals("Total: R$ 103.40", shown(details, R.id.precoFinal));

        // Without an address and a payment method, the send button only shows a prompt.
        click(details, R.id.btnEnviarPedido);
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Por favor, selecione o endereço e a forma de pagamento"));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);

        assertEquals("Cadastrar endereço...", shown(details, R.id.endereco));
        click(details, R.id.endereco);
        // The form runs as its own activity; giveResult below returns its result, and the details
        // screen then shows the new address.
        Activity form = next(details);
        type(form, R.id.rua, "Rua Augusta");
        type(form, R.id.numero, "100");
        click(form, R.id.submit);
        giveResult(details, form);
        assertEquals("Rua Augusta, 100", shown(details, R.id.endereco));

        // With an address saved, the button opens a chooser listing it first. Its positive button
        // starts an activity for a result, which is discarded unlaunched so that the later check
        // finds the confirmation screen next.
        click(details, R.id.endereco);
        assertEquals("Rua Augusta, 100", shadowOf(dialog()).getItems()[0].toString());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertNotNull(shadowOf(details).getNextStartedActivityForResult());
        shadowOf(details).getNextStartedActivity();

        click(details, R.id.pagamento);
        // The third payment option is cash, which makes sending ask for the amount in hand.
        assertEquals("Dinheiro", shadowOf(dialog()).getItems()[2].toString());
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("Dinheiro", shown(details, R.id.pagamento));

        click(details, R.id.btnEnviarPedido);
        // An amount equal to the total is refused: it must be strictly greater.
        troco("103.40");
        assertTrue(text(dialog().getWindow().getDecorView()).contains("O valor em mãos deve ser maior que o valor do pedido"));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // 150 passes, and the confirmation lists the address, the total and the amount with two
        // decimals.
        troco("150");
        String confirmation = text(dialog().getWindow().getDecorView());
        assertTrue(confirmation, confirmation.contains("Rua Augusta, 100") && confirmation.contains("R$ 103.40"));
        assertTrue(confirmation.contains("R$ 150.00"));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);

        // The send completes after the click returns, so wait until an activity has been started.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(ConfimationActivity_.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // The server holds exactly one order for this new user, priced at the cart total.
        List<br.com.evnotia.androidclient.bean.history.Order> orders =
                new PizzariaService_(app).getOrders(user.getUserId()).getOrders();
        assertEquals(1, orders.size());
        assertEquals("R$ 103.40", orders.get(0).getPrice());

        // Sending the same order again is answered with the processing error dialog.
        click(details, R.id.btnEnviarPedido);
        troco("150");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitForDialog("Erro ao processar pedido.");
    }

    @Test
    public void savesANewAddressWithStreetAndNumber() {
        // Set before launch so the form finds the shared values when it starts.
        Address_.getInstance_(app).setRua("Rua da Consolação");
        Address_.getInstance_(app).setCidade("São Paulo");
        AddressActivity_ form = launch(AddressActivity_.class, new Intent());
        AutoCompleteTextView rua = (AutoCompleteTextView) view(form, R.id.rua);
        assertEquals("Rua da Consolação", rua.getText().toString());
        assertEquals("São Paulo", shown(form, R.id.cidade));

        click(form, R.id.cleanText);
        click(form, R.id.submit);
        assertEquals("Campo obrigatório", rua.getError().toString());

        rua.requestFocus();
        // Typing with focus starts the street lookup; suggestions arrive asynchronously, hence the
        // wait.
        rua.setText("augusta");
        waitFor(() -> rua.getAdapter().getCount() > 0);
        assertEquals("Rua Augusta, São Paulo - SP, Brasil", rua.getAdapter().getItem(0));
        // The dropdown is never shown, so a throwaway ListView carries the adapter into the click
        // listener for position 0; the field then shows just the street part of the suggestion.
        ListView suggestions = new ListView(form);
        suggestions.setAdapter(rua.getAdapter());
        rua.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        assertEquals("Rua Augusta", rua.getText().toString());

        click(form, R.id.submit);
        assertEquals("Campo obrigatório", ((EditText) view(form, R.id.numero)).getError().toString());
        // Nothing is saved while the number is missing.
        assertEquals(0, SugarRecord.count(Address.class));

        type(form, R.id.numero, "250");
        type(form, R.id.complemento, "apto 3");
        click(form, R.id.submit);
        Address saved = SugarRecord.first(Address.class);
        assertEquals("Rua Augusta, 250", saved.toString());
        // No reference was given, so the remark is the complement alone.
        assertEquals("apto 3", saved.getAddrremark());
        // The result carries the saved record's id under "endereco".
        assertEquals(saved.getId(), shadowOf(form).getResultIntent().getSerializableExtra("endereco"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void confirmationShowsThePhoneAndClosesTheOrderScreens() {
        OrderActivity_ order = launch(OrderActivity_.class, OrderActivity_.intent(app).pizzeria(shop("k7p2x9")).get());
        ConfimationActivity_ done = launch(ConfimationActivity_.class,
                ConfimationActivity_.intent(app).pizzeria(shop("k7p2x9")).get());
        // Passes only once the order screen, opened first, finishes after the confirmation screen
        // starts.
        waitFor(order::isFinishing);
        assertTrue(shown(done, R.id.telefone).endsWith("pelo telefone: (11)3251-4420"));
    }
}
