/*
 * Stands in for the shop server (PizzariaService): shops, menus and countries from
 * stubs/server/data.json; customers, carts, orders and reviews kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import static stubserver.StubServer.plain;
import static stubserver.StubServer.str;

class ShopApi {

    private static final String IMAGES = "https://www.shop-api.example/customerservices/images/";
    private static final double RADIUS_KM = 30;
    private static final String[] GRADES = {"PizzaQuality", "PizzaBox", "DeliveryTime", "CostBenefit"};
    private static final String[] GRADE_PARAMS = {"pizzaQualityReview", "pizzaBoxReview", "deliveryTimeReview", "costBenefitReview"};

    private static class Customer {
        String id, name, username, email, password, phone, facebookId;
    }

    private static class Pizza {
        int detailId;
        List<JsonObject> flavors = new ArrayList<>();
    }

    private static class Cart {
        JsonObject shop;
        String customerId;
        List<Pizza> pizzas = new ArrayList<>();
        Map<JsonObject, Integer> drinks = new LinkedHashMap<>();
    }

    private static class Order {
        int number;
        String customerId;
        Cart cart;
        Map<String, String> review;
    }

    private final JsonArray shops;
    private final JsonArray countries;
    private final JsonArray payments;
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Cart> carts = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int lastCustomer = 0;
    private int lastOrder = 1000;
    private int lastDetail = 0;

    ShopApi(JsonObject data) {
        shops = data.getAsJsonArray("shops");
        countries = data.getAsJsonArray("countries");
        payments = data.getAsJsonArray("payments");
    }

    synchronized Object reply(String name, Map<String, String> p) {
        switch (name) {
            case "ListShopsNearBy_New": return listShops(p);
            case "ListSingleShop": return singleShop(p);
            case "ListPizzaFlavor": return menu(p, "flavors", "flavor_list", "FlavorPrice", "DisFlavorPrice", "sizeid", "SizeID");
            case "ListPizzaCrust": return menu(p, "crusts", "crust_list", "CrustPrice", "DisCrustPrice", null, null);
            case "ListPizzaFood": return menu(p, "foods", "food_list", "Price", "DisPrice", "categoryid", "CategoryID");
            case "CustomerRegistrationGlobal": return register(p);
            case "CustomerLoginCheck": return login(p);
            case "FacebookLogin": return facebookLogin(p);
            case "CustomerPhoneUpdate": return phoneUpdate(p);
            case "CustomerForgotPassword": return forgotPassword(p);
            case "AddCartPizza": return addToCart(p);
            case "OrderDetails": return orderDetails(p);
            case "CheckOut": return checkOut(p);
            case "GetOrders": return getOrders(p);
            case "GetOrderItemsPrice": return orderItems(p);
            case "AddOrderReview": return addReview(p);
            case "GetOrderReview": return review(order(p.get("orderID")));
            case "GetCountryLanguage": return countryLanguage(p);
            case "GetShopLanguage": return shopLanguage(p);
            default: return null;
        }
    }

    /* Shops and menus */

    private Object listShops(Map<String, String> p) {
        Double lat = number(p.get("lat"));
        Double lng = number(p.get("lng"));
        List<Object> list = new ArrayList<>();
        if (lat != null && lng != null) {
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : shops) {
                if (distance(e.getAsJsonObject(), lat, lng) <= RADIUS_KM) {
                    near.add(e.getAsJsonObject());
                }
            }
            near.sort(Comparator.comparingDouble(s -> distance(s, lat, lng)));
            for (JsonObject s : near) {
                list.add(shop(s, lat, lng));
            }
        } else if (p.get("customersaddr") != null) {
            String text = plain(p.get("customersaddr"));
            for (JsonElement e : shops) {
                if (plain(str(e.getAsJsonObject(), "Address")).contains(text)) {
                    list.add(shop(e.getAsJsonObject(), null, null));
                }
            }
        }
        return response(!list.isEmpty(), "shop_details", list);
    }

    private Object singleShop(Map<String, String> p) {
        JsonObject s = find(shops, "RandID", p.get("shopid"));
        Double lat = number(p.get("lat"));
        Double lng = number(p.get("lng"));
        // the app sends 0,0 when it has no location
        if (lat != null && lng != null && lat == 0 && lng == 0) {
            lat = null;
        }
        return response(s != null, "shop_details", s == null ? List.of() : List.of(shop(s, lat, lng)));
    }

    private Map<String, Object> shop(JsonObject s, Double lat, Double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("storeopen", isOpen(s));
        m.putAll(pick(s, "ShopID", "ShopName", "Address", "fromTime", "toTime"));
        if (lat != null && lng != null) {
            m.put("shop_distance", String.format(Locale.US, "%.1f", distance(s, lat, lng)));
        }
        m.putAll(pick(s, "DeliveryFee", "DeliveryTime", "LogoFile"));
        m.put("image_path", IMAGES);
        m.putAll(pick(s, "FaixaPreco", "ShopPhone"));
        List<Order> reviewed = new ArrayList<>();
        for (Order o : orders) {
            if (o.cart.shop == s) {
                reviewed.add(o);
            }
        }
        // left out when there is no review: the app parses a present note as a number
        m.put("ReviewNote", note(reviewed));
        return m;
    }

    private static boolean isOpen(JsonObject s) {
        String time = System.getProperty("stub.time");
        LocalTime now = time != null ? LocalTime.parse(time) : LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
        LocalTime from = LocalTime.parse(str(s, "fromTime"));
        LocalTime to = LocalTime.parse(str(s, "toTime"));
        return from.isAfter(to) ? !now.isBefore(from) || !now.isAfter(to) : !now.isBefore(from) && !now.isAfter(to);
    }

    private static double distance(JsonObject s, double lat, double lng) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(s.get("lat").getAsDouble());
        double dLng = Math.toRadians(s.get("lng").getAsDouble() - lng);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private Object menu(Map<String, String> p, String kind, String listKey, String priceKey, String disKey,
                        String filterParam, String filterKey) {
        JsonObject s = find(shops, "ShopID", p.get("shopid"));
        List<JsonObject> list = new ArrayList<>();
        if (s != null) {
            for (JsonElement e : s.getAsJsonArray(kind)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if (filterParam != null && p.get(filterParam) != null && !p.get(filterParam).equals(str(item, filterKey))) {
                    continue;
                }
                item.addProperty("ShopID", str(s, "ShopID"));
                item.addProperty(disKey, str(item, priceKey));
                item.addProperty("image_path", IMAGES);
                list.add(item);
            }
        }
        return response(!list.isEmpty(), listKey, list, "symbol", s == null ? null : str(country(s), "CurrencySign"));
    }

    /* Customers */

    private Object register(Map<String, String> p) {
        String email = p.get("emailid");
        String password = p.get("password");
        if (p.get("customername") == null || email == null || password == null) {
            return response(false, "message", "Informe nome, e-mail e senha");
        }
        if (byEmail(email) != null) {
            return response(false, "message", "O e-mail " + email + " já está cadastrado");
        }
        if (!password.equals(p.get("reenter_password"))) {
            return response(false, "message", "As senhas não conferem");
        }
        Customer c = newCustomer(p.get("customername"), email, p.get("phone"));
        c.username = p.get("username");
        c.password = password;
        return response(true, "user_details", details(c), "message", "Cadastro realizado com sucesso");
    }

    private Object login(Map<String, String> p) {
        Customer c = byEmail(p.get("email"));
        if (c == null || c.password == null || !c.password.equals(p.get("password"))) {
            return response(false, "message", "E-mail ou senha inválidos");
        }
        return response(true, "user_details", details(c));
    }

    private Object facebookLogin(Map<String, String> p) {
        String facebookId = p.get("facebookid");
        Customer c = null;
        for (Customer x : customers.values()) {
            if (facebookId != null && facebookId.equals(x.facebookId)) {
                c = x;
            }
        }
        if (c == null) {
            c = byEmail(p.get("email"));
        }
        if (c == null) {
            if (facebookId == null) {
                return response(false, "message", "Não foi possível entrar com o Facebook");
            }
            c = newCustomer(p.get("name"), p.get("email"), p.get("phone"));
        }
        if (facebookId != null) {
            c.facebookId = facebookId;
        }
        return response(true, "user_details", details(c));
    }

    private Object phoneUpdate(Map<String, String> p) {
        Customer c = p.get("UserID") == null ? null : customers.get(p.get("UserID"));
        if (c == null || p.get("phone") == null) {
            return response(false, "message", "Cliente não encontrado");
        }
        c.phone = p.get("phone");
        return response(true, "message", "Telefone atualizado");
    }

    private Object forgotPassword(Map<String, String> p) {
        Customer c = byEmail(p.get("email"));
        if (c == null) {
            return response(false, "message", "O e-mail informado não está cadastrado");
        }
        return response(true, "message", "Enviamos para " + c.email + " as instruções para criar uma nova senha");
    }

    private Customer newCustomer(String name, String email, String phone) {
        Customer c = new Customer();
        c.id = String.valueOf(++lastCustomer);
        c.name = name;
        c.email = email;
        c.phone = phone;
        customers.put(c.id, c);
        return c;
    }

    private Customer byEmail(String email) {
        for (Customer c : customers.values()) {
            if (email != null && email.equalsIgnoreCase(c.email)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> details(Customer c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("customerId", c.id);
        m.put("UserID", c.id);
        m.put("CustomerName", c.name);
        m.put("Username", c.username);
        m.put("Email", c.email);
        m.put("CustomerEmail", c.email);
        m.put("Phone", c.phone);
        m.put("facebookid", c.facebookId);
        return m;
    }

    /* Cart and orders */

    private Object addToCart(Map<String, String> p) {
        JsonObject shop = find(shops, "ShopID", p.get("shopid"));
        String key = p.get("customerkey");
        if (shop == null || key == null) {
            return response(false, "message", "Pizzaria ou carrinho não encontrado");
        }
        Cart cart = carts.computeIfAbsent(key, k -> new Cart());
        if (cart.shop == null) {
            cart.shop = shop;
            cart.customerId = p.get("customerid");
        } else if (cart.shop != shop) {
            return response(false, "message", "O carrinho é de outra pizzaria");
        }
        if ("1".equals(p.get("ispizza"))) {
            Pizza pizza = new Pizza();
            List<String> ids = "2".equals(p.get("ptype")) ? Arrays.asList(p.get("flavorid1"), p.get("flavorid2"))
                    : Arrays.asList(p.get("flavorid1"));
            for (String id : ids) {
                JsonObject flavor = find(shop.getAsJsonArray("flavors"), "FlavorID", id);
                if (flavor == null || p.get("sizeid") != null && !p.get("sizeid").equals(str(flavor, "SizeID"))) {
                    return response(false, "message", "Sabor " + id + " não encontrado");
                }
                pizza.flavors.add(flavor);
            }
            pizza.detailId = ++lastDetail;
            cart.pizzas.add(pizza);
            return response(true, "message", "Pizza adicionada ao carrinho");
        }
        if ("2".equals(p.get("ispizza"))) {
            JsonObject food = find(shop.getAsJsonArray("foods"), "FoodID", p.get("foodid"));
            Double qty = number(p.getOrDefault("food_quantity", "0"));
            if (food == null || qty == null || qty < 0 || qty != Math.floor(qty)) {
                return response(false, "message", "Bebida não encontrada");
            }
            if (qty > 0 && !"Yes".equalsIgnoreCase(str(food, "IsAvailable"))) {
                return response(false, "message", str(food, "FoodName") + " está em falta");
            }
            if (qty > 0) {
                cart.drinks.merge(food, qty.intValue(), Integer::sum);
            }
            return response(true, "message", "Bebida adicionada ao carrinho");
        }
        return response(false, "message", "Item inválido");
    }

    private Object orderDetails(Map<String, String> p) {
        Cart cart = p.get("CustomerKey") == null ? null : carts.get(p.get("CustomerKey"));
        if (cart == null || cart.pizzas.isEmpty() && cart.drinks.isEmpty()) {
            return response(false);
        }
        return response(true, "payment", Map.of("avaliable_payment_methods", payments));
    }

    private Object checkOut(Map<String, String> p) {
        String key = p.get("customerkey");
        Cart cart = key == null ? null : carts.get(key);
        if (cart == null || cart.pizzas.isEmpty() && cart.drinks.isEmpty()
                || find(payments, "PaymentMethodID", p.get("paymentmethod")) == null) {
            return response(false);
        }
        carts.remove(key);
        Order o = new Order();
        o.number = ++lastOrder;
        o.customerId = p.getOrDefault("customerid", cart.customerId);
        o.cart = cart;
        orders.add(0, o);
        return response(true, "orderid", o.number, "message", "Pedido " + o.number + " enviado");
    }

    private Object getOrders(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.customerId != null && o.customerId.equals(p.get("customerID"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("OrderNumber", String.valueOf(o.number));
                m.putAll(pick(o.cart.shop, "ShopID", "RandID", "ShopName", "ShopPhone"));
                m.put("OrderItems", describe(o.cart));
                m.put("Price", str(country(o.cart.shop), "CurrencySign") + " " + total(o.cart).toPlainString());
                m.put("ReviewNote", Objects.toString(note(List.of(o)), ""));
                list.add(m);
            }
        }
        return Map.of("Orders", list);
    }

    private Object orderItems(Map<String, String> p) {
        Order o = order(p.get("orderNumber"));
        List<Object> items = new ArrayList<>();
        List<Object> beverages = new ArrayList<>();
        if (o != null) {
            for (Pizza pizza : o.cart.pizzas) {
                for (JsonObject f : pizza.flavors) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("PizzaOrderDetailsID", String.valueOf(pizza.detailId));
                    m.put("FlavorID", str(f, "FlavorID"));
                    m.put("Price", str(f, "FlavorPrice"));
                    m.put("FlavorName", str(f, "FlavorName"));
                    items.add(m);
                }
            }
            for (Map.Entry<JsonObject, Integer> d : o.cart.drinks.entrySet()) {
                Map<String, Object> m = pick(d.getKey(), "FoodID", "FoodName", "Price");
                m.put("Qty", String.valueOf(d.getValue()));
                beverages.add(m);
            }
        }
        return Map.of("Items", items, "Beverages", beverages);
    }

    private static String describe(Cart cart) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Pizza pizza : cart.pizzas) {
            List<String> names = new ArrayList<>();
            for (JsonObject f : pizza.flavors) {
                names.add(str(f, "FlavorName"));
            }
            counts.merge(String.join("/", names), 1, Integer::sum);
        }
        for (Map.Entry<JsonObject, Integer> d : cart.drinks.entrySet()) {
            counts.merge(str(d.getKey(), "FoodName"), d.getValue(), Integer::sum);
        }
        List<String> parts = new ArrayList<>();
        counts.forEach((name, n) -> parts.add(n + "x " + name));
        return String.join(", ", parts);
    }

    /** Pizzas at their dearer flavor, drinks times quantity, plus the delivery fee. */
    private static BigDecimal total(Cart cart) {
        BigDecimal sum = new BigDecimal(str(cart.shop, "DeliveryFee"));
        for (Pizza pizza : cart.pizzas) {
            BigDecimal price = BigDecimal.ZERO;
            for (JsonObject f : pizza.flavors) {
                price = price.max(new BigDecimal(str(f, "FlavorPrice")));
            }
            sum = sum.add(price);
        }
        for (Map.Entry<JsonObject, Integer> d : cart.drinks.entrySet()) {
            sum = sum.add(new BigDecimal(str(d.getKey(), "Price")).multiply(BigDecimal.valueOf(d.getValue())));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    private Order order(String number) {
        for (Order o : orders) {
            if (String.valueOf(o.number).equals(number)) {
                return o;
            }
        }
        return null;
    }

    /* Reviews */

    private Object addReview(Map<String, String> p) {
        Order o = order(p.get("orderID"));
        if (o != null && Objects.equals(o.customerId, p.get("customerID"))) {
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 0; i < GRADES.length; i++) {
                String grade = p.get(GRADE_PARAMS[i]);
                if (grade == null || !grade.matches("[1-5]")) {
                    return review(o);
                }
                r.put(GRADES[i], grade);
            }
            r.put("Notes", p.getOrDefault("notes", ""));
            o.review = r;
        }
        return review(o);
    }

    private static Object review(Order o) {
        return Map.of("OrderReview", o == null || o.review == null ? List.of() : List.of(o.review));
    }

    /** Mean of the four grades over the reviewed orders, e.g. "4.5"; null when none is reviewed. */
    private static String note(List<Order> list) {
        int sum = 0;
        int count = 0;
        for (Order o : list) {
            if (o.review != null) {
                for (String g : GRADES) {
                    sum += Integer.parseInt(o.review.get(g));
                    count++;
                }
            }
        }
        return count == 0 ? null : String.format(Locale.US, "%.1f", (double) sum / count);
    }

    /* Countries */

    private Object countryLanguage(Map<String, String> p) {
        Double lat = number(p.get("lat"));
        Double lng = number(p.get("long"));
        for (JsonElement e : countries) {
            JsonArray box = e.getAsJsonObject().getAsJsonArray("box");
            if (lat != null && lng != null && lat >= box.get(0).getAsDouble() && lng >= box.get(1).getAsDouble()
                    && lat <= box.get(2).getAsDouble() && lng <= box.get(3).getAsDouble()) {
                return response(true, "CountryInfo", List.of(pick(e.getAsJsonObject(),
                        "CountryLabel", "CountryName", "CountryCode", "PhoneMask", "PhoneLabel")));
            }
        }
        return response(false);
    }

    private Object shopLanguage(Map<String, String> p) {
        JsonObject s = find(shops, "ShopID", p.get("shopID"));
        if (s == null) {
            return response(false);
        }
        Map<String, Object> info = pick(country(s), "OneFlavor", "TwoFlavors", "CurrencySign");
        info.put("DeliveryFee", str(s, "DeliveryFee"));
        return response(true, "CountryInfo", List.of(info));
    }

    private JsonObject country(JsonObject shop) {
        return find(countries, "code", str(shop, "country"));
    }

    /* Helpers */

    /** {"response": {"Success": "1" or "0", key: value, ...}}; null values are left out. */
    private static Object response(boolean success, Object... pairs) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Success", success ? "1" : "0");
        for (int i = 0; i < pairs.length; i += 2) {
            r.put((String) pairs[i], pairs[i + 1]);
        }
        return Map.of("response", r);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> pick(JsonObject o, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, str(o, k));
        }
        return m;
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
