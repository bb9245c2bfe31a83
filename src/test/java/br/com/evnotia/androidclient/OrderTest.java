/*
 * Tests how an order is built. The order screen of a shop starts the flavors screen, and the
 * flavor picked there comes back through `giveResult`. The order screen then lists the items and
 * recomputes the total. Other tests check the flavors screen alone: search, sort, holding a first
 * flavor and returning the result. A further test walks the drinks screen, whose chosen quantities
 * travel with the order to sign-in or to order details. A shop that gets no drinks screen goes
 * straight to sign-in. `order()` and `flavors()` wait until their screens are loaded, so a test
 * can read rows right away.
 */
package br.com.evnotia.androidclient;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evnotia.androidclient.activity.DrinkActivity_;
import br.com.evnotia.androidclient.activity.FlavorsActivity;
import br.com.evnotia.androidclient.activity.FlavorsActivity_;
import br.com.evnotia.androidclient.activity.OrderActivity_;
import br.com.evnotia.androidclient.activity.OrderDetailsActivity_;
import br.com.evnotia.androidclient.activity.SigninActivity_;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.order.Order;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {

    private OrderActivity_ order(Pizzeria pizzeria) {
        OrderActivity_ activity = launch(OrderActivity_.class, OrderActivity_.intent(app).pizzeria(pizzeria).get());
        // The content layout only becomes visible once the shop's data is shown; tests read views
        // after this wait.
        waitFor(() -> view(activity, R.id.contentLayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Must follow a click that starts the flavors screen; it takes that started screen and waits
     * until flavors are listed.
     */
    private FlavorsActivity_ flavors(Activity from) throws Exception {
        FlavorsActivity_ flavors = (FlavorsActivity_) next(from);
        waitFor(() -> rows(flavors, R.id.listViewSabores) > 0);
        return flavors;
    }

    private static void pick(Activity flavors, int position) {
        shadowOf((ListView) view(flavors, R.id.listViewSabores)).performItemClick(position);
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so a test can click that row's
     * buttons without scrolling the list.
     */
    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) view(activity, listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void buildsAnOrderOfWholeAndHalfAndHalfPizzas() throws Exception {
        OrderActivity_ order = order(shop("k7p2x9"));
        assertEquals("1 Sabor", ((TextView) view(order, R.id.labelUmSabor)).getText().toString());
        assertEquals("Meio a Meio", ((TextView) view(order, R.id.labelMeioAMeio)).getText().toString());
        // Finishing with no items is refused with a dialog instead of moving on.
        click(order, R.id.btFinalizarPedido);
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Para avançar, inclua ao menos 1 item."));

        click(order, R.id.labelUmSabor);
        FlavorsActivity_ one = flavors(order);
        // The one-flavor screen returns as soon as a single flavor is picked.
        pick(one, 0);
        giveResult(order, one);
        click(order, R.id.labelMeioAMeio);
        FlavorsActivity_ two = flavors(order);
        // Two picks at the same position choose two different flavors, because a picked flavor
        // leaves the list, as the next test shows (5 rows drop to 4).
        pick(two, 1);
        pick(two, 1);
        giveResult(order, two);

        // Each row shows name, price and a remove control; 35.50 + 38.90 gives the 74.40 total
        // checked next.
        assertEquals("Calabresa\nR$ 35.50\nRemover\nMussarela/Margherita\nR$ 38.90\nRemover\n",
                text(view(order, R.id.listViewItens)));
        assertEquals("Total: R$ 74.40", ((TextView) view(order, R.id.precoFinal)).getText().toString());
        // Removing the first row through its own button leaves one row, and the total drops to
        // that row's 38.90.
        row(order, R.id.listViewItens, 0).findViewById(R.id.excluirPizza).performClick();
        assertEquals(1, rows(order, R.id.listViewItens));
        assertEquals("Total: R$ 38.90", ((TextView) view(order, R.id.precoFinal)).getText().toString());
    }

    @Test
    public void flavorsAreSearchedSortedHeldAndReleased() throws Exception {
        FlavorsActivity_ flavors = launch(FlavorsActivity_.class,
                FlavorsActivity_.intent(app).pizzeria(shop("k7p2x9")).sabores(2).get());
        waitFor(() -> rows(flavors, R.id.listViewSabores) == 5);

        // The search box is found by walking the view tree for its type, not by id.
        SearchView search = find(flavors.getWindow().getDecorView(), SearchView.class);
        search.setQuery("calab", false);
        assertEquals("Calabresa\n", names(flavors));
        // This term is not in any flavor name yet still finds one, so the filter matches more than
        // names.
        search.setQuery("orégano", false);
        assertEquals("Mussarela\n", names(flavors));
        // An empty query brings back all five flavors.
        search.setQuery("", false);
        assertEquals(5, rows(flavors, R.id.listViewSabores));

        shadowOf(flavors).clickMenuItem(R.id.order);
        // Sort option 1 puts these two flavors first; option 2 below gives a different head of the
        // list.
        shadowOf(dialog()).clickOnItem(1);
        assertTrue(names(flavors).startsWith("Mussarela\nCalabresa\n"));
        shadowOf(flavors).clickMenuItem(R.id.order);
        shadowOf(dialog()).clickOnItem(2);
        assertTrue(names(flavors).startsWith("Quatro Queijos\nPortuguesa\n"));

        pick(flavors, 0);
        // A picked flavor is held in this frame and taken out of the list: 5 rows become 4.
        FrameLayout held = (FrameLayout) view(flavors, R.id.pizzaSelecionada);
        assertEquals(1, held.getChildCount());
        assertEquals(4, rows(flavors, R.id.listViewSabores));
        held.getChildAt(0).findViewById(R.id.excluirPizza).performClick();
        assertEquals(0, held.getChildCount());
        // Releasing the held flavor puts it back, and the list shows up in name order again rather
        // than in the last chosen sort.
        assertEquals("Calabresa\nMargherita\nMussarela\nPortuguesa\nQuatro Queijos\n", names(flavors));
        // In that name order index 4 is Quatro Queijos; one pick of two keeps the screen open.
        pick(flavors, 4);
        assertFalse(flavors.isFinishing());
        // Index 0 is still Calabresa, and this second pick finishes the screen.
        pick(flavors, 0);
        assertTrue(flavors.isFinishing());
        Flavor first = (Flavor) shadowOf(flavors).getResultIntent().getSerializableExtra(FlavorsActivity.EXTRA_FLAVOR_1);
        Flavor second = (Flavor) shadowOf(flavors).getResultIntent().getSerializableExtra(FlavorsActivity.EXTRA_FLAVOR_2);
        // The result keeps the order of the picks: the first pick becomes flavor 1 and the second
        // becomes flavor 2.
        assertEquals("Quatro Queijos", first.getFlavorName());
        assertEquals("Calabresa", second.getFlavorName());
    }

    /**
     * Depth-first search that returns the first view of the type, or null when none is found. The
     * loop condition stops at views that are not groups.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the adapter, not the drawn rows, so the result follows the current filter and sort,
     * one name per line.
     */
    private static String names(Activity flavors) {
        ListView list = (ListView) view(flavors, R.id.listViewSabores);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((Flavor) list.getAdapter().getItem(i)).getFlavorName()).append('\n');
        }
        return names.toString();
    }

    /** An order of the first flavor, finished: the screen that comes next has been started. */
    private OrderActivity_ finishedWithOnePizza(String randId) throws Exception {
        OrderActivity_ order = order(shop(randId));
        click(order, R.id.labelUmSabor);
        FlavorsActivity_ one = flavors(order);
        pick(one, 0);
        giveResult(order, one);
        click(order, R.id.btFinalizarPedido);
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        return order;
    }

    @Test
    public void drinksAreCountedAndHandedOnWithTheOrder() throws Exception {
        OrderActivity_ order = finishedWithOnePizza("k7p2x9");
        // Builds the drinks screen only up to `create()`, so its drinks are not loaded yet.
        ActivityController<DrinkActivity_> loading =
                Robolectric.buildActivity(DrinkActivity_.class, shadowOf(order).getNextStartedActivity()).create();
        loading.get().findViewById(R.id.continuar).performClick();
        // Pressing continue before the drinks load starts nothing.
        assertNull(shadowOf(loading.get()).getNextStartedActivity());
        // Completes the lifecycle; the three drinks then appear.
        DrinkActivity_ drinks = loading.start().postCreate(null).resume().visible().get();
        waitFor(() -> rows(drinks, R.id.listViewDrinks) == 3);

        View coca = row(drinks, R.id.listViewDrinks, 0);
        coca.findViewById(R.id.increase).performClick();
        coca.findViewById(R.id.increase).performClick();
        // Two increases and one decrease leave Coca-Cola at 1.
        coca.findViewById(R.id.decrease).performClick();
        View guarana = row(drinks, R.id.listViewDrinks, 1);
        // Decreasing a drink at 0 keeps it at 0; the count does not go below zero.
        guarana.findViewById(R.id.decrease).performClick();
        assertEquals("1", ((TextView) coca.findViewById(R.id.quantity)).getText().toString());
        assertEquals("0", ((TextView) guarana.findViewById(R.id.quantity)).getText().toString());
        View suco = row(drinks, R.id.listViewDrinks, 2);
        // An unavailable drink hides its increase button and shows a notice instead of a price.
        assertEquals(View.INVISIBLE, suco.findViewById(R.id.increase).getVisibility());
        assertEquals("Indisponível", ((TextView) suco.findViewById(R.id.preco)).getText().toString());

        click(drinks, R.id.continuar);
        // With no stored user, continuing leads to sign-in.
        Activity signin = next(drinks);
        assertTrue(signin instanceof SigninActivity_);
        Order handed = (Order) signin.getIntent().getSerializableExtra("order");
        List<Food> chosen = handed.getDrinks();
        // Only drinks with a quantity above zero go with the order, so the drink at 0 and the
        // unavailable one are left out.
        assertEquals(1, chosen.size());
        assertEquals("Coca-Cola 2L", chosen.get(0).getName());
        assertEquals(Integer.valueOf(1), chosen.get(0).getQuantity());
        assertEquals("Calabresa", handed.getItems().get(0).getFlavorName());

        // Once a user is stored, the same button leads to order details instead.
        signedIn();
        click(drinks, R.id.continuar);
        assertEquals(OrderDetailsActivity_.class.getName(),
                shadowOf(drinks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShopWithoutDrinksGoesStraightToSignIn() throws Exception {
        OrderActivity_ order = finishedWithOnePizza("m3q8w1");
        // For this shop, finishing the pizza goes directly to sign-in and skips the drinks screen.
        assertEquals(SigninActivity_.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }
}
