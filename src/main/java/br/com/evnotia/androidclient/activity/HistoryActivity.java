/*
 * Loads the stored user's past orders through PizzariaService in the background and lists them
 * once they arrive. A load failure shows a dialog that closes the activity. Tapping an order opens
 * DetailsOrderActivity with that order and the latLng extra passed along.
 */
package br.com.evnotia.androidclient.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.adapter.HistoryAdapter;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.history.Order;
import br.com.evnotia.androidclient.bean.history.Response;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import uk.me.lewisdeane.ldialogs.CustomDialog;

@EActivity(R.layout.activity_history)
public class HistoryActivity extends TranslucentActivity {
    @ViewById
    ListView listViewPedidos;

    @RestService
    PizzariaService pizzariaService;

    @Bean
    ServiceErrorHandler serviceErrorHandler;

    /**
     * Not used for loading; it is only forwarded to the order details screen.
     */
    @Extra
    LatLng latLng;

    /**
     * Set after injection so that errors from getOrders reach serviceErrorHandler.
     */
    @AfterInject
    void setServiceErrorHandler() {
        pizzariaService.setRestErrorHandler(serviceErrorHandler);
    }

    @AfterViews
    void afterViews() {
        buscarPedidos();
    }

    @Background
    void buscarPedidos() {
        // Blocks on the network, hence the background thread. Requires User.findUnique to return a
        // stored user, whose ID selects the orders.
        Response response = pizzariaService.getOrders(User.findUnique().getUserId());
        // A null response or a null order list counts as a failure and ends in the closing dialog.
        if (response != null && response.getOrders() != null) {
            preencherLista(response.getOrders());
        } else {
            showError();
        }
    }

    @UiThread
    void showError() {
        new CustomDialog.Builder(this, "Erro", "OK")
                .content("Erro ao buscar histórico. Por favor, Tente novamente.")
                .titleColor("#FF0000").build().setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        }).show();
    }

    @UiThread
    void preencherLista(List<Order> orders) {
        // Runs on the UI thread; the spinner is hidden only after the adapter is set.
        listViewPedidos.setAdapter(new HistoryAdapter(this, R.layout.history_list_item, orders));
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        listViewPedidos.setVisibility(View.VISIBLE);
        // Posted so it runs after the list has taken the new adapter.
        listViewPedidos.post(new Runnable() {
            @Override
            public void run() {
                ((HistoryAdapter) listViewPedidos.getAdapter()).setInitialLayout(false);
            }
        });
        listViewPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through the parent, so the item comes from whatever adapter is set.
                Order order = (Order) parent.getItemAtPosition(position);
                DetailsOrderActivity_.intent(HistoryActivity.this).order(order).latLng(latLng).start();
            }
        });
    }
}
