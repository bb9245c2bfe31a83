/*
 * Tests the order history and order details screens, and also the favorites screen, a few service
 * answers and `StarsView`. Each history test first places a real order through `PizzariaService_`
 * with `ordered()`, which signs a user in and stores its id. `history()` then reads that user's
 * first listed order, so it must run after `ordered()` has set `userId`. `details()` opens the
 * details screen for an order and waits until it is shown. `rate()` and `starText()` then act on
 * the child views of a star row by position.
 */
package br.com.evnotia.androidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evnotia.androidclient.activity.DetailsOrderActivity_;
import br.com.evnotia.androidclient.activity.FavoriteActivity_;
import br.com.evnotia.androidclient.activity.HistoryActivity_;
import br.com.evnotia.androidclient.activity.OrderDetailsActivity_;
import br.com.evnotia.androidclient.activity.PizzariasActivity_;
import br.com.evnotia.androidclient.activity.SigninActivity_;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.google.places.PlaceDetails;
import br.com.evnotia.androidclient.bean.history.Order;
import br.com.evnotia.androidclient.service.PizzariaService_;
import br.com.evnotia.androidclient.service.google.places.PlacesService_;
import br.com.evnotia.androidclient.view.StarsView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTest {

    /**
     * Glyph expected on every star up to a whole grade, as the star assertions below compare it.
     */
    private static final String FULL = "\uE838";

    /**
     * Set by `ordered()` and read by `history()`; calling `history()` before any `ordered()` would
     * query with a null id.
     */
    private String userId;

    /** A signed-in customer's order at shop 11, sent as checkout sends it. */
    private Order ordered() {
        userId = signedIn().getUserId();
        PizzariaService_ service = new PizzariaService_(app);
        // One fresh key per call is passed to both cart additions and to `checkOut`, which ties
        // those items to this checkout only.
        String key = "hist" + System.nanoTime();
        // Adds a pizza made of two flavors, 102 and 101; the reorder test later expects both ids
        // back on one item.
        service.addPizzaToCart("2", "11", userId, key, "93", "102", "101", "3", "2", null);
        // Adds two units of drink 501, which the reorder test expects with quantity 2.
        service.addFoodToCart("2", "11", userId, key, "501", 2, null);
        // The fifth argument, 5.00, is the delivery fee that a reorder must carry over.
        service.checkOut("2", "11", userId, key, "1", "ana@teste.com", "11987654321", "5.00", "0", "Rua Augusta", "100", "");
        // Returns the first listed order, so it counts on the order just checked out being first
        // in the list.
        return history();
    }

    private Order history() {
        return new PizzariaService_(app).getOrders(userId).getOrders().get(0);
    }

    /**
     * Passes the order and a fixed coordinate in the intent, then waits for the layout to become
     * visible so callers see the loaded content.
     */
    private Activity details(Order order) {
        Activity activity = launch(DetailsOrderActivity_.class,
                DetailsOrderActivity_.intent(app).order(order).latLng(new LatLng(-23.55, -46.63)).get());
        waitFor(() -> view(activity, R.id.layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * `star` is a zero-based child index: 0 is the first star and 4 the fifth.
     */
    private static String starText(Activity activity, int id, int star) {
        return ((TextView) ((ViewGroup) view(activity, id)).getChildAt(star)).getText().toString();
    }

    /**
     * Grades run 1 to 5 and map to children 0 to 4, so grade 5 clicks the fifth star.
     */
    private static void rate(Activity activity, int id, int grade) {
        ((ViewGroup) view(activity, id)).getChildAt(grade - 1).performClick();
    }

    @Test
    public void historyMenuAsksToSignInWithoutAUser() {
        PizzariasActivity_ activity = launch(PizzariasActivity_.class, new Intent());
        shadowOf(activity).clickMenuItem(R.id.history);
        // With no stored user, the history menu starts the sign-in screen instead of the history
        // screen.
        assertEquals(SigninActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsTheOrdersAndOpensTheTappedOne() throws Exception {
        Order order = ordered();
        PizzariasActivity_ pizzarias = launch(PizzariasActivity_.class, new Intent());
        shadowOf(pizzarias).clickMenuItem(R.id.history);
        Activity history = next(pizzarias);
        assertTrue(history instanceof HistoryActivity_);
        // Waits for the list to fill before any assertion reads its rows.
        waitFor(() -> rows(history, R.id.listViewPedidos) > 0);

        assertEquals(1, rows(history, R.id.listViewPedidos));
        // One row shows the shop name, the items summary with quantities and the order total.
        assertEquals("Pizzaria Bella Napoli\n1x Mussarela/Calabresa, 2x Coca-Cola 2L\nR$ 64.50\n",
                text(view(history, R.id.listViewPedidos)));
        shadowOf((ListView) view(history, R.id.listViewPedidos)).performItemClick(0);
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(DetailsOrderActivity_.class.getName(), details.getComponent().getClassName());
        // The order is compared by number, not by object identity, because it travels in the
        // intent as a serializable extra.
        assertEquals(order.getOrderNumber(), ((Order) details.getSerializableExtra("order")).getOrderNumber());
    }

    @Test
    public void reviewNeedsAllFourGradesAndIsThenShownLocked() {
        Order order = ordered();
        Activity activity = details(order);
        assertTrue(text(activity).contains("1x Mussarela/Calabresa, 2x Coca-Cola 2L\n(11)3251-4420\n"));
        assertEquals(View.VISIBLE, view(activity, R.id.refazerPedido).getVisibility());

        // Only three of the four grades are given here, so the first submit must be refused.
        rate(activity, R.id.pizzaQualityReview, 5);
        rate(activity, R.id.pizzaBoxReview, 4);
        rate(activity, R.id.deliveryTimeReview, 4);
        type(activity, R.id.notes, "Chegou quente");
        click(activity, R.id.avaliar);
        waitForDialog("Por favor, avalie todos os quesitos");
        // Checks that the refused attempt sent nothing: the server holds no review for this order.
        assertTrue(new PizzariaService_(app).getOrderReview(order.getOrderNumber()).getOrderReview().isEmpty());

        // The warning must be dismissed before the screen can be used again.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        rate(activity, R.id.costBenefitReview, 3);
        click(activity, R.id.avaliar);
        // With all four grades given, 5 + 4 + 4 + 3 = 16 and 16 / 4 = 4.0, which the assertion on
        // the order's note checks below.
        waitForDialog("Avaliação enviada com sucesso.");

        // Read again after the review, so the returned order carries its review note.
        Order reviewed = history();
        // A second order rated 1 on every grade changes the shop's average away from this order's
        // own 4.0.
        String other = ordered().getOrderNumber();
        // This lets the later check tell the shop average apart from the note of this one order.
        new PizzariaService_(app).addOrderReview(other, userId, "1", "1", "1", "1", "");
        Activity again = details(reviewed);
        // Pizza quality was rated 5, so the fifth star (index 4) is full.
        assertEquals(FULL, starText(again, R.id.pizzaQualityReview, 4));
        // Cost-benefit was rated 3, so the fourth star (index 3) shows the other glyph and the
        // third (index 2) is full.
        assertEquals("\uE83A", starText(again, R.id.costBenefitReview, 3));
        assertEquals(FULL, starText(again, R.id.costBenefitReview, 2));
        // Box was rated 4, so its fourth star carries the highlight colour.
        assertEquals(Color.parseColor("#FFDF00"),
                ((TextView) ((ViewGroup) view(again, R.id.pizzaBoxReview)).getChildAt(3)).getCurrentTextColor());
        // Delivery time was rated 4, so only its fifth star shows the other glyph.
        assertEquals("\uE83A", starText(again, R.id.deliveryTimeReview, 4));
        // Tapping the fifth star of a saved review leaves its fourth star unchanged, so the rows
        // no longer take input.
        rate(again, R.id.costBenefitReview, 5);
        assertEquals("\uE83A", starText(again, R.id.costBenefitReview, 4));
        assertEquals("Chegou quente", text(view(again, R.id.notes)).trim());
        // The notes keep the sent text but can no longer be edited, and the submit button is gone.
        assertFalse(view(again, R.id.notes).isEnabled());
        assertEquals(View.GONE, view(again, R.id.avaliar).getVisibility());
        assertEquals("4.0", reviewed.getReviewNote());
        // The text on the screen must contain this shop average, which differs from the order's
        // own 4.0.
        String average = shop("k7p2x9").getReviewNote();
        assertFalse(average.equals("4.0"));
        assertTrue(text(again).contains("Avaliação média: " + average));
    }

    @Test
    public void reorderRebuildsTheHalfAndHalfPizzaAndTheDrinks() {
        Activity activity = details(ordered());
        click(activity, R.id.refazerPedido);
        // Reordering starts the next screen only later, so the test waits until an intent has been
        // queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity_.class.getName(), intent.getComponent().getClassName());
        // This is the cart order type, not the history `Order` imported above, so it needs its
        // full name.
        br.com.evnotia.androidclient.bean.order.Order order =
                (br.com.evnotia.androidclient.bean.order.Order) intent.getSerializableExtra("order");
        // The half and half pizza comes back as one item holding both flavor ids and the combined
        // name and price.
        assertEquals(1, order.getItems().size());
        Flavor pizza = order.getItems().get(0);
        assertEquals("Mussarela/Calabresa", pizza.getFlavorName());
        assertEquals("35.50", pizza.getFlavorPrice());
        assertEquals("102", pizza.getFlavorID());
        assertEquals("101", pizza.getFlavorID2());
        assertEquals(1, order.getDrinks().size());
        Food drink = order.getDrinks().get(0);
        assertEquals("501", drink.getId());
        assertEquals(Integer.valueOf(2), drink.getQuantity());
        // The delivery fee given at checkout is copied onto the rebuilt order's pizzeria.
        assertEquals("5.00", order.getPizzeria().getDeliveryFee());
    }

    @Test
    public void favoritesScreenOpens() {
        assertTrue(text(launch(FavoriteActivity_.class, new Intent())).contains("Nenhum favorito\n"));
    }

    @Test
    public void crustsAddressSearchAndPlaceDetailsAreAnswered() {
        PizzariaService_ service = new PizzariaService_(app);
        // Index 1 is the second crust the service lists for shop 11.
        assertEquals("Recheada com catupiry", service.listCrusts("2", "11").getResponse().getCrusts().get(1).getCrustName());
        // A text search for one street returns exactly one pizzeria.
        br.com.evnotia.androidclient.bean.pizzeria.Response found = service.listPizzerias("Paulista", "dev").getResponse();
        assertEquals(1, found.getPizzerias().size());
        assertEquals("Forno da Vila", found.getPizzerias().get(0).getShopName());
        PlaceDetails.Location at = new PlacesService_(app).details("sp-rua-augusta").getResult().getGeometry().getLocation();
        // The 1e-9 delta compares the decimal coordinates without demanding exact equality of
        // doubles.
        assertEquals(-23.5560, at.getLat(), 1e-9);
        assertEquals(-46.6580, at.getLng(), 1e-9);
    }

    @Test
    public void starsDrawGradesAndLockStopsTaps() {
        StarsView stars = new StarsView(launch(FavoriteActivity_.class, new Intent()));
        // For a grade of 3.7, three stars show the whole glyph, one shows a third glyph for the
        // fraction and the last shows the remaining glyph.
        stars.setGrade(3.7);
        assertEquals("\uE838\n\uE838\n\uE838\n\uE839\n\uE83A\n", text(stars));
        stars.setGrade(5.0);
        assertEquals("\uE838\n\uE838\n\uE838\n\uE838\n\uE838\n", text(stars));
        // A grade of 5.5 is drawn like 5.0: five whole stars and nothing beyond them.
        stars.setGrade(5.5);
        assertEquals("\uE838\n\uE838\n\uE838\n\uE838\n\uE838\n", text(stars));

        // Tapping the third star (index 2) sets the grade to 3 and redraws the fourth star.
        stars.getChildAt(2).performClick();
        assertEquals(3, stars.getGrade());
        assertEquals("\uE83A", ((TextView) stars.getChildAt(3)).getText().toString());
        // After `lock()`, tapping the fifth star leaves both the grade and the drawing unchanged.
        stars.lock();
        stars.getChildAt(4).performClick();
        assertEquals(3, stars.getGrade());
        assertEquals("\uE83A", ((TextView) stars.getChildAt(4)).getText().toString());
    }
}
