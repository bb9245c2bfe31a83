/*
 * Declares the REST client that AndroidAnnotations generates. Each method maps to one PHP script
 * under the root URL. Every {placeholder} in a path is filled from the parameter of the same name,
 * and the reply is converted into the declared bean type. A typical flow lists shops by location
 * or address, then loads flavors, crusts and drinks for a shop, logs in or registers, adds items
 * to the cart, checks out, and reads orders and reviews. Extending RestClientErrorHandling lets
 * callers install a handler for REST errors.
 */
package br.com.evnotia.androidclient.service;

import br.com.evnotia.androidclient.bean.cart.pizza.Result;
import br.com.evnotia.androidclient.bean.forgot.Request;
import br.com.evnotia.androidclient.toolbox.MySimpleClientHttpRequestFactory;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;

/**
 * Each path below is appended to this root, and several calls always send platform=A.
 */
@Rest(rootUrl = "https://www.shop-api.example/customerservices", converters = {FormHttpMessageConverter.class, CustomHttpMessageConverter.class}, requestFactory = MySimpleClientHttpRequestFactory.class)
public interface PizzariaService extends RestClientErrorHandling {

    // The two listPizzerias overloads call the same script. This one takes coordinates with three
    // arguments; the other takes an address with two.
    @Get("/ListShopsNearBy_New.php?lat={lat}&lng={lng}&deviceid={deviceId}&platform=A")
    br.com.evnotia.androidclient.bean.pizzeria.Result listPizzerias(String lat, String lng, String deviceId);

    @Get("/ListShopsNearBy_New.php?customersaddr={address}&deviceid={deviceId}&platform=A")
    br.com.evnotia.androidclient.bean.pizzeria.Result listPizzerias(String address, String deviceId);

    // Arguments bind to placeholders by name, so randId supplies the shopid query value.
    @Get("/ListSingleShop.php?shopid={randId}&lat={lat}&lng={lng}")
    br.com.evnotia.androidclient.bean.pizzeria.Result listSingleShop(String randId, String lat, String lng);

    // Flavors are fetched for a given size, so a size must be chosen before this call.
    @Get("/ListPizzaFlavor.php?lid={lid}&shopid={shopid}&sizeid={sizeid}")
    br.com.evnotia.androidclient.bean.flavor.Result listFlavors(String lid, String shopid, String sizeid);

    @Get("/ListPizzaCrust.php?lid={lid}&shopid={shopid}")
    br.com.evnotia.androidclient.bean.crust.Result listCrusts(String lid, String shopid);

    // A POST, although all data travels in the query string. categoryid is fixed at 2, so only
    // that category's items return.
    @Post("/ListPizzaFood.php?lid={lid}&shopid={shopId}&categoryid=2")
    br.com.evnotia.androidclient.bean.drink.Result listDrinks(String lid, String shopId);

    // Parameter order (phone before deviceId) differs from placeholder order. Binding is by name,
    // so the risk lies in swapping positional arguments at call sites.
    @Get("/FacebookLogin.php?&lid={lid}&name={name}&email={email}&facebookid={facebookId}&deviceid={deviceId}&phone={phone}&platform=A")
    br.com.evnotia.androidclient.bean.login.Result loginFacebook(String lid, String name, String email, String facebookId, String phone, String deviceId);

    @Get("/CustomerLoginCheck.php?lid={lid}&email={email}&password={pass}&remember=1&deviceid={deviceId}&platform=A")
    br.com.evnotia.androidclient.bean.login.Result login(String lid, String email, String pass, String deviceId);

    // Its Response.success() reports the outcome. passAgain is forwarded unchanged as
    // reenter_password, and no match check happens here.
    @Get("/CustomerRegistrationGlobal.php?lid={lid}&customername={name}&username={username}&password={pass}&reenter_password={passAgain}&emailid={email}&countrycode={countryCode}&phone={phone}&address={address}&deviceid={deviceId}&platform=A")
    br.com.evnotia.androidclient.bean.registration.Result registration(final String lid, String name, String username, final String pass, final String passAgain, String email, String countryCode, String phone, String address, final String deviceId);

    // ispizza=1 marks a pizza line. Both cart calls return the cart.pizza Result imported above;
    // other methods use fully qualified types because many beans share the simple name Result.
    @Post("/AddCartPizza.php?lid={lid}&shopid={shopId}&ispizza=1&customerid={customerId}&customerkey={customerKey}&crustid={crustId}&flavorid1={flavorId1}&flavorid2={flavorId2}&sizeid={sizeId}&ptype={ptype}&orderobservation={observation}")
    Result addPizzaToCart(String lid, String shopId, String customerId, String customerKey,
                          String crustId, String flavorId1, String flavorId2, String sizeId, String ptype,
                          String observation);

    // ispizza=2 adds a non-pizza item by foodid with a quantity.
    @Post("/AddCartPizza.php?lid={lid}&shopid={shopId}&ispizza=2&customerid={customerId}&customerkey={customerKey}&foodid={foodId}&food_quantity={quantity}&orderobservation={observation}")
    Result addFoodToCart(String lid, String shopId, String customerId, String customerKey,
                         String foodId, Integer quantity, String observation);

    @Post("/CustomerPhoneUpdate.php?UserID={userID}&phone={phone}")
    br.com.evnotia.androidclient.bean.phone.Result customerPhoneUpdate(String userID, String phone);

    // Money values such as deliveryfee and amtinhand are sent as strings, and the number argument
    // fills platno.
    @Post("/CheckOut.php?lid={lid}&shopid={shopId}&customerid={customerId}&customerkey={customerKey}&paymentmethod={paymentMethodId}&username={username}&userphone={phone}&deliveryfee={deliveryFee}&amtinhand={moneyHand}&customersaddr={address}&platno={number}&addrremark={addrremark}")
    br.com.evnotia.androidclient.bean.checkout.Result checkOut(String lid, String shopId, String customerId,
                                                                   String customerKey, String paymentMethodId,
                                                                   String username, String phone, String deliveryFee,
                                                                   String moneyHand, String address, String number,
                                                                   String addrremark);

    // The Request object becomes the POST body through the configured converters instead of query
    // placeholders.
    @Post("/CustomerForgotPassword.php")
    br.com.evnotia.androidclient.bean.forgot.Result forgotPassword(Request request);

    @Post("/GetOrders.php?customerID={customerId}")
    br.com.evnotia.androidclient.bean.history.Response getOrders(String customerId);

    @Post("/GetOrderItemsPrice.php?orderNumber={orderNumber}")
    br.com.evnotia.androidclient.bean.history.prices.Response getOrderPrice(String orderNumber);

    // Reuses the checkout Request as the body to identify the order.
    @Post("/OrderDetails.php")
    br.com.evnotia.androidclient.bean.order.Result getOrderDetails(br.com.evnotia.androidclient.bean.checkout.Request request);

    @Post("/GetCountryLanguage.php")
    br.com.evnotia.androidclient.bean.language.Result getCountryLanguage(br.com.evnotia.androidclient.bean.language.Request request);

    @Post("/GetShopLanguage.php")
    br.com.evnotia.androidclient.bean.language.shop.Result getShopLanguage(br.com.evnotia.androidclient.bean.language.shop.Request request);

    // Each of the four review scores plus the notes goes in the query string as text.
    @Post("/AddOrderReview.php?orderID={orderNumber}&customerID={customerID}&pizzaQualityReview={pizzaQuality}&pizzaBoxReview={pizzaBox}&deliveryTimeReview={deliveryTime}&costBenefitReview={costBenefit}&notes={notes}")
    br.com.evnotia.androidclient.bean.history.review.Response addOrderReview(String orderNumber, String customerID,
                                                                                 String pizzaQuality, String pizzaBox,
                                                                                 String deliveryTime, String costBenefit,
                                                                                 String notes);

    @Post("/GetOrderReview.php?orderID={orderNumber}")
    br.com.evnotia.androidclient.bean.history.review.Response getOrderReview(String orderNumber);

}
