/*
 * Builds a pizza order for one shop. It first fetches the shop's country settings, which supply
 * the button labels and the currency. The user then adds one- or two-flavor pizzas picked in
 * FlavorsActivity. Each pick comes back through onActivityResult, is appended to mItems and
 * refreshes the total, and the adapter reports removals through remove. Finishing checks in the
 * background whether the shop lists drinks, then moves to the drinks screen, sign-in or order
 * details. mCountry and mItems exist only after inicializarInterface has run, and the total and
 * finish paths need both.
 */
package br.com.evnotia.androidclient.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.adapter.OrderAdapter;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.language.shop.Country;
import br.com.evnotia.androidclient.bean.language.shop.Request;
import br.com.evnotia.androidclient.bean.language.shop.Result;
import br.com.evnotia.androidclient.bean.order.Order;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;
import br.com.evnotia.androidclient.toolbox.RequestCache;
import br.com.evnotia.androidclient.view.NetworkImageView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.CollectionUtils;

import uk.me.lewisdeane.ldialogs.CustomDialog;

@EActivity(R.layout.activity_order)
public class OrderActivity extends TranslucentKillActivity implements RemoveItemListener {

    /**
     * Request codes that tell the two FlavorsActivity results apart.
     */
    private static final int RC_ONE_FLAVOR = 0, RC_TWO_FLAVOR = 1;

    @ViewById
    ListView listViewItens;
    @ViewById
    TextView precoFinal;

    @ViewById(R.id.labelUmSabor)
    TextView oneFlavorButton;

    @ViewById(R.id.labelMeioAMeio)
    TextView twoFlavorButton;

    @SystemService
    LayoutInflater inflater;
    @Bean
    ServiceErrorHandler serviceErrorHandler;
    @RestService
    PizzariaService pizzariaService;
    @Extra
    Pizzeria pizzeria;

    @Extra
    LatLng latLng;

    private ProgressDialog mProgressDialog;
    /**
     * First country entry returned for the shop; its currency is used to format the total.
     */
    private Country mCountry;

    /**
     * Items in the order, shared with the OrderAdapter so that list changes show after
     * notifyDataSetChanged.
     */
    List<Flavor> mItems;

    @AfterInject
    void setServiceErrorHandler() {
        pizzariaService.setRestErrorHandler(serviceErrorHandler);
    }

    @AfterViews
    void afterViews() {
        buscarDetalhesPais();
    }

    @Background
    void buscarDetalhesPais() {
        // Blocking call on the background thread; the shop ID comes from the pizzeria extra.
        Result result = pizzariaService.getShopLanguage(new Request(pizzeria.getShopID()));
        // Only a non-empty country list counts as success, and only its first entry is kept.
        if (result != null && result.getResponse() != null && !CollectionUtils.isEmpty(result.getResponse().getCountry())) {
            mCountry = result.getResponse().getCountry().get(0);
            inicializarInterface();
        } else {
            // Shows the error dialog on the UI thread. Dismissing it or confirming finishes the
            // activity, while the cancel click does nothing on its own.
            OrderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomDialog dialog = new CustomDialog.Builder(OrderActivity.this, "Erro", "OK")
                            .content("Erro ao obter dados da pizzaria, por favor tente novamente.")
                            .build();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            OrderActivity.this.finish();
                        }
                    });
                    dialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            OrderActivity.this.finish();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Hides the spinner, shows the content and creates the empty item list. Until this runs,
     * mItems and mCountry are null.
     */
    @UiThread
    void inicializarInterface() {
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.nome)).setText(pizzeria.getShopName());
        ((NetworkImageView) findViewById(R.id.foto)).setImageUrl(pizzeria.getImagePath() + pizzeria.getLogoFile(), RequestCache.getInstance(this).getImageLoader());
        oneFlavorButton.setText(mCountry.getOneFlavor());
        twoFlavorButton.setText(mCountry.getTwoFlavors());
        mItems = new ArrayList<Flavor>();
        // The adapter gets this activity as its RemoveItemListener, so a removal there calls
        // remove below.
        listViewItens.setAdapter(new OrderAdapter(this, this, R.layout.order_list_item, mItems));
    }

    @Click(R.id.btFinalizarPedido)
    void finalizarPedido() {
        // An empty order only shows a message. Otherwise the spinner is shown before the
        // background drink check starts.
        if (mItems.size() > 0) {
            showDialog();
            checkDrinks();
        } else {
            new CustomDialog.Builder(this, "Pedido vazio", "OK")
                    .content("Para avançar, inclua ao menos 1 item.")
                    .build()
                    .show();
        }
    }

    void showDialog() {
        // Non-cancelable spinner, kept in a field so finalizarPedido(boolean) can dismiss it later
        // on the UI thread.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Processando pedido...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    @Background
    void checkDrinks() {
        br.com.evnotia.androidclient.bean.drink.Result result = pizzariaService.listDrinks("2", pizzeria.getShopID());
        // True only when the drink list is present and not empty; a null or failed reply counts as
        // no drinks.
        finalizarPedido(result != null && result.getResponse() != null && result.getResponse().getFoodList() != null && !result.getResponse().getFoodList().isEmpty());
    }

    @UiThread
    void finalizarPedido(boolean drinks){
        mProgressDialog.dismiss();
        // Built before the branch; the drinks path passes mItems instead and does not use this
        // order.
        Order order = Order.builder()
                .pizzeria(pizzeria)
                .items(mItems)
                .build();

        if(drinks){
            DrinkActivity_.intent(this).pizzeria(pizzeria).items(mItems).latLng(latLng).start();
        }else{
            // Without a stored user the order goes through sign-in first; otherwise it goes
            // straight to order details.
            if(User.findUnique() == null){
                SigninActivity_.intent(this).order(order).latLng(latLng).start();
            }else{
                OrderDetailsActivity_.intent(this).order(order).start();
            }
        }
    }

    @Click(R.id.labelUmSabor)
    void adicionarPizza1Sabor() {
        FlavorsActivity_.intent(this).pizzeria(pizzeria).sabores(1).startForResult(RC_ONE_FLAVOR);
    }

    @Click(R.id.labelMeioAMeio)
    void adicionarPizza2Sabores() {
        FlavorsActivity_.intent(this).pizzeria(pizzeria).sabores(2).startForResult(RC_TWO_FLAVOR);
    }

    @Override
    public void remove(int position) {
        // Looks up the item by position, removes it by equality, then redraws the list and
        // recomputes the total.
        Flavor itemToRemove = mItems.get(position);
        mItems.remove(itemToRemove);
        ((ArrayAdapter) listViewItens.getAdapter()).notifyDataSetChanged();
        atualizarPreco();
    }

    @OnActivityResult(RC_ONE_FLAVOR)
    void adicionarPizzaUmSabor(int result, Intent data) {
        // A cancelled pick, such as a back press, adds nothing.
        if (result == RESULT_OK) {
            adicionarItemAoPedido((Flavor) data.getSerializableExtra(FlavorsActivity.EXTRA_FLAVOR_1));
        }
    }

    @OnActivityResult(RC_TWO_FLAVOR)
    void adicionarPizzaDoisSabores(int result, Intent data) {
        if (result == RESULT_OK) {
            Flavor saborUm = (Flavor) data.getSerializableExtra(FlavorsActivity.EXTRA_FLAVOR_1);
            Flavor saborDois = (Flavor) data.getSerializableExtra(FlavorsActivity.EXTRA_FLAVOR_2);
            // A half-and-half item keeps both flavor IDs and joins the names with a slash. Its
            // price is the higher of the two: 30.00 and 35.50 give "35.5" as the price and "35.50"
            // as the display price where the locale uses a dot.
            Flavor saborMeioAMeio = new Flavor();
            saborMeioAMeio.setFlavorID(saborUm.getFlavorID());
            saborMeioAMeio.setFlavorID2(saborDois.getFlavorID());
            saborMeioAMeio.setFlavorName(saborUm.getFlavorName() + "/" + saborDois.getFlavorName());
            saborMeioAMeio.setFlavorPrice(String.valueOf(Math.max(Double.valueOf(saborUm.getFlavorPrice()), Double.valueOf(saborDois.getFlavorPrice()))));
            saborMeioAMeio.setDisFlavorPrice(String.format("%.2f", Math.max(Double.valueOf(saborUm.getFlavorPrice()), Double.valueOf(saborDois.getFlavorPrice()))));
            adicionarItemAoPedido(saborMeioAMeio);
        }
    }

    /**
     * Every change to mItems is followed by notifyDataSetChanged and a new total, so the list and
     * the price stay in step.
     */
    private void adicionarItemAoPedido(Flavor sabor) {
        mItems.add(sabor);
        ((ArrayAdapter) listViewItens.getAdapter()).notifyDataSetChanged();
        atualizarPreco();
    }

    private void adicionarFreteAoPedido() {
        Flavor frete = new Flavor();
        frete.setFlavorName("Taxa de entrega");
        frete.setFlavorPrice(pizzeria.getDeliveryFee());
        mItems.add(frete);
        ((ArrayAdapter) listViewItens.getAdapter()).notifyDataSetChanged();
        atualizarPreco();
    }


    private void atualizarPreco() {
        // Sums the prices parsed from strings, then formats the total with mCountry's currency.
        // Example: items priced "35.5" and "30" show "Total: ", the currency and 65.50.
        Double valorTotal = 0.0;
        for (Flavor item : mItems) {
            valorTotal += Double.valueOf(item.getFlavorPrice());
        }
        precoFinal.setText(String.format("Total: %s %.2f", mCountry.getCurrency(), valorTotal));
    }
}
