/*
 * Finds pizzerias near the device's first location fix and lists them, with sorting, history and a
 * location-settings prompt. onLocationChanged acts once, guarded by bInit. It starts a background
 * reverse geocode into mAddress and a background search that registers for push and asks the
 * server for nearby pizzerias. atualizarPizzarias then shows the list or an empty view on the UI
 * thread. mLatLng, taken from that same fix, is passed on to the order and history screens, and
 * each resume re-checks location providers, offering the settings screen when both are off.
 */
package br.com.evnotia.androidclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.adapter.PizzariaAdapter;
import br.com.evnotia.androidclient.bean.Address;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;
import br.com.evnotia.androidclient.bean.pizzeria.Result;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_pizzarias)
@OptionsMenu(R.menu.pizzarias)
public class PizzariasActivity extends BaseActivity {

    /**
     * Static, so its bitmaps are shared by every instance of this activity and outlive each of
     * them.
     */
    public static SparseArray<Bitmap> sPhotoCache = new SparseArray<>();

    /**
     * Filled by buscarEndereco from the first geocoder result; left as it was when geocoding finds
     * nothing or fails.
     */
    @Bean
    Address mAddress;

    @ViewById
    AutoCompleteTextView endereco;

    @ViewById
    View nenhumaPizzaria;

    @ViewById
    ProgressBar progressBarPizzarias;

    @ViewById
    ListView listViewPizzarias;

    @RestService
    PizzariaService pizzariaService;

    @Bean
    ServiceErrorHandler serviceErrorHandler;

    /**
     * True until the first location arrives; later fixes are ignored, so the list reflects only
     * the first position.
     */
    boolean bInit = true;


    @AfterInject
    void setServiceErrorHandler() {
        pizzariaService.setRestErrorHandler(serviceErrorHandler);
    }

    @AfterViews
    void init() {
        setTitle(getString(R.string.title_activity_menu));
    }

    @ItemClick(R.id.listViewPizzarias)
    void pizzariaSelecionada(Pizzeria pizzeria) {
        if (pizzeria.isStoreopen()) {
            OrderActivity_.intent(this).pizzeria(pizzeria).latLng(mLatLng).start();
        } else {
            FlavorsActivity_.intent(this).pizzeria(pizzeria).viewOnly(true).start();
        }
    }

    /**
     * Null until the first location fix, so screens opened before then receive a null position.
     */
    private LatLng mLatLng;

    @Override
    protected void onLocationChanged(Location location) {
        Crashlytics.log("onLocationChanged");
        if(bInit){
            bInit = false;
            ((TextView)findViewById(R.id.sabor)).setText("Buscando pizzarias...");
            buscarEndereco(location);
            buscarPizzarias(location.getLatitude(), location.getLongitude());
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Background
    void buscarEndereco(Location location) {
        Crashlytics.log("buscarEndereco");
        Crashlytics.log("localizacao " + location.getLatitude() + ", " + location.getLongitude());
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<android.location.Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses.size() >= 1) {
                android.location.Address address = addresses.get(0);
                mAddress.setRua(address.getThoroughfare());
                mAddress.setCep(address.getPostalCode());
                mAddress.setCidade(address.getSubAdminArea());
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
    }

    @Background
    void buscarPizzarias(Double latitude, Double longitude) {
        Crashlytics.log("buscarPizzarias");

        String regId = "";
        try {
            regId = GoogleCloudMessaging.getInstance(this)
                    .register("YOUR_GCM_SENDER_ID");
        } catch (IOException ex) {
            try {
                regId = GoogleCloudMessaging.getInstance(this)
                        .register("YOUR_GCM_SENDER_ID");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        atualizarPizzarias(pizzariaService.listPizzerias(String.valueOf(latitude), String.valueOf(longitude), regId));
    }

    /**
     * A null or empty result shows the empty view, and in both cases the searching layout is
     * hidden. Relevance is set from the server order before the adapter is built.
     */
    @UiThread
    void atualizarPizzarias(Result result) {
        if (result != null && result.getResponse() != null && result.getResponse().getPizzerias() != null && !result.getResponse().getPizzerias().isEmpty()) {
            setRelevancia(result.getResponse().getPizzerias());
            PizzariaAdapter pa = new PizzariaAdapter(
                    PizzariasActivity.this, R.layout.pizzaria_list_item, result.getResponse().getPizzerias());
            listViewPizzarias.setAdapter(pa);
            pa.notifyDataSetChanged();
            listViewPizzarias.setVisibility(View.VISIBLE);
            // Posted to the list's message queue so setInitialLayout(false) runs after the current
            // adapter setup has finished.
            listViewPizzarias.post(new Runnable(){
                @Override
                public void run() {
                    ((PizzariaAdapter)listViewPizzarias.getAdapter()).setInitialLayout(false);
                }
            });
            nenhumaPizzaria.setVisibility(View.GONE);
        } else {
            nenhumaPizzaria.setVisibility(View.VISIBLE);
            listViewPizzarias.setVisibility(View.GONE);
        }
        findViewById(R.id.layoutBuscando).setVisibility(View.GONE);
    }

    /**
     * Stores each pizzeria's position in the server list as its relevance, e.g. the third gets 2,
     * so sorting by relevance restores that order.
     */
    private void setRelevancia(List<Pizzeria> pizzerias) {
        for (int i = 0; i < pizzerias.size(); i++) {
            pizzerias.get(i).setRelevancia(i);
        }
    }

    /**
     * Sorts the adapter's list in place by the chosen option, indexes 0 to 3 matching the item
     * order, then scrolls back to the top. Does nothing while the list has no adapter, as before
     * any results arrive.
     */
    @OptionsItem(R.id.order)
    void order() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.order_by))
                .items(new String[]{getString(R.string.order_relevance), getString(R.string.order_review), getString(R.string.order_lowest_price), getString(R.string.order_highest_price)})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, String s) {
                        if (listViewPizzarias.getAdapter() != null) {
                            Comparator<Pizzeria> comparator;
                            switch (i) {
                                case 0:
                                    comparator = new Pizzeria.RelevanciaComparator();
                                    break;
                                case 1:
                                    comparator = new Pizzeria.AvaliacaoComparator();
                                    break;
                                case 2:
                                    comparator = new Pizzeria.MenorPrecoComparator();
                                    break;
                                case 3:
                                    comparator = new Pizzeria.MaiorPrecoComparator();
                                    break;
                                default:
                                    comparator = new Pizzeria.RelevanciaComparator();
                                    break;
                            }
                            Collections.sort(((PizzariaAdapter) (listViewPizzarias.getAdapter())).getPizzarias(), comparator);
                            ((PizzariaAdapter) (listViewPizzarias.getAdapter())).notifyDataSetChanged();
                            listViewPizzarias.setSelectionAfterHeaderView();
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * History needs a stored user; without one the sign-in screen opens instead.
     */
    @OptionsItem(R.id.history)
    void openHistory() {
        User user = User.findUnique();
        if (user != null) {
            HistoryActivity_.intent(this).latLng(mLatLng).start();
        } else {
            SigninActivity_.intent(this).start();
        }
    }

    /**
     * Location providers are re-checked on every resume, so returning from settings with both
     * still off shows the prompt again. activateApp here pairs with deactivateApp in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        if (listViewPizzarias != null) {
            listViewPizzarias.invalidate();
        }
        checkGps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /*
       Requisita ativacao do gps
    */
    public void checkGps() {
        // A provider check that throws counts as disabled. The prompt appears only when both the
        // GPS and network providers are off, and "Sair" finishes the activity.
        boolean gps_enabled = false;
        boolean network_enabled = false;

        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Para buscar pizzarias é necessário ativar os serviços de localização.\nDeseja ativar agora?");
            dialog.setPositiveButton("Abrir configurações",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        }
                    }
            );

            dialog.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog.show();
        }
    }
}
