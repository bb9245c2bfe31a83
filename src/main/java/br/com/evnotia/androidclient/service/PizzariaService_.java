/*
 * Calls remote endpoints for shop lookup, menus, cart, checkout, login, registration, order
 * history and language data, and turns each response body into a typed result object. Every call
 * goes through one RestTemplate that the constructor configures. Methods either fill named
 * placeholders in a query-string template from a map, or send a request object as the body through
 * an HttpEntity. Each call catches Spring's NestedRuntimeException. If setRestErrorHandler has
 * supplied a handler, the exception goes to it and the method returns null; with no handler, the
 * exception propagates to the caller.
 */
package br.com.evnotia.androidclient.service;

import android.content.Context;

import br.com.evnotia.androidclient.bean.history.prices.Response;
import br.com.evnotia.androidclient.bean.language.Request;
import br.com.evnotia.androidclient.bean.pizzeria.Result;
import br.com.evnotia.androidclient.toolbox.MySimpleClientHttpRequestFactory_;

import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class PizzariaService_
    implements PizzariaService
{

    /**
     * Base address that every endpoint path is joined to by plain string concatenation; the paths
     * begin with a slash, and this value carries no trailing one.
     */
    private String rootUrl = "https://www.shop-api.example/customerservices";
    /**
     * Shared by all calls; it is assigned only in the constructor.
     */
    private RestTemplate restTemplate;
    /**
     * Null until setRestErrorHandler runs; while null, request failures are rethrown rather than
     * absorbed.
     */
    private RestErrorHandler restErrorHandler;

    public PizzariaService_(Context context) {
        restTemplate = new RestTemplate();
        // RestTemplate uses the first converter that accepts a type. These two converters are
        // appended after the ones it registers by default, so they are consulted only after the
        // defaults, both for reading responses and for writing request bodies.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new CustomHttpMessageConverter());
        // The request factory, which performs the actual HTTP connection, is obtained from
        // MySimpleClientHttpRequestFactory_ for the given Context and replaces the RestTemplate
        // default.
        restTemplate.setRequestFactory(MySimpleClientHttpRequestFactory_.getInstance_(context));
    }

    /**
     * Can be called at any time. Calls made afterwards report failures to this handler and return
     * null; calls made before it rethrow. Passing null restores rethrowing.
     */
    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Looks up shops near a coordinate pair. RestTemplate substitutes each map value into the
     * placeholder of the same key and percent-encodes it. For example, lat "-23.5", lng "-46.6"
     * and deviceId "d1" give ListShopsNearBy_New.php?lat=-23.5&lng=-46.6&deviceid=d1&platform=A.
     * Placeholder names and wire names differ, and platform is a fixed literal rather than a
     * parameter.
     */
    @Override
    public Result listPizzerias(String lat, String lng, String deviceId) {
        // Stays null when the request fails and a handler is installed, or when the response
        // carries no body.
        Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lat", lat);
        urlVariables_.put("lng", lng);
        urlVariables_.put("deviceId", deviceId);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/ListShopsNearBy_New.php?lat={lat}&lng={lng}&deviceid={deviceId}&platform=A"), HttpMethod.GET, null, Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            // With a handler installed, the failure becomes a null return, so callers must check
            // the result before using it.
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                // Without a handler, the exception reaches the caller unchanged.
                throw e;
            }
        }
        return result_;
    }

    /**
     * Uses the same endpoint as the coordinate overload, but the search is driven by a free-text
     * address sent as customersaddr. A space in the address is percent-encoded during expansion
     * instead of breaking the query.
     */
    @Override
    public Result listPizzerias(String address,  String deviceId) {
        Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("address", address);
        urlVariables_.put("deviceId", deviceId);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/ListShopsNearBy_New.php?customersaddr={address}&deviceid={deviceId}&platform=A"), HttpMethod.GET, null, Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }


    /**
     * Fetches one shop together with the caller's position. The map key randId fills the shopid
     * query parameter, so randId "42" yields shopid=42.
     */
    @Override
    public Result listSingleShop(String randId, String lat, String lng) {
        Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("randId", randId);
        urlVariables_.put("lat", lat);
        urlVariables_.put("lng", lng);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/ListSingleShop.php?shopid={randId}&lat={lat}&lng={lng}"), HttpMethod.GET, null, Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Lists crust options for one shop; lid and shopid are passed unchanged as query parameters of
     * the same names.
     */
    @Override
    public br.com.evnotia.androidclient.bean.crust.Result listCrusts(String lid, String shopid) {
        br.com.evnotia.androidclient.bean.crust.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("shopid", shopid);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/ListPizzaCrust.php?lid={lid}&shopid={shopid}"), HttpMethod.GET, null, br.com.evnotia.androidclient.bean.crust.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Takes the same lid and shopid as listCrusts plus sizeid, all sent as query parameters of the
     * same names.
     */
    @Override
    public br.com.evnotia.androidclient.bean.flavor.Result listFlavors(String lid, String shopid, String sizeid) {
        br.com.evnotia.androidclient.bean.flavor.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("shopid", shopid);
        urlVariables_.put("sizeid", sizeid);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/ListPizzaFlavor.php?lid={lid}&shopid={shopid}&sizeid={sizeid}"), HttpMethod.GET, null, br.com.evnotia.androidclient.bean.flavor.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Sent as a POST with a null body. userID and phone travel only in the query string, as UserID
     * and phone, so the server receives no entity content.
     */
    @Override
    public br.com.evnotia.androidclient.bean.phone.Result customerPhoneUpdate(String userID, String phone) {
        br.com.evnotia.androidclient.bean.phone.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("userID", userID);
        urlVariables_.put("phone", phone);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/CustomerPhoneUpdate.php?UserID={userID}&phone={phone}"), HttpMethod.POST, null, br.com.evnotia.androidclient.bean.phone.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Sends every field, both password entries included, as query parameters of a GET. Several
     * keys are renamed on the wire: name becomes customername, pass becomes password, passAgain
     * becomes reenter_password and email becomes emailid.
     */
    @Override
    public br.com.evnotia.androidclient.bean.registration.Result registration(String lid, String name, String username, String pass, String passAgain, String email, String countryCode, String phone, String address, String deviceId) {
        br.com.evnotia.androidclient.bean.registration.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("name", name);
        urlVariables_.put("username", username);
        urlVariables_.put("pass", pass);
        urlVariables_.put("passAgain", passAgain);
        urlVariables_.put("email", email);
        urlVariables_.put("countryCode", countryCode);
        urlVariables_.put("phone", phone);
        urlVariables_.put("address", address);
        urlVariables_.put("deviceId", deviceId);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/CustomerRegistrationGlobal.php?lid={lid}&customername={name}&username={username}&password={pass}&reenter_password={passAgain}&emailid={email}&countrycode={countryCode}&phone={phone}&address={address}&deviceid={deviceId}&platform=A"), HttpMethod.GET, null, br.com.evnotia.androidclient.bean.registration.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Sends lid, email, password and device id as GET parameters, with remember=1 and platform=A
     * fixed in the template; the map key pass fills the password parameter.
     */
    @Override
    public br.com.evnotia.androidclient.bean.login.Result login(String lid, String email, String pass, String deviceId) {
        br.com.evnotia.androidclient.bean.login.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("email", email);
        urlVariables_.put("pass", pass);
        urlVariables_.put("deviceId", deviceId);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/CustomerLoginCheck.php?lid={lid}&email={email}&password={pass}&remember=1&deviceid={deviceId}&platform=A"), HttpMethod.GET, null, br.com.evnotia.androidclient.bean.login.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Returns the same login Result type as login, so callers can treat both sign-in paths alike.
     * facebookId is sent as facebookid, and phone follows deviceid in the query although it
     * precedes it in the argument list.
     */
    @Override
    public br.com.evnotia.androidclient.bean.login.Result loginFacebook(String lid, String name, String email, String facebookId, String phone, String deviceId) {
        br.com.evnotia.androidclient.bean.login.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("name", name);
        urlVariables_.put("email", email);
        urlVariables_.put("facebookId", facebookId);
        urlVariables_.put("phone", phone);
        urlVariables_.put("deviceId", deviceId);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/FacebookLogin.php?&lid={lid}&name={name}&email={email}&facebookid={facebookId}&deviceid={deviceId}&phone={phone}&platform=A"), HttpMethod.GET, null, br.com.evnotia.androidclient.bean.login.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Posts with no body and reads a history.prices Response; the order number is the only input
     * and is placed in the query as orderNumber.
     */
    @Override
    public Response getOrderPrice(String orderNumber) {
        Response result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("orderNumber", orderNumber);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/GetOrderItemsPrice.php?orderNumber={orderNumber}"), HttpMethod.POST, null, Response.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Drinks are read from ListPizzaFood.php with categoryid pinned to 2 in the template. Only lid
     * and shopId vary between calls, and the reply is read as a drink Result.
     */
    @Override
    public br.com.evnotia.androidclient.bean.drink.Result listDrinks(String lid, String shopId) {
        br.com.evnotia.androidclient.bean.drink.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("shopId", shopId);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/ListPizzaFood.php?lid={lid}&shopid={shopId}&categoryid=2"), HttpMethod.POST, null, br.com.evnotia.androidclient.bean.drink.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Unlike the query-string methods, this sends the Request object as the POST body and expands
     * no URL variables. The converter that serializes it is picked from the constructor's list
     * according to the object's type.
     */
    @Override
    public br.com.evnotia.androidclient.bean.language.Result getCountryLanguage(Request request) {
        br.com.evnotia.androidclient.bean.language.Result result_ = null;
        // Because the entity is wrapped without headers, the chosen converter decides the content
        // type.
        HttpEntity<Request> requestEntity_ = new HttpEntity<Request>(request);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/GetCountryLanguage.php"), HttpMethod.POST, requestEntity_, br.com.evnotia.androidclient.bean.language.Result.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Shares AddCartPizza.php with addPizzaToCart. The fixed ispizza=2 here, against ispizza=1
     * there, separates the two request shapes, and only this variant sends foodid and
     * food_quantity. The Integer quantity is turned into text during expansion, so 3 becomes
     * food_quantity=3.
     */
    @Override
    public br.com.evnotia.androidclient.bean.cart.pizza.Result addFoodToCart(String lid, String shopId, String customerId, String customerKey, String foodId, Integer quantity, String observation) {
        br.com.evnotia.androidclient.bean.cart.pizza.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("shopId", shopId);
        urlVariables_.put("customerId", customerId);
        urlVariables_.put("customerKey", customerKey);
        urlVariables_.put("foodId", foodId);
        urlVariables_.put("quantity", quantity);
        urlVariables_.put("observation", observation);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/AddCartPizza.php?lid={lid}&shopid={shopId}&ispizza=2&customerid={customerId}&customerkey={customerKey}&foodid={foodId}&food_quantity={quantity}&orderobservation={observation}"), HttpMethod.POST, null, br.com.evnotia.androidclient.bean.cart.pizza.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Sends the full pizza composition with ispizza=1: crust, two flavor ids, size and ptype.
     * flavorid2 is always present in the query and carries whatever flavorId2 the caller passes.
     */
    @Override
    public br.com.evnotia.androidclient.bean.cart.pizza.Result addPizzaToCart(String lid, String shopId, String customerId, String customerKey, String crustId, String flavorId1, String flavorId2, String sizeId, String ptype, String observation) {
        br.com.evnotia.androidclient.bean.cart.pizza.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("shopId", shopId);
        urlVariables_.put("customerId", customerId);
        urlVariables_.put("customerKey", customerKey);
        urlVariables_.put("crustId", crustId);
        urlVariables_.put("flavorId1", flavorId1);
        urlVariables_.put("flavorId2", flavorId2);
        urlVariables_.put("sizeId", sizeId);
        urlVariables_.put("ptype", ptype);
        urlVariables_.put("observation", observation);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/AddCartPizza.php?lid={lid}&shopid={shopId}&ispizza=1&customerid={customerId}&customerkey={customerKey}&crustid={crustId}&flavorid1={flavorId1}&flavorid2={flavorId2}&sizeid={sizeId}&ptype={ptype}&orderobservation={observation}"), HttpMethod.POST, null, br.com.evnotia.androidclient.bean.cart.pizza.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Fetches a customer's order history. The map key customerId fills the customerID query
     * parameter, and the body is read as the history Response.
     */
    @Override
    public br.com.evnotia.androidclient.bean.history.Response getOrders(String customerId) {
        br.com.evnotia.androidclient.bean.history.Response result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("customerId", customerId);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/GetOrders.php?customerID={customerId}"), HttpMethod.POST, null, br.com.evnotia.androidclient.bean.history.Response.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Reads the review stored for one order; orderNumber is sent as orderID, the same wire name
     * addOrderReview uses.
     */
    @Override
    public br.com.evnotia.androidclient.bean.history.review.Response getOrderReview(String orderNumber) {
        br.com.evnotia.androidclient.bean.history.review.Response result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("orderNumber", orderNumber);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/GetOrderReview.php?orderID={orderNumber}"), HttpMethod.POST, null, br.com.evnotia.androidclient.bean.history.review.Response.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Posts four rating fields and free-text notes, all as query parameters with a Review suffix
     * on the ratings, so pizzaQuality "5" becomes pizzaQualityReview=5. It returns the same review
     * Response type as getOrderReview.
     */
    @Override
    public br.com.evnotia.androidclient.bean.history.review.Response addOrderReview(String orderNumber, String customerID, String pizzaQuality, String pizzaBox, String deliveryTime, String costBenefit, String notes) {
        br.com.evnotia.androidclient.bean.history.review.Response result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("orderNumber", orderNumber);
        urlVariables_.put("customerID", customerID);
        urlVariables_.put("pizzaQuality", pizzaQuality);
        urlVariables_.put("pizzaBox", pizzaBox);
        urlVariables_.put("deliveryTime", deliveryTime);
        urlVariables_.put("costBenefit", costBenefit);
        urlVariables_.put("notes", notes);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/AddOrderReview.php?orderID={orderNumber}&customerID={customerID}&pizzaQualityReview={pizzaQuality}&pizzaBoxReview={pizzaBox}&deliveryTimeReview={deliveryTime}&costBenefitReview={costBenefit}&notes={notes}"), HttpMethod.POST, null, br.com.evnotia.androidclient.bean.history.review.Response.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Posts a request type from the checkout package as the body of OrderDetails.php and reads the
     * reply as an order Result.
     */
    @Override
    public br.com.evnotia.androidclient.bean.order.Result getOrderDetails(br.com.evnotia.androidclient.bean.checkout.Request request) {
        br.com.evnotia.androidclient.bean.order.Result result_ = null;
        HttpEntity<br.com.evnotia.androidclient.bean.checkout.Request> requestEntity_ = new HttpEntity<br.com.evnotia.androidclient.bean.checkout.Request>(request);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/OrderDetails.php"), HttpMethod.POST, requestEntity_, br.com.evnotia.androidclient.bean.order.Result.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Works like getCountryLanguage: the forgot Request is serialized by a matching converter and
     * posted to CustomerForgotPassword.php.
     */
    @Override
    public br.com.evnotia.androidclient.bean.forgot.Result forgotPassword(br.com.evnotia.androidclient.bean.forgot.Request request) {
        br.com.evnotia.androidclient.bean.forgot.Result result_ = null;
        HttpEntity<br.com.evnotia.androidclient.bean.forgot.Request> requestEntity_ = new HttpEntity<br.com.evnotia.androidclient.bean.forgot.Request>(request);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/CustomerForgotPassword.php"), HttpMethod.POST, requestEntity_, br.com.evnotia.androidclient.bean.forgot.Result.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Places the order in one POST with no body. The twelve arguments map to query parameters,
     * several renamed on the wire: paymentMethodId becomes paymentmethod, phone becomes userphone,
     * moneyHand becomes amtinhand, address becomes customersaddr and number becomes platno, while
     * addrremark keeps its name.
     */
    @Override
    public br.com.evnotia.androidclient.bean.checkout.Result checkOut(String lid, String shopId, String customerId, String customerKey, String paymentMethodId, String username, String phone, String deliveryFee, String moneyHand, String address, String number, String addrremark) {
        br.com.evnotia.androidclient.bean.checkout.Result result_ = null;
        HashMap<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("lid", lid);
        urlVariables_.put("shopId", shopId);
        urlVariables_.put("customerId", customerId);
        urlVariables_.put("customerKey", customerKey);
        urlVariables_.put("paymentMethodId", paymentMethodId);
        urlVariables_.put("username", username);
        urlVariables_.put("phone", phone);
        urlVariables_.put("deliveryFee", deliveryFee);
        urlVariables_.put("moneyHand", moneyHand);
        urlVariables_.put("address", address);
        urlVariables_.put("number", number);
        urlVariables_.put("addrremark", addrremark);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/CheckOut.php?lid={lid}&shopid={shopId}&customerid={customerId}&customerkey={customerKey}&paymentmethod={paymentMethodId}&username={username}&userphone={phone}&deliveryfee={deliveryFee}&amtinhand={moneyHand}&customersaddr={address}&platno={number}&addrremark={addrremark}"), HttpMethod.POST, null, br.com.evnotia.androidclient.bean.checkout.Result.class, urlVariables_).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Posts the shop language Request as the body and reads the matching shop language Result;
     * failures are handled as in every other call here.
     */
    @Override
    public br.com.evnotia.androidclient.bean.language.shop.Result getShopLanguage(br.com.evnotia.androidclient.bean.language.shop.Request request) {
        br.com.evnotia.androidclient.bean.language.shop.Result result_ = null;
        HttpEntity<br.com.evnotia.androidclient.bean.language.shop.Request> requestEntity_ = new HttpEntity<br.com.evnotia.androidclient.bean.language.shop.Request>(request);
        try {
            result_ = restTemplate.exchange((rootUrl+ "/GetShopLanguage.php"), HttpMethod.POST, requestEntity_, br.com.evnotia.androidclient.bean.language.shop.Result.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler!= null) {
                this.restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

}
