/*
 * Drink-picking step of building an order. It lists the shop's drinks and then passes the
 * pizzeria, the pizza items from the previous screen and the chosen drinks onward. After the views
 * are bound, buscarBebidas fetches the list in the background and hands it to showDrinks on the UI
 * thread, or shows an error dialog that finishes the activity. continuar builds the Order and
 * opens OrderDetailsActivity when a User is stored, otherwise SigninActivity with the order and
 * location.
 */
package br.com.evnotia.androidclient.activity;

import android.view.View;
import android.widget.ListView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.adapter.DrinkAdapter;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.drink.Result;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.order.Order;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import uk.me.lewisdeane.ldialogs.CustomDialog;

@EActivity(R.layout.activity_drinks)
public class DrinkActivity extends TranslucentKillActivity {
	@ViewById
	ListView listViewDrinks;

	@Bean
	ServiceErrorHandler serviceErrorHandler;
	@RestService
	PizzariaService pizzariaService;

	@Extra
	Pizzeria pizzeria;
	@Extra
	LatLng latLng;
	/**
	 * Pizza flavors chosen earlier; they are forwarded unchanged into the Order.
	 */
	@Extra
	List<Flavor> items;

	@AfterInject
	void setServiceErrorHandler() {
		pizzariaService.setRestErrorHandler(serviceErrorHandler);
	}

	@AfterViews
	void afterViews() {
		buscarBebidas();
	}

	@Background
	void buscarBebidas() {
		Result result = pizzariaService.listDrinks("2", pizzeria.getShopID());
		// Only a null reply or null list counts as an error; an empty list is shown as an empty
		// list.
		if (result != null && result.getResponse() != null && result.getResponse().getFoodList() != null) {
			showDrinks(result.getResponse().getFoodList());
		} else {
			showError();
		}

	}

	@UiThread
	void showError() {
		//Lidando com erro
		CustomDialog alert = new CustomDialog.Builder(this, "Erro", "OK")
		.content("Erro ao obter bebidas. Por favor, Tente novamente.")
		.titleColor("#FF0000").build();
		alert.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				finish();
			}

			@Override
			public void onCancelClick() {
				finish();
			}
		});
		alert.show();
	}

	@UiThread
	void showDrinks(List<Food> drinks) {
		listViewDrinks.setAdapter(new DrinkAdapter(this, R.layout.drink_list_item, drinks));
		findViewById(R.id.progressBar).setVisibility(View.GONE);
		listViewDrinks.setVisibility(View.VISIBLE);
		// Posted rather than called directly, so it runs after this method returns and the list
		// has its new adapter and is visible.
		listViewDrinks.getHandler().post(new Runnable() {
			@Override
			public void run() {
				((DrinkAdapter)listViewDrinks.getAdapter()).setInitialLayout(false);
			}
		});
	}

	@Click(R.id.continuar)
	void continuar() {
		// Drinks are read from the adapter, which exists only after showDrinks has run; until then
		// the tap does nothing.
		if (listViewDrinks.getAdapter() == null) {
			return;
		}
		Order order = Order.builder().pizzeria(pizzeria).items(items).drinks(((DrinkAdapter)listViewDrinks.getAdapter()).getDrinks()).build();
		// Whether a User is stored decides the next screen; the sign-in path also carries latLng
		// onward.
		if (User.findUnique() != null) {
			OrderDetailsActivity_.intent(this).order(order).start();
		} else {
			SigninActivity_.intent(this).order(order).latLng(latLng).start();
		}
	}
}
