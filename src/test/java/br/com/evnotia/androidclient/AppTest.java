/*
 * Base of the Robolectric UI tests. Before each test it starts the server, sets the clock
 * property, hands the device geocoder an empty address list, grants both location permissions and
 * turns both providers on. The helpers drive screens synchronously by idling the main looper,
 * while results that arrive later are awaited with waitFor. Fixtures come from the same server
 * through the generated service: a shop by id and a freshly registered user stored locally.
 */
package br.com.evnotia.androidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;
import br.com.evnotia.androidclient.service.PizzariaService_;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boots the app as the device would (permissions, location on) against the replacement servers,
 * whose clock reads 12:00: shops 11 and 12 are open, 13 is closed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Counter added to the registration email together with nanoTime, so each signedIn() call uses
     * an address not registered before in this run.
     */
    private static int sCustomers;

    protected Application app;

    @Before
    public void boot() {
        stubserver.StubServer.start();
        System.setProperty("stub.time", "12:00");
        com.facebook.Session.setTestAccount(null, null, null);
        host.DeviceGeocoder.answer(new java.util.ArrayList<android.location.Address>());
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity resumes, since BaseActivity registers for location updates
        // in onResume.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        location(true);
    }

    /**
     * Sets both providers that BaseActivity checks; it reads them only in onResume, so call this
     * before launching or resuming an activity.
     */
    protected void location(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Up to 600 rounds of idle, check and a 25 ms sleep, about 15 s of sleeping, before the
        // test fails; idling first runs callbacks that other threads posted to the main thread.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    protected static <A extends Activity> A launch(Class<A> activity, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its location
        // registration has run when this returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Starts, as the system would, the activity that the given one started last. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Takes the intent off the shadow's queue, so repeated calls move through started
        // activities in order; it needs an explicit component, and the new activity gets that same
        // intent.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    protected static void giveResult(Activity caller, Activity callee) {
        // The callee's own intent is the request the caller started it with, which lets the shadow
        // find the matching request code; this holds when the callee came from next().
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void waitForDialog(String text) {
        // The latest dialog is still returned after it is dismissed, so the check also requires it
        // to be showing and to contain the text.
        waitFor(() -> dialog() != null && dialog().isShowing() && text(dialog().getWindow().getDecorView()).contains(text));
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every visible text below the view, list rows included, one per line. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Rows are built from the adapter, each as a fresh view, instead of read from attached
        // children, so every row is listed; a ListView's own children are not walked as well, so
        // nothing appears twice.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    protected static int rows(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        // -1 tells a list with no adapter apart from an empty one, which gives 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** A shop as the pizzeria list hands it on. */
    protected Pizzeria shop(String randId) {
        // Looks the shop up at fixed coordinates and takes the first entry, throwing when the list
        // is empty.
        return new PizzariaService_(app).listSingleShop(randId, "-23.55", "-46.63").getResponse().getPizzerias().get(0);
    }

    /** A new customer registered at the shop server and stored as the app's user. */
    protected User signedIn() {
        String email = "cliente" + (++sCustomers) + "." + System.nanoTime() + "@teste.com";
        String id = new PizzariaService_(app).registration("2", "Ana", null, "segredo", "segredo", email,
                "55", "11987654321", "", "").getResponse().getUserDetails().getUserID();
        User user = new User(id, "Ana", email, "segredo", "11987654321", null);
        // Stored locally so User.findUnique() returns it; it carries the id the server assigned,
        // which the order history lookup uses.
        user.save();
        return user;
    }
}
