/*
 * Shows a past order, lets the user rate it once, and can rebuild it as a new order. After
 * injection the REST error handler is attached. After the views are bound, buscarReview fetches
 * the order's review and the shop's current data in the background, and preencherTela fills the
 * screen on the UI thread. Tapping refazerPedido reloads the item prices through getPrices, which
 * merges half-and-half pizzas into single Flavors and opens OrderDetailsActivity. avaliar requires
 * all four star grades before enviarAvaliacao posts the review. mFrete is written by buscarReview
 * and later read by getPrices.
 */
package br.com.evnotia.androidclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.database.User;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.history.Order;
import br.com.evnotia.androidclient.bean.history.prices.Beverage;
import br.com.evnotia.androidclient.bean.history.review.Response;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;
import br.com.evnotia.androidclient.bean.pizzeria.Result;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;
import br.com.evnotia.androidclient.view.StarsView;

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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import uk.me.lewisdeane.ldialogs.CustomDialog;

@EActivity(R.layout.activity_details_order)
public class DetailsOrderActivity extends TranslucentActivity {
	@ViewById
	Button refazerPedido;
	@ViewById
	Button avaliar;
	@ViewById
	EditText notes;
	@ViewById
	TextView nome;
	@ViewById
	TextView detalhes;
	@ViewById
	TextView phone;
	@ViewById
	StarsView pizzaQualityReview;
	@ViewById
	StarsView pizzaBoxReview;
	@ViewById
	StarsView deliveryTimeReview;
	@ViewById
	StarsView costBenefitReview;
	@ViewById
	TextView nota;

	@Bean
	ServiceErrorHandler serviceErrorHandler;
	@RestService
	PizzariaService pizzariaService;
	
	@Extra
	Order order;
	@Extra
	LatLng latLng;

	/**
	 * The shop's average note as text; it falls back to "0" when the shop lookup returns nothing.
	 * It is written on the background thread and read in preencherTela.
	 */
	String mNota;
	/**
	 * Delivery fee from the shop lookup, or "0" as a fallback. It is reused as the fee of the
	 * rebuilt order's pizzeria; the reorder button only appears after it has been set.
	 */
	String mFrete;
	
	@AfterInject
	void setServiceErrorHandler() {
		pizzariaService.setRestErrorHandler(serviceErrorHandler);
	}

	@AfterViews
	void init() {
		buscarReview();
	}
	
	@Background
	void buscarReview() {
		Response responseReview = pizzariaService.getOrderReview(order.getOrderNumber());
		
		// Without a location, "0" is sent for both latitude and longitude; only the first pizzeria
		// in the reply is used.
		Result pizzerias = pizzariaService.listSingleShop(order.getRandId(), latLng != null ? String.valueOf(latLng.latitude) : "0", latLng != null ? String.valueOf(latLng.longitude) : "0");
		// Defaults to false, so the reorder button stays hidden when the shop cannot be found.
		boolean storeOpen = false;
		
		//frete
		if (pizzerias != null && pizzerias.getResponse() != null && pizzerias.getResponse().getPizzerias() != null 
				&& !pizzerias.getResponse().getPizzerias().isEmpty()) {
			 mFrete = pizzerias.getResponse().getPizzerias().get(0).getDeliveryFee();
			 storeOpen = pizzerias.getResponse().getPizzerias().get(0).isStoreopen();
			 mNota = pizzerias.getResponse().getPizzerias().get(0).getReviewNote();
		} else {
			mFrete = "0";
			mNota = "0";
		}
		
		// preencherTela is @UiThread, so this call is posted to the main thread instead of
		// touching views from the background.
		preencherTela(responseReview, storeOpen);
	}
	
	@UiThread
	void preencherTela(Response responseReview, boolean storeOpen) {
		
		// Swaps the loading spinner for the content once the data has arrived.
		findViewById(R.id.layout).setVisibility(View.VISIBLE);
		findViewById(R.id.progressBar).setVisibility(View.GONE);
		
		nome.setText(order.getShopName());
		detalhes.setText(order.getOrderItems());
		phone.setText(order.getShopPhone());
		// The shop's average note (mNota) is shown only when it is set.
		if (mNota != null && !mNota.isEmpty() && !mNota.equals("0")) {
			nota.setVisibility(View.VISIBLE);
			nota.setText("Avaliação média: "+mNota);
		} else {
			nota.setVisibility(View.GONE);
		}
		// Reordering is offered only while the shop reports itself open.
		refazerPedido.setVisibility(storeOpen ? View.VISIBLE : View.GONE);
		
		// When a review already exists, its grades are shown and the stars and notes are locked
		// with the submit button hidden, so an order can be rated only once here. The grades are
		// strings; a non-numeric one makes Double.parseDouble throw.
		if (responseReview != null && responseReview.getOrderReview() != null && !responseReview.getOrderReview().isEmpty()) {
			pizzaQualityReview.setGrade(Double.parseDouble(responseReview.getOrderReview().get(0).getPizzaQuality()));
			pizzaBoxReview.setGrade(Double.parseDouble(responseReview.getOrderReview().get(0).getPizzaBox()));
			deliveryTimeReview.setGrade(Double.parseDouble(responseReview.getOrderReview().get(0).getDeliveryTime()));
			costBenefitReview.setGrade(Double.parseDouble(responseReview.getOrderReview().get(0).getCostBenefit()));
			notes.setText(responseReview.getOrderReview().get(0).getNotes());
			pizzaQualityReview.lock();
			pizzaBoxReview.lock();
			deliveryTimeReview.lock();
			costBenefitReview.lock();
			notes.setEnabled(false);
			avaliar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Either dialog button finishes the activity, so a failed load never leaves the screen stuck
	 * on the spinner.
	 */
	@UiThread
	void showError() {
		//Lidando com erro
		CustomDialog alert = new CustomDialog.Builder(this, "Erro", "OK")
				.content("Erro ao carregar pedido. Por favor, Tente novamente.")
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
	
	@Click(R.id.refazerPedido)
	void refazerPedido() {
		// Hides the content while prices load; the overload refazerPedido(Order) restores it.
		findViewById(R.id.layout).setVisibility(View.GONE);
		findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		getPrices();
	}
	
	@Background
	void getPrices() {
		br.com.evnotia.androidclient.bean.history.prices.Response response = pizzariaService.getOrderPrice(order.getOrderNumber());
		if (response != null && response.getOrders() != null && !response.getOrders().isEmpty()) {
			List<Flavor> flavors = new ArrayList<Flavor>();
			// Items in the reply are read in order; ++i inside the loop consumes the second half
			// of a pair. For detail ids [A, A, B] this yields two Flavors, "X/Y" and B. For [A, A,
			// A] the first two merge and the third stays alone.
			for (int i = 0 ; i < response.getOrders().size() ; i++) {
				Flavor flavor = new Flavor();
				br.com.evnotia.androidclient.bean.history.prices.Order pizzaItem = response.getOrders().get(i);
				flavor.setShopID(order.getShopId());
				flavor.setFlavorID(pizzaItem.getFlavorID());
				flavor.setFlavorPrice(pizzaItem.getPrice());
				flavor.setFlavorName(pizzaItem.getFlavorName());
				// two consecutive items with the same detail id form a half-and-half pizza
				if(i+1 < response.getOrders().size() && response.getOrders().get(i+1).getPizzaOrderDetailsID().equals(pizzaItem.getPizzaOrderDetailsID())) {
					br.com.evnotia.androidclient.bean.history.prices.Order pizzaItem2 = response.getOrders().get(++i);
					flavor.setFlavorID2(pizzaItem2.getFlavorID());
					// A half-and-half pizza takes the higher of its two prices; halves of 30 and
					// 35 give 35. Prices are compared as parsed Doubles, so a non-numeric price
					// throws.
					if (Double.valueOf(pizzaItem2.getPrice()) > Double.valueOf(pizzaItem.getPrice())) {
						flavor.setFlavorPrice(pizzaItem2.getPrice());
					}
					flavor.setFlavorName(pizzaItem.getFlavorName()+"/"+pizzaItem2.getFlavorName());
				}
				// The Dis price starts equal to the flavor price chosen above.
				flavor.setDisFlavorPrice(flavor.getFlavorPrice());
				flavors.add(flavor);
			}
			
			List<Food> drinks = new ArrayList<Food>();
			if (response.getBeverages() != null && !response.getBeverages().isEmpty()) {
				for (Beverage beverage : response.getBeverages()) {
					Food drink = new Food();
					drink.setId(beverage.getFoodID());
					// The quantity arrives as text; a non-numeric value makes parseInt throw.
					drink.setQuantity(Integer.parseInt(beverage.getQty()));
					drink.setPrice(beverage.getPrice());
					drink.setDisPrice(beverage.getPrice());
					drink.setName(beverage.getFoodName());
					drinks.add(drink);
				}
			}
			// The Pizzeria is rebuilt from the order's own shop fields plus the fee stored by
			// buscarReview, not from a fresh shop lookup.
			Pizzeria pizzeria = new Pizzeria();
			pizzeria.setShopID(order.getShopId());
			pizzeria.setShopName(order.getShopName());
			pizzeria.setShopPhone(order.getShopPhone());
			pizzeria.setDeliveryFee(mFrete);
			br.com.evnotia.androidclient.bean.order.Order refazerOrder = br.com.evnotia.androidclient.bean.order.Order.builder().pizzeria(pizzeria).items(flavors).drinks(drinks).build();
			refazerPedido(refazerOrder);
		} else {
			// An empty or missing price list shows the error dialog, which finishes the activity.
			showError();
		}
	}

	/**
	 * This overload is the UI-thread end of getPrices; it restores the layout before opening
	 * OrderDetailsActivity so the screen is usable on return.
	 */
	@UiThread
	void refazerPedido(br.com.evnotia.androidclient.bean.order.Order order) {
		findViewById(R.id.layout).setVisibility(View.VISIBLE);
		findViewById(R.id.progressBar).setVisibility(View.GONE);
		OrderDetailsActivity_.intent(this).order(order).start();
	}
	
	@Click(R.id.avaliar)
	void avaliar() {
		int pizzaQualityReviewGrade = pizzaQualityReview.getGrade();
		int pizzaBoxReviewGrade = pizzaBoxReview.getGrade();
		int deliveryTimeReviewGrade = deliveryTimeReview.getGrade();
		int costBenefitReviewGrade = costBenefitReview.getGrade();
		
		// A grade of 0 means that category was not rated, so any unrated star row blocks
		// submission and shows a prompt instead.
		if (pizzaQualityReviewGrade != 0 && pizzaBoxReviewGrade != 0 && deliveryTimeReviewGrade != 0 && costBenefitReviewGrade != 0) {
			findViewById(R.id.layout).setVisibility(View.GONE);
			findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
			enviarAvaliacao(pizzaQualityReviewGrade, pizzaBoxReviewGrade, deliveryTimeReviewGrade, costBenefitReviewGrade, notes.getText().toString());
		} else {
			new CustomDialog.Builder(this, "Erro", "OK").content("Por favor, avalie todos os quesitos").build().show();
		}
	}
	
	@UiThread
	void avaliacaoEnviada() {
		CustomDialog alert = new CustomDialog.Builder(this, "Avaliação", "OK")
		.content("Avaliação enviada com sucesso.")
		.build();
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
	
	@Background
	void enviarAvaliacao(int pizzaQualityReviewGrade, int pizzaBoxReviewGrade, int deliveryTimeReviewGrade, int costBenefitReviewGrade, String notes) {
		// Grades are sent as strings, and the stored User must exist here for its id. Once
		// addOrderReview returns, avaliacaoEnviada shows a dialog that closes the activity.
		pizzariaService.addOrderReview(order.getOrderNumber(), User.findUnique().getUserId(), String.valueOf(pizzaQualityReviewGrade), String.valueOf(pizzaBoxReviewGrade), String.valueOf(deliveryTimeReviewGrade), String.valueOf(costBenefitReviewGrade), notes);
		avaliacaoEnviada();
	}
}
