/*
 * Tests the pizzeria list screen. `open()` launches the screen, feeds it a GPS fix through the
 * shadow `LocationManager` and waits until the searching layout is gone. The tests then check the
 * rows near that point, the address looked up for the fix, the empty state, the prompt shown when
 * location is off, the sort menu, and what tapping an open or a closed shop starts. `assertOrder`
 * checks only the relative position of names in the list text.
 */
package br.com.evnotia.androidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import br.com.evnotia.androidclient.activity.FlavorsActivity_;
import br.com.evnotia.androidclient.activity.OrderActivity_;
import br.com.evnotia.androidclient.activity.PizzariasActivity_;
import br.com.evnotia.androidclient.bean.Address_;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;

import org.junit.Test;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PizzariasTest extends AppTest {

    private PizzariasActivity_ open(double latitude, double longitude) {
        PizzariasActivity_ activity = launch(PizzariasActivity_.class, new Intent());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is given only after launch, so the screen must already be listening for location
        // updates.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LOCATION_SERVICE)).simulateLocation(fix);
        // The searching layout hides once the search for the fix has been answered.
        waitFor(() -> view(activity, R.id.layoutBuscando).getVisibility() == View.GONE);
        return activity;
    }

    private static final String LOCATION_SERVICE = android.content.Context.LOCATION_SERVICE;

    private PizzariasActivity_ nearSe() {
        return open(-23.55, -46.63);
    }

    /**
     * Each name must appear in the list text before the next one; for example, for names a, b and
     * c it checks a before b and b before c.
     */
    private static void assertOrder(Activity activity, String... names) {
        String text = text(view(activity, R.id.listViewPizzarias));
        for (int i = 1; i < names.length; i++) {
            assertTrue(names[i - 1] + " before " + names[i], text.indexOf(names[i - 1]) < text.indexOf(names[i]));
        }
    }

    @Test
    public void listsThePizzeriasNearTheFixAndLooksUpItsAddress() {
        Address address = new Address(Locale.getDefault());
        address.setThoroughfare("Praça da Sé");
        address.setPostalCode("01001-000");
        address.setSubAdminArea("São Paulo");
        // The geocoder answer is set before the screen opens, so the lookup that follows the fix
        // receives this address.
        host.DeviceGeocoder.answer(Collections.singletonList(address));

        PizzariasActivity_ activity = nearSe();

        // Three shops are near this fix.
        assertEquals(3, rows(activity, R.id.listViewPizzarias));
        String text = text(view(activity, R.id.listViewPizzarias));
        assertTrue(text.contains("Forno da Vila\nAvenida Paulista, 900 - Bela Vista, São Paulo - SP\nFaixa de preço: $$$$\n"));
        // A row shows the delivery time and the delivery fee with two decimals.
        assertTrue(text.contains("{fa-clock-o} 40 min  {fa-money} Entrega R$ 5.00"));
        // A closed shop shows its opening hours.
        assertTrue(text.contains("FECHADO - Aberto das 18:00 a 23:30"));
        // With no sort chosen, the list comes in relevance order.
        assertOrder(activity, "Cantina do Bixiga", "Forno da Vila", "Pizzaria Bella Napoli");
        assertEquals(View.GONE, view(activity, R.id.nenhumaPizzaria).getVisibility());
        // The address is stored only after the lookup, so the test waits for the street before
        // reading the other fields.
        waitFor(() -> "Praça da Sé".equals(Address_.getInstance_(app).getRua()));
        assertEquals("01001-000", Address_.getInstance_(app).getCep());
        assertEquals("São Paulo", Address_.getInstance_(app).getCidade());
    }

    @Test
    public void saysSoWhenNoPizzeriaIsNear() {
        // No pizzeria is near this point, so the empty message shows and the list is hidden.
        PizzariasActivity_ activity = open(-10.0, -40.0);

        assertEquals(View.VISIBLE, view(activity, R.id.nenhumaPizzaria).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.listViewPizzarias).getVisibility());
    }

    @Test
    public void asksToTurnLocationOnAndLeavesOnSair() {
        // Location is turned off before launch, so the screen asks to open the settings.
        location(false);
        PizzariasActivity_ activity = launch(PizzariasActivity_.class, new Intent());

        AlertDialog prompt = dialog();
        assertEquals("Abrir configurações", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Sair", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(prompt, AlertDialog.BUTTON_NEGATIVE);
        // Choosing "Sair" finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortsByPriceAndBackByRelevance() {
        PizzariasActivity_ activity = nearSe();

        // Sort options 2 and 3 give opposite orders of the three shops.
        sortBy(activity, 2);
        assertOrder(activity, "Forno da Vila", "Pizzaria Bella Napoli", "Cantina do Bixiga");
        sortBy(activity, 3);
        assertOrder(activity, "Cantina do Bixiga", "Pizzaria Bella Napoli", "Forno da Vila");
        // Option 0 restores the relevance order seen at launch.
        sortBy(activity, 0);
        assertOrder(activity, "Cantina do Bixiga", "Forno da Vila", "Pizzaria Bella Napoli");
    }

    /**
     * Opens the sort menu and picks the option at that zero-based position in the dialog.
     */
    private static void sortBy(Activity activity, int option) {
        shadowOf(activity).clickMenuItem(R.id.order);
        shadowOf(dialog()).clickOnItem(option);
    }

    @Test
    public void opensAnOpenShopForOrderingAndAClosedOneViewOnly() throws Exception {
        PizzariasActivity_ activity = nearSe();
        ListView list = (ListView) view(activity, R.id.listViewPizzarias);

        // The second row, an open shop, starts the order screen with the pizzeria as a
        // serializable extra.
        shadowOf(list).performItemClick(1);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity_.class.getName(), order.getComponent().getClassName());
        assertEquals("Forno da Vila", ((Pizzeria) order.getSerializableExtra("pizzeria")).getShopName());

        // The first row is the closed shop; tapping it opens its flavors screen instead of the
        // order screen.
        shadowOf(list).performItemClick(0);
        Activity flavors = next(activity);
        assertTrue(flavors instanceof FlavorsActivity_);
        waitFor(() -> rows(flavors, R.id.listViewSabores) > 0);
        // The flavors screen opened from a closed shop shows `bar`, and tapping a flavor there
        // does not finish the screen.
        assertEquals(View.VISIBLE, view(flavors, R.id.bar).getVisibility());
        shadowOf((ListView) view(flavors, R.id.listViewSabores)).performItemClick(0);
        assertTrue(!flavors.isFinishing());
    }
}
