/*
 * Checks the sort rules of `Pizzeria` and `Flavor` and the rows of `PizzaAndDrinkAdapter` without
 * any server. `sorted()` sorts a copy with a given comparator and joins the names with spaces, so
 * each expected string reads in sorted order. The summary test uses an activity only as the
 * context for the adapter and the list.
 */
package br.com.evnotia.androidclient;

import android.widget.ListView;

import br.com.evnotia.androidclient.activity.FavoriteActivity_;
import br.com.evnotia.androidclient.adapter.PizzaAndDrinkAdapter;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RulesTest extends AppTest {

    /**
     * Sets only the four fields the comparators read.
     */
    private static Pizzeria pizzeria(String name, int relevancia, String faixaPreco, String reviewNote) {
        Pizzeria pizzeria = new Pizzeria();
        pizzeria.setShopName(name);
        pizzeria.setRelevancia(relevancia);
        pizzeria.setFaixaPreco(faixaPreco);
        pizzeria.setReviewNote(reviewNote);
        return pizzeria;
    }

    private static <T> String sorted(List<T> items, Comparator<T> comparator, java.util.function.Function<T, String> name) {
        // Sorting a copy leaves the shared input list in its first order for every comparator.
        List<T> copy = new ArrayList<T>(items);
        copy.sort(comparator);
        StringBuilder names = new StringBuilder();
        for (T item : copy) {
            names.append(name.apply(item)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void pizzeriaOrdersBreakTiesByRelevance() {
        // Data: C has relevance 2, "$$" and 4.5; A has 0, "$$" and no rating; D has 3, no price
        // range and 3.0; B has 1, "$" and 4.5.
        List<Pizzeria> shops = Arrays.asList(pizzeria("C", 2, "$$", "4.5"), pizzeria("A", 0, "$$", null),
                pizzeria("D", 3, null, "3.0"), pizzeria("B", 1, "$", "4.5"));

        assertEquals("A B C D", sorted(shops, new Pizzeria.RelevanciaComparator(), Pizzeria::getShopName));
        // B and C tie at 4.5 and are split by relevance (1 before 2); D's 3.0 follows, and A with
        // no rating comes last.
        assertEquals("B C D A", sorted(shops, new Pizzeria.AvaliacaoComparator(), Pizzeria::getShopName));
        // D has no price range and comes first, then B with "$"; A and C tie on "$$" and relevance
        // puts A (0) before C (2).
        assertEquals("D B A C", sorted(shops, new Pizzeria.MenorPrecoComparator(), Pizzeria::getShopName));
        // A and C lead with "$$" and are again split by relevance, then B; D without a price range
        // is last.
        assertEquals("A C B D", sorted(shops, new Pizzeria.MaiorPrecoComparator(), Pizzeria::getShopName));
    }

    private static Flavor flavor(String name, String price) {
        Flavor flavor = new Flavor();
        flavor.setFlavorName(name);
        flavor.setFlavorPrice(price);
        // Both prices get the same value, so the test holds whichever price field a comparator
        // reads.
        flavor.setDisFlavorPrice(price);
        return flavor;
    }

    @Test
    public void flavorOrdersBreakPriceTiesByNameIgnoringCase() {
        // "30.00" and "30.0" are equal as numbers, so their order comes from the names.
        List<Flavor> flavors = Arrays.asList(flavor("bacon", "30.00"), flavor("Atum", "30.0"), flavor("Calabresa", "9.5"));

        // 9.5 is the lowest price; in the tie, "Atum" comes before "bacon" when case is ignored.
        assertEquals("Calabresa Atum bacon", sorted(flavors, new Flavor.MenorPrecoComparator(), Flavor::getFlavorName));
        assertEquals("Atum bacon Calabresa", sorted(flavors, new Flavor.MaiorPrecoComparator(), Flavor::getFlavorName));
        // A plain case-sensitive compare would put "bacon" after "Calabresa"; ignoring case puts
        // it second.
        assertEquals("Atum bacon Calabresa", sorted(flavors, new Flavor.AlphabeticalComparator(), Flavor::getFlavorName));
    }

    @Test
    public void orderSummaryListsPizzasThenDrinksThenDelivery() {
        FavoriteActivity_ activity = launch(FavoriteActivity_.class, new android.content.Intent());
        ListView list = new ListView(activity);
        Food one = new Food();
        one.setName("Água");
        one.setDisPrice("4.00");
        one.setQuantity(1);
        Food three = new Food();
        three.setName("Coca-Cola");
        three.setDisPrice("12.00");
        three.setQuantity(3);

        list.setAdapter(new PizzaAndDrinkAdapter(activity, R.layout.order_details_list_item,
                Arrays.asList(flavor("Atum", "30.00")), Arrays.asList(one, three), 4.5));
        // Pizzas come first, then drinks, then delivery. A drink with quantity 1 has no prefix,
        // quantity 3 gets "3x", and the price is shown as set (12.00, not 36.00). The fee 4.5 is
        // shown with two decimals.
        assertEquals("Atum\nR$ 30.00\nÁgua\nR$ 4.00\n3x Coca-Cola\nR$ 12.00\nEntrega\nR$ 4.50\n", text(list));

        list.setAdapter(new PizzaAndDrinkAdapter(activity, R.layout.order_details_list_item,
                Arrays.asList(flavor("Atum", "30.00")), null, 0.0));
        // A null drink list gives no drink rows, and a fee of 0.0 still gets its delivery row.
        assertEquals("Atum\nR$ 30.00\nEntrega\nR$ 0.00\n", text(list));
    }
}
