/*
 * Builds the server-side cart for an order, shows its items, total and payment choices, and sends
 * the checkout. After injection the REST client gets its error handler. After views, a spinner
 * opens, a customer key is made and addresses are loaded. Then addAllToCart adds every pizza and
 * drink on a background thread, getOrderDetails fetches the payment methods and successAddToCart
 * fills the screen. The same customer key ties the cart, details and checkout calls together, so
 * it must be set before the first background call. Sending goes through a change prompt for
 * payment method "4", a confirmation dialog and a background checkout, and each failure lands in
 * errorOnAddToCart, whose OK closes the screen.
 */
package br.com.evnotia.androidclient.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.adapter.PizzaAndDrinkAdapter;
import br.com.evnotia.androidclient.bean.cart.pizza.Result;
import br.com.evnotia.androidclient.bean.checkout.Request;
import br.com.evnotia.androidclient.bean.database.Address;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.order.Order;
import br.com.evnotia.androidclient.bean.order.Payment;
import br.com.evnotia.androidclient.bean.order.PaymentMethod;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;
import br.com.evnotia.androidclient.view.PopupButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.orm.SugarRecord;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

import uk.me.lewisdeane.ldialogs.CustomDialog;

@EActivity(R.layout.activity_order_details)

public class OrderDetailsActivity extends TranslucentKillActivity {

    /**
     * Request code used by every launch of AddressActivity in this screen; retornoEndereco handles
     * results only for this code.
     */
    private static final int RC_ENDERECO = 0;

    @Extra
    Order order;

    @ViewById
    ListView cartItems;

    @ViewById
    TextView nome;

    @ViewById
    PopupButton endereco;

    @ViewById
    PopupButton pagamento;

    @RestService
    PizzariaService pizzariaService;

    @Bean
    ServiceErrorHandler serviceErrorHandler;

    /**
     * Cart key made once in afterViews and sent with every cart, order-details and checkout
     * request of this screen.
     */
    private String mCustomerKey;

    /**
     * The single spinner on screen; showDialog replaces it, and successAddToCart and
     * errorOnAddToCart dismiss it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Runs when AddressActivity returns: reloads every stored address into the picker and selects
     * the one whose id came back. If no id matches, as with a null extra, idx stays 0 and the
     * first address is selected; e.g. with stored ids 3, 7, 9 and a returned 7, idx becomes 1.
     */
    @OnActivityResult(RC_ENDERECO)
    void retornoEndereco(int result, @OnActivityResult.Extra("endereco") Long idEndereco) {
        if (result == RESULT_OK) {
            List<Address> addressList = SugarRecord.listAll(Address.class);
            int idx = 0;
            for (Address address : addressList) {
                if (address.getId().equals(idEndereco)) {
                    idx = addressList.indexOf(address);
                    break;
                }
            }
            // Replaces the direct-launch listener that loadAddress sets when no address existed,
            // so the button now opens its own list.
            endereco.setOnClickListener(endereco);
            endereco.setItems(addressList);
            endereco.setPositiveAction("Novo endereço", new MaterialDialog.SimpleCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    AddressActivity_.intent(OrderDetailsActivity.this).startForResult(RC_ENDERECO);
                }
            });
            // Set after setItems, since the index refers to the list just given.
            endereco.setSelectedItem(idx);
        }
    }

    /**
     * Runs before afterViews, so the handler is in place before any REST call is made.
     */
    @AfterInject
    void setServiceErrorHandler() {
        pizzariaService.setRestErrorHandler(serviceErrorHandler);
    }

    /**
     * Order matters: the spinner opens and mCustomerKey is set before addAllToCart starts a
     * background thread that reads the key.
     */
    @AfterViews
    void afterViews() {
        showDialog("Processando pedido...");
        mCustomerKey = generateCustomerKey();

        loadAddress();

        addAllToCart();
    }

    /**
     * With no stored address the button goes straight to AddressActivity; otherwise it opens its
     * own list, whose positive action also opens AddressActivity. No address is preselected here,
     * so enviarPedido refuses to send until one is picked or returned.
     */
    private void loadAddress() {
        List<Address> addressList = SugarRecord.listAll(Address.class);
        if (addressList.isEmpty()) {
            endereco.setText("Cadastrar endereço...");
            endereco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressActivity_.intent(OrderDetailsActivity.this).startForResult(RC_ENDERECO);
                }
            });
        } else {
            endereco.setText("Endereço de entrega...");
            endereco.setOnClickListener(endereco);
            endereco.setItems(addressList);
            endereco.setPositiveAction("Novo endereço", new MaterialDialog.SimpleCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    AddressActivity_.intent(OrderDetailsActivity.this).startForResult(RC_ENDERECO);
                }
            });
        }
    }

    /**
     * Key is the sum of hour, minute and second, then "0C", then 17 random digits; at 14:30:15 the
     * sum is 59, giving "590C" and 17 digits. The sum ranges from 0 to 141, so the key length
     * varies.
     */
    private String generateCustomerKey() {
        Calendar now = Calendar.getInstance();
        return String.valueOf(now.get(Calendar.HOUR_OF_DAY)+ now.get(Calendar.MINUTE)+ now.get(Calendar.SECOND))+"0C"
                +RandomStringUtils.random(17,false,true);
    }

    /**
     * Adds each pizza, then each drink, one request at a time. The first null or unsuccessful
     * response shows the error dialog and stops the loop, so order details are fetched only when
     * every add succeeded.
     */
    @Background
    void addAllToCart() {
        boolean algumError = false;
        for (Flavor item : order.getItems()) {
            // The next-to-last argument is "1" for a single flavor and "2" when a second flavor id
            // is present.
            Result result = pizzariaService.addPizzaToCart("2", order.getPizzeria().getShopID(),
                    User.findUnique().getUserId(), mCustomerKey, "93", item.getFlavorID(), item.getFlavorID2(), "3",
                    item.getFlavorID2() == null ? "1" : "2", null);

            if ((result == null || result.getResponse() == null || !result.getResponse().success())) {
                errorOnAddToCart();
                algumError = true;
                break;
            }
        }
        // Drinks may be null, in which case only pizzas are added.
        if (!algumError && order.getDrinks() != null) {
            for (Food food : order.getDrinks()) {
                Result result = pizzariaService.addFoodToCart("2", order.getPizzeria().getShopID(),
                        User.findUnique().getUserId(), mCustomerKey, food.getId(), food.getQuantity(), null);
                if ((result == null || result.getResponse() == null || !result.getResponse().success())) {
                    errorOnAddToCart();
                    algumError = true;
                    break;
                }
            }
        }
        if (!algumError) {
            getOrderDetails();
        }
    }


    /**
     * Needs both a payment method and an address selected. For payment method id "4" it first asks
     * how much change is needed; any other method goes to confirmation with troco "0".
     */
    @Click(R.id.btnEnviarPedido)
    void enviarPedido() {
        if (pagamento.getSelectedItem() != null && endereco.getSelectedItem() != null) {
            if(((PaymentMethod) pagamento.getSelectedItem()).getId().equals("4")){
                new MaterialDialog.Builder(this)
                        .title("Troco para quanto?")
                        .customView(R.layout.troco_dialog)
                        .callback(new MaterialDialog.SimpleCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                String troco = ((EditText) materialDialog.getCustomView().findViewById(R.id.troco)).getText().toString();
                                // Accepts the amount only if it is non-blank and strictly above
                                // the total with delivery; e.g. with a total of 45.50, 50 passes,
                                // while 45.50 or 40 shows the error.
                                if(StringUtils.isNotBlank(troco) && Double.valueOf(troco)>calcularValorTotal()){
                                    confirmarPedido(
                                            order.getPizzeria().getShopID(), User.findUnique().getUserId(), mCustomerKey, (Address) endereco.getSelectedItem(),
                                            ((PaymentMethod) pagamento.getSelectedItem()).getId(), User.findUnique().getUser(), User.findUnique().getPhone(),
                                            order.getPizzeria().getDeliveryFee(), troco, null, null);
                                }else{
                                    new MaterialDialog.Builder(OrderDetailsActivity.this)
                                        .title("Troco")
                                        .titleColor(Color.parseColor("#F44336"))
                                        .content("O valor em mãos deve ser maior que o valor do pedido")
                                        .callback(new MaterialDialog.SimpleCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog materialDialog) {
                                              // Confirming the error restarts the whole flow,
                                              // which asks for the amount again.
                                              enviarPedido();
                                            }
                                        })

                                        .build()
                                        .show();
                                }

                            }
                        })
                        .positiveText("OK")
                        .build()
                        .show();
            }else{
                confirmarPedido(
                        order.getPizzeria().getShopID(), User.findUnique().getUserId(), mCustomerKey, (Address) endereco.getSelectedItem(),
                        ((PaymentMethod) pagamento.getSelectedItem()).getId(), User.findUnique().getUser(), User.findUnique().getPhone(),
                        order.getPizzeria().getDeliveryFee(), "0", null, null);
            }

        } else {
            new MaterialDialog.Builder(this)
                    .title("Dados incompletos")
                    .content("Por favor, selecione o endereço e a forma de pagamento")
                    .positiveText("OK")
                    .build()
                    .show();
        }
    }

    /**
     * Shows the chosen address and the total for a last check, and only the positive button sends.
     * The street, number and remark that are sent are read from address.
     */
    void confirmarPedido(final String shopId, final String customerId, final String customerKey, final Address address,
                         final String paymentMethodId, final String username, final String phone, final String deliveryFee,
                         final String troco, final String platno, final String addrremark) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_confirmacao, null);
        ((TextView) dialog.findViewById(R.id.endereco)).setText(address.getSpannableAddress());
        ((TextView) dialog.findViewById(R.id.total)).setText(
                Html.fromHtml("Total: <strong> R$ " + String.format("%.2f", calcularValorTotal()) + "</strong>?"));

        // The change line shows only for payment method "4" with an amount; if the amount does not
        // parse, the line keeps its layout text.
        dialog.findViewById(R.id.troco).setVisibility("4".equals(paymentMethodId) && StringUtils.isNotBlank(troco) ? View.VISIBLE : View.GONE);
        if("4".equals(paymentMethodId) && StringUtils.isNotBlank(troco)){
            try{
                ((TextView) dialog.findViewById(R.id.troco)).setText(
                        Html.fromHtml("Troco para R$ <strong> R$ " + String.format("%.2f", Float.valueOf(troco)) + "</strong>"));
            }catch (NumberFormatException e){}
        }

        new MaterialDialog.Builder(this)
                .title("Confirme o pedido:")
                .customView(dialog)
                .callback(new MaterialDialog.SimpleCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // The spinner opens before the background send; of the two outcomes, only
                        // the error path dismisses it.
                        showDialog("Enviando pedido...");
                        // The street goes in as address and the house number as platno.
                        enviarPedido(shopId, customerId, customerKey, paymentMethodId, username, phone, deliveryFee,
                                troco, address.getStreet(), address.getNumber(), address.getAddrremark());
                    }
                })
                .positiveText("Ok")
                .negativeText("Cancelar")
                .negativeColor(Color.parseColor("#F44336"))
                .build()
                .show();
    }

    /**
     * Refreshes the push registration first, then counts a response carrying a message as success;
     * a null result, response or message takes the error path.
     */
    @Background
    void enviarPedido(String shopId, String customerId, String customerKey, String paymentMethodId, String username,
                      String phone, String deliveryFee, String troco, String address, String platno, String addrremark) {
        registraPush();
        br.com.evnotia.androidclient.bean.checkout.Result result = pizzariaService.checkOut(
                "2", shopId, customerId, customerKey, paymentMethodId, username, phone, deliveryFee, troco, address, platno, addrremark);
        if (result != null && result.getResponse() != null && result.getResponse().getMessage()!=null) {
            sucessoEnviarPedido();
        } else {
            // On failure the spinner gives way to the error dialog, which closes the screen.
            errorOnAddToCart();
        }
    }

    /**
     * Opens the confirmation screen with the pizzeria; this activity is not finished here.
     */
    @UiThread
    void sucessoEnviarPedido() {
        ConfimationActivity_.intent(OrderDetailsActivity.this).pizzeria(order.getPizzeria()).start();
    }

    /**
     * Registers for push, retrying once after an IOException; if both tries fail, regId stays
     * empty and no login call is made. Otherwise it logs in again with the new id, by password for
     * users without a Facebook id and by Facebook data for the rest. Runs on the caller's thread,
     * here the background send.
     */
    void registraPush() {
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

        if (!"".equals(regId)) {
            User user = User.findUnique();
            if (user.getFacebookId() == null) {
                pizzariaService.login("2", user.getUser(), user.getPassword(), regId);
            } else {
                //Facebook
                pizzariaService.loginFacebook("2", user.getName(), user.getUser(),
                        user.getFacebookId(), user.getPhone(), regId);
            }
        }
    }

    /**
     * Sends the same customer key as the cart adds so the details match this cart; a missing
     * payment block counts as failure.
     */
    @Background
    void getOrderDetails() {
        br.com.evnotia.androidclient.bean.order.Result result = pizzariaService.getOrderDetails(
                new Request("2", mCustomerKey, User.findUnique().getUserId(), order.getPizzeria().getShopID()));

        if (result != null && result.getResponse() != null && result.getResponse().getPayment() != null) {
            successAddToCart(result.getResponse().getPayment());
        } else {
            errorOnAddToCart();
        }
    }

    /**
     * Dismisses the spinner opened in afterViews, then fills the name, payment choices, total and
     * item list. The delivery fee string is parsed as a number here and in calcularValorTotal.
     */
    @UiThread
    void successAddToCart(Payment payment) {
        mProgressDialog.dismiss();

        nome.setText(order.getPizzeria().getShopName());
        pagamento.setTitle("Métodos de pagamento");
        pagamento.setItems(payment.getAvaliablePaymentMethods());
        atualizarPreco();

        cartItems.setAdapter(
                new PizzaAndDrinkAdapter(OrderDetailsActivity.this, R.layout.order_details_list_item, order.getItems(), order.getDrinks(), Double.valueOf(order.getPizzeria().getDeliveryFee())));
    }

    private void atualizarPreco() {
        ((TextView) findViewById(R.id.precoFinal)).setText(String.format("Total: R$ %.2f", calcularValorTotal()));
    }

    /**
     * Sums each flavor price, each drink price times its quantity, and the delivery fee; e.g.
     * flavors at 30 and 35, two drinks at 5 and a fee of 4 give 79.0. Prices are parsed from
     * strings on every call.
     */
    private Double calcularValorTotal() {
        Double valorTotal = 0.0;
        for (Flavor item : order.getItems()) {
            valorTotal += Double.valueOf(item.getFlavorPrice());
        }

        if(order.getDrinks()!=null){
            for ( Food drink : order.getDrinks()) {
                valorTotal += Double.valueOf(drink.getPrice())*drink.getQuantity();
            }
        }

        valorTotal += Double.valueOf(order.getPizzeria().getDeliveryFee());

        return valorTotal;
    }

    /**
     * Shared failure path for the cart, details and checkout calls: dismisses the spinner and
     * shows a dialog whose OK finishes the activity.
     */
    @UiThread
    void errorOnAddToCart() {
        mProgressDialog.dismiss();

        new CustomDialog.Builder(this, "ERRO", "OK")
                .content("Erro ao processar pedido.\nPor favor, verifique sua conexão e tente novamente.")
                .build()
                .setClickListener(new CustomDialog.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                })
                .show();
    }

    /**
     * Dismisses any earlier spinner before making a new one, so only one is held at a time; the
     * user cannot cancel it.
     */
    @UiThread
    void showDialog(String text) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new ProgressDialog(OrderDetailsActivity.this);
        mProgressDialog.setMessage(text);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }
}
