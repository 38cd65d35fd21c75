/*
 * Stand-in backend for running and testing the app on this machine: the shop (categories,
 * products, wish list, coupons, purchases with their computed totals) and booking (services,
 * staff, free slots, bookings and their cancellation). Payments are not rebuilt: a card payment
 * leads to a page that says so, and the order stays unpaid.
 */
package com.ralvevex.app3885.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralvevex.app3885.server.ServerState.AppData;
import com.ralvevex.app3885.server.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.ralvevex.app3885.server.ServerState.bool;
import static com.ralvevex.app3885.server.ServerState.find;
import static com.ralvevex.app3885.server.ServerState.integer;
import static com.ralvevex.app3885.server.ServerState.number;
import static com.ralvevex.app3885.server.ServerState.str;
import static com.ralvevex.app3885.server.StandInServer.Auth.OPTIONAL;
import static com.ralvevex.app3885.server.StandInServer.Auth.PUBLIC;
import static com.ralvevex.app3885.server.StandInServer.Auth.REQUIRED;

final class ShopRoutes extends Routes {

    ShopRoutes(StandInServer server, ServerState state) {
        super(server, state);
    }

    @Override
    void register() {
        get("CategoryProduct/app/{parentId}", OPTIONAL, this::categories);
        get("v2/Product/App/ByCategory", OPTIONAL, this::categoryProducts);
        get("v2/Product/App/{id}", OPTIONAL, r -> productView(r.app(), product(r.app(), r.pInt("id")), r.viewer()));
        post("Coupon/shop", OPTIONAL, r -> couponAnswer(coupon(r.app(), "shop", r.query.get("couponCode")), ints(r.array())));
        post("v2/Purchase/Create", OPTIONAL, this::purchase);
        get("Purchase/MyPurchases", REQUIRED, r -> page(myPurchases(r), r.qInt("purchaseId"), null, "id", p -> purchaseView(r.app(), p)));
        get("Purchase/{purchaseId}", REQUIRED, r -> purchaseView(r.app(), ownPurchase(r, r.pInt("purchaseId"))));
        delete("Purchase", REQUIRED, this::deletePurchase);
        get("payment/{purchaseId}", PUBLIC, r -> new StandInServer.Raw(200, "text/html; charset=utf-8",
                ("<html><body><h3>Payment is not available on this machine.</h3><p>Order " + r.path.get("purchaseId")
                        + " stays unpaid.</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        get("Wish", REQUIRED, r -> {
            JsonArray answer = new JsonArray();
            for (JsonObject product : wished(r)) answer.add(productView(r.app(), product, r.userId()));
            return answer;
        });
        get("Wish/Paginated", REQUIRED, r -> page(wished(r), r.qInt("wishId"), null, "id", this::wishView));
        post("Wish", REQUIRED, r -> {
            int productId = integer(r.obj(), "productId", -1);
            product(r.app(), productId);
            r.app().wishes.computeIfAbsent(r.userId(), k -> new LinkedHashSet<>()).add(productId);
            return ok();
        });
        delete("Wish/{id}", REQUIRED, r -> {
            check(r.app().wishes.getOrDefault(r.userId(), new LinkedHashSet<>()).remove(r.pInt("id")), 404, "The product is not on your wish list");
            return ok();
        });

        get("v2/categories", OPTIONAL, r -> r.app().bookingCategories);
        get("v2/appointments", OPTIONAL, this::services);
        get("v2/appointments/{id}", OPTIONAL, this::appointment);
        post("v2/calendar/{id}", OPTIONAL, r -> calendar(r, false));
        post("v2/calendar/{id}/suggested", OPTIONAL, r -> calendar(r, true));
        post("v2/calendar/{id}/dates", OPTIONAL, this::recommendedDates);
        post("Coupon/booking", OPTIONAL, r -> couponAnswer(coupon(r.app(), "booking", r.query.get("couponCode")), ints(r.array())));
        post("v2/bookings/CreateBookingsWithInfo", REQUIRED, this::confirmBooking);
        get("v2/bookings/Profile", REQUIRED, r -> page(myBookings(r), r.qInt("bookingInfoId"), null, "bookingInfoId",
                b -> appointmentView(r.app(), b)));
        get("v2/bookings/{bookingInfoId}", REQUIRED, r -> appointmentView(r.app(), ownBooking(r, "bookingInfoId", r.path.get("bookingInfoId"))));
        delete("v2/bookings/{referenceNumber}", REQUIRED, this::declineBooking);
    }

    // ---- prices ----

    /** The value in the currency, or null when the list has none in it. */
    static Double priceIn(JsonElement prices, int currencyId) {
        if (prices == null || !prices.isJsonArray()) return null;
        for (JsonElement price : prices.getAsJsonArray()) {
            if (integer(price.getAsJsonObject(), "currencyId", -1) == currencyId) return number(price.getAsJsonObject(), "value", 0);
        }
        return null;
    }

    /** The price of a product or dimension after its own discount (percent). */
    private static double unitPrice(JsonObject priced, int currencyId, String name) {
        Double price = priceIn(priced.get("prices"), currencyId);
        check(price != null, 400, name + " has no price in this currency");
        return bool(priced, "isDiscounted") ? round2(price * (100 - number(priced, "discount", 0)) / 100) : price;
    }

    // ---- shop ----

    private static JsonObject product(AppData app, int productId) {
        JsonObject product = find(app.products, productId);
        check(product != null && !bool(product, "isDeleted"), 404, "Product not found");
        return product;
    }

    static JsonObject productView(AppData app, JsonObject product, Integer viewer) {
        JsonObject view = product.deepCopy();
        JsonArray dimensions = product.has("dimensions") ? product.getAsJsonArray("dimensions") : new JsonArray();
        view.addProperty("isWished", viewer != null && app.wishes.getOrDefault(viewer, new LinkedHashSet<>()).contains(integer(product, "id", 0)));
        view.addProperty("hasAnyDimension", dimensions.size() > 0);
        view.addProperty("hasComponents", product.has("components") && product.getAsJsonArray("components").size() > 0);
        view.addProperty("isDiscount", bool(product, "isDiscounted"));
        for (JsonElement dimension : view.getAsJsonArray("dimensions") == null ? new JsonArray() : view.getAsJsonArray("dimensions")) {
            dimension.getAsJsonObject().addProperty("isDiscount", bool(dimension.getAsJsonObject(), "isDiscounted"));
        }
        return view;
    }

    private Object categories(Req r) {
        String parent = r.path.get("parentId");
        Integer parentId = parent == null || parent.isEmpty() || parent.equals("null") ? null : Integer.parseInt(parent);
        JsonArray answer = new JsonArray();
        for (JsonObject category : r.app().shopCategories) {
            Integer categoryParent = category.has("parentId") && !category.get("parentId").isJsonNull() ? category.get("parentId").getAsInt() : null;
            if (parentId == null ? categoryParent != null : !parentId.equals(categoryParent)) continue;
            JsonObject view = category.deepCopy();
            int id = integer(category, "id", 0);
            view.addProperty("isAnySubCategory", r.app().shopCategories.stream().anyMatch(c -> integer(c, "parentId", -1) == id));
            answer.add(view);
        }
        return answer;
    }

    private Object categoryProducts(Req r) {
        Integer categoryId = r.qInt("categoryId");
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : r.app().products) {
            if (!bool(product, "isDeleted") && (categoryId == null || integer(product, "categoryId", -1) == categoryId)) products.add(product);
        }
        return page(products, r.qInt("id"), null, "id", p -> productView(r.app(), p, r.viewer()));
    }

    private List<JsonObject> wished(Req r) {
        List<JsonObject> products = new ArrayList<>();
        for (int productId : r.app().wishes.getOrDefault(r.userId(), new LinkedHashSet<>())) {
            JsonObject product = find(r.app().products, productId);
            if (product != null) products.add(product);
        }
        return products;
    }

    private JsonObject wishView(JsonObject product) {
        // WishModel: a wish is known by its product's id (the list's cursor), shown with the first file.
        JsonObject view = pick(product, "name", "prices");
        view.add("wishId", product.get("id"));
        view.add("productId", product.get("id"));
        JsonArray files = product.has("files") && product.get("files").isJsonArray() ? product.getAsJsonArray("files") : new JsonArray();
        view.add("imageName", files.size() == 0 ? null : files.get(0).getAsJsonObject().get("imageName"));
        return view;
    }

    /** A coupon of the target ("shop" or "booking"), matched by code regardless of case. */
    private static JsonObject coupon(AppData app, String target, String code) {
        check(code != null && !code.trim().isEmpty(), 400, "couponCode is required");
        for (JsonObject coupon : app.coupons) {
            if (target.equals(str(coupon, "target")) && code.trim().equalsIgnoreCase(str(coupon, "code"))) {
                String validUntil = str(coupon, "validUntil");
                check(validUntil == null || ServerState.parse(validUntil).isAfter(LocalDateTime.now()), 400, "This coupon has expired");
                return coupon;
            }
        }
        throw error(404, "Coupon " + code + " not found");
    }

    /** The ids among the given ones that the coupon covers (all of them when it names none). */
    private static List<Integer> applicable(JsonObject coupon, List<Integer> ids) {
        List<Integer> covered = ints(coupon.getAsJsonArray("applicantIds"));
        List<Integer> result = new ArrayList<>();
        for (int id : ids) if (covered.isEmpty() || covered.contains(id)) result.add(id);
        return result;
    }

    private static JsonObject couponAnswer(JsonObject coupon, List<Integer> ids) {
        List<Integer> applicable = applicable(coupon, ids);
        boolean freeShipping = "FREE_SHIPPING".equals(str(coupon, "type"));
        check(freeShipping || !applicable.isEmpty(), 400, "This coupon does not apply to the chosen items");
        // CouponType goes as "0" (discount) or "1" (free shipping); only a percent coupon has a percent.
        return obj("type", freeShipping ? "1" : "0", "applicantIds", applicable, "discounts", coupon.has("discounts") ? coupon.get("discounts") : new JsonArray(),
                "percentDiscountAmount", "PERCENT".equals(str(coupon, "type")) ? (int) number(coupon, "percentDiscountAmount", 0) : null);
    }

    /** The coupon's discount on one unit of an item of this price. */
    private static double couponDiscount(JsonObject coupon, double unit, int currencyId) {
        if (coupon == null) return 0;
        if ("PERCENT".equals(str(coupon, "type"))) return round2(unit * number(coupon, "percentDiscountAmount", 0) / 100);
        if ("FIXED".equals(str(coupon, "type"))) {
            Double value = priceIn(coupon.get("discounts"), currencyId);
            return value == null ? 0 : Math.min(unit, value);
        }
        return 0;
    }

    private static void checkPayment(AppData app, int paymentType, int providerId) {
        JsonObject settings = app.settings();
        check(paymentType == 0 || paymentType == 1, 400, "Choose a payment type");
        check(paymentType != 1 || bool(settings, "isCashPaymentAvailable"), 400, "Cash payment is not available");
        check(paymentType != 0 || bool(settings, "isCreditCardPaymentAvailable"), 400, "Card payment is not available");
        if (paymentType == 0) provider(app, providerId);
    }

    private static JsonObject provider(AppData app, int providerId) {
        JsonArray providers = app.settings().has("paymentProviders") ? app.settings().getAsJsonArray("paymentProviders") : new JsonArray();
        for (JsonElement provider : providers) if (integer(provider.getAsJsonObject(), "id", -1) == providerId) return provider.getAsJsonObject();
        throw error(400, "Unknown payment provider " + providerId);
    }

    /** The answer to a purchase or a booking: cash completes at once, a card leads to the payment page. */
    private static JsonObject paymentAnswer(Req r, AppData app, int paymentType, int providerId, String orderId) {
        if (paymentType != 0) return obj("redirectUrl", null, "parameters", null, "paymentProviderType", "NONE", "orderId", orderId);
        // A card payment is sent to this server's own payment page, built from the request's Host
        // header, which takes no payment; a real payment provider's page is never used, and the
        // provider only supplies its type to the answer.
        return obj("redirectUrl", "http://" + r.header("Host") + "/payment/" + orderId, "parameters", obj("orderId", orderId),
                "paymentProviderType", provider(app, providerId).get("type"), "orderId", orderId);
    }

    private Object purchase(Req r) {
        AppData app = r.app();
        JsonObject settings = app.settings();
        check(!bool(settings, "isShopAsCatalog"), 400, "This shop is a catalog: it takes no orders");
        JsonObject body = r.obj();
        JsonArray lines = body.has("orderProducts") ? body.getAsJsonArray("orderProducts") : new JsonArray();
        check(lines.size() > 0, 400, "The cart is empty");
        int paymentType = integer(body, "paymentType", -1);
        int providerId = integer(body, "paymentProvider", 0);
        checkPayment(app, paymentType, providerId);
        int currencyId = integer(app.userCurrency(r.viewer()), "id", 0);
        String code = str(body, "couponCode");
        JsonObject coupon = code == null || code.isEmpty() ? null : coupon(app, "shop", code);

        double subtotal = 0;
        double discount = 0;
        JsonArray products = new JsonArray();
        List<JsonObject> stock = new ArrayList<>();
        List<Integer> amounts = new ArrayList<>();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(app, integer(line, "productId", -1));
            int amount = integer(line, "quantity", integer(line, "amount", integer(line, "count", 1)));
            check(amount > 0, 400, "The amount of " + str(product, "name") + " must be positive");
            JsonObject priced = variant(product, integer(line, "dimensionId", -1));
            check(priced != null, 400, "Choose a variant of " + str(product, "name"));
            check(!priced.has("quantity") || integer(priced, "quantity", 0) >= amount, 400, str(product, "name") + " is out of stock");
            double unit = unitPrice(priced, currencyId, str(product, "name")) + componentsPrice(product, line, currencyId);
            boolean covered = coupon != null && applicable(coupon, List.of(integer(product, "id", 0))).size() == 1;
            double lineDiscount = covered ? couponDiscount(coupon, unit, currencyId) * amount : 0;
            subtotal += unit * amount;
            discount += lineDiscount;
            JsonArray files = product.getAsJsonArray("files");
            products.add(obj("productId", product.get("id"), "dimensionId", line.get("dimensionId"), "name", product.get("name"),
                    "imageName", files != null && files.size() > 0 ? files.get(0).getAsJsonObject().get("imageName") : null,
                    "amount", amount, "price", unit, "priceWithDiscount", round2(unit - lineDiscount / amount),
                    "productComponents", line.has("components") ? line.get("components") : new JsonArray()));
            if (priced.has("quantity")) {
                stock.add(priced);
                amounts.add(amount);
            }
        }
        double shipping = shipping(app, body.has("delivery") && body.get("delivery").isJsonObject() ? body.getAsJsonObject("delivery") : null,
                coupon, subtotal, currencyId);
        for (int i = 0; i < stock.size(); i++) stock.get(i).addProperty("quantity", integer(stock.get(i), "quantity", 0) - amounts.get(i));

        // Every purchase is stored with isPaid false, and nothing in these routes sets it to true,
        // because no payment is ever taken here.
        JsonObject purchase = obj("id", state.nextId(), "userId", r.viewer(), "orderedDate", ServerState.now(), "status", 0,
                "isPaid", false, "paymentType", paymentType, "paymentProvider", providerId, "currencyId", currencyId,
                "subtotal", round2(subtotal), "discount", round2(discount), "shipmentPrice", shipping,
                "price", round2(Math.max(0, subtotal - discount) + shipping), "couponCode", coupon == null ? null : coupon.get("code"),
                "delivery", body.get("delivery"), "comment", body.get("comment"), "products", products);
        app.purchases.add(purchase);
        return paymentAnswer(r, app, paymentType, providerId, purchase.get("id").getAsString());
    }

    private static double shipping(AppData app, JsonObject delivery, JsonObject coupon, double subtotal, int currencyId) {
        // DeliveryType goes as "0" (pick from the store) or "1" (delivery).
        String type = delivery == null ? null : str(delivery, "deliveryType");
        if ("0".equals(type)) {
            check(bool(app.settings(), "isPickFromStoreAvailable"), 400, "Pick-up from the store is not available");
            return 0;
        }
        if (!"1".equals(type)) return 0;
        check(bool(app.settings(), "isDeliveryPaymentAvailable"), 400, "Delivery is not available");
        JsonObject provider = null;
        for (JsonElement candidate : app.config.getAsJsonArray("deliveryProviders")) {
            if (integer(candidate.getAsJsonObject(), "id", -1) == integer(delivery, "shipmentProviderId", -2)) provider = candidate.getAsJsonObject();
        }
        check(provider != null, 400, "Choose a delivery provider");
        if (coupon != null && "FREE_SHIPPING".equals(str(coupon, "type"))) return 0;
        Double freeFrom = priceIn(provider.get("minPricesForFreeShipping"), currencyId);
        // As the checkout screen: free when the provider's minimum is enabled and the subtotal before the coupon reaches it.
        if (freeFrom != null && bool(provider, "isMinimumPriceEnabled") && subtotal >= freeFrom) return 0;
        Double price = priceIn(provider.get("shippingPrices"), currencyId);
        return price == null ? 0 : price;
    }

    /** What the line's paid components add to one unit; free picks stay within the product's free allowance. */
    private static double componentsPrice(JsonObject product, JsonObject line, int currencyId) {
        double price = 0;
        int free = 0;
        for (JsonObject picked : ServerState.list(line, "components")) {
            JsonObject component = null;
            for (JsonObject offered : ServerState.list(product, "components")) {
                if (integer(offered, "productId", -1) == integer(picked, "productId", -2)) component = offered;
            }
            check(component != null, 400, "The component " + str(picked, "productId") + " is not offered with " + str(product, "name"));
            int freeCount = integer(picked, "freeCount", 0);
            check(freeCount == 0 || bool(component, "canBeFree"), 400, str(component, "productName") + " is not free");
            free += freeCount;
            price += priceIn(component.get("prices"), currencyId) * integer(picked, "notFreeCount", 0);
        }
        check(free <= integer(product, "numberOfFreeComponents", 0), 400, "Too many free components");
        return round2(price);
    }

    /** The dimension with this id of a product that has dimensions (null when none matches), else the product. */
    private static JsonObject variant(JsonObject product, int dimensionId) {
        if (!product.has("dimensions") || product.getAsJsonArray("dimensions").size() == 0) return product;
        return find(ServerState.list(product, "dimensions"), dimensionId);
    }

    private List<JsonObject> myPurchases(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject purchase : r.app().purchases) if (integer(purchase, "userId", -1) == r.userId()) list.add(0, purchase);
        return list;
    }

    private JsonObject ownPurchase(Req r, int purchaseId) {
        JsonObject purchase = find(r.app().purchases, purchaseId);
        check(purchase != null && integer(purchase, "userId", -1) == r.userId(), 404, "Purchase not found");
        return purchase;
    }

    private static JsonObject purchaseView(AppData app, JsonObject purchase) {
        JsonObject currency = app.currency(integer(purchase, "currencyId", 0));
        JsonObject view = pick(purchase, "id", "orderedDate", "status", "price", "discount", "shipmentPrice", "isPaid");
        view.add("currency", currency);
        JsonArray products = new JsonArray();
        for (JsonElement item : purchase.getAsJsonArray("products")) {
            JsonObject product = item.getAsJsonObject().deepCopy();
            product.add("currency", currency);
            products.add(product);
        }
        view.add("products", products);
        return view;
    }

    private Object deletePurchase(Req r) {
        Integer purchaseId = r.qInt("purchaseId");
        check(purchaseId != null, 400, "purchaseId is required");
        JsonObject purchase = ownPurchase(r, purchaseId);
        check(integer(purchase, "status", 0) == 0, 400, "Only a new order can be deleted");
        for (JsonElement element : purchase.getAsJsonArray("products")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = find(r.app().products, integer(item, "productId", -1));
            if (product == null) continue;
            JsonObject priced = variant(product, integer(item, "dimensionId", -1));
            if (priced != null && priced.has("quantity")) priced.addProperty("quantity", integer(priced, "quantity", 0) + integer(item, "amount", 0));
        }
        r.app().purchases.remove(purchase);
        return ok();
    }

    // ---- booking ----

    private static JsonObject service(AppData app, int serviceId) {
        return found(find(app.bookingServices, serviceId), "Service");
    }

    /** A main service or an additional service, by id. */
    private static JsonObject anyService(AppData app, int serviceId) {
        JsonObject service = find(app.bookingServices, serviceId);
        if (service != null) return service;
        for (JsonObject main : app.bookingServices) {
            JsonObject additional = find(ServerState.list(main, "additionalServices"), serviceId);
            if (additional != null) return additional;
        }
        throw error(404, "Service " + serviceId + " not found");
    }

    private static JsonObject serviceView(JsonObject service) {
        JsonObject view = service.deepCopy();
        view.remove("staffIds");
        view.remove("capacity");
        if (!view.has("title")) view.add("title", service.get("name"));
        return view;
    }

    private Object services(Req r) {
        Integer categoryId = r.qInt("categoryId");
        JsonArray answer = new JsonArray();
        for (JsonObject service : r.app().bookingServices) {
            if (categoryId == null || integer(service, "categoryId", -1) == categoryId) answer.add(serviceView(service));
        }
        return answer;
    }

    private Object appointment(Req r) {
        JsonObject service = service(r.app(), r.pInt("id"));
        JsonArray staffs = new JsonArray();
        for (int staffId : ints(service.getAsJsonArray("staffIds"))) staffs.add(found(find(r.app().staff, staffId), "Staff member"));
        return obj("id", service.get("id"), "isGroupAppointment", bool(service, "isGroupAppointment"),
                "serviceDuration", service.get("duration"), "staffs", staffs);
    }

    /** True when the staff member can give the service from start to end (hours, other bookings, group places). */
    private static boolean isFree(AppData app, JsonObject service, int staffId, LocalDateTime start, LocalDateTime end, List<JsonObject> extra) {
        JsonObject hours = app.bookingHours;
        LocalTime open = LocalTime.parse(str(hours, "open") == null ? "09:00" : str(hours, "open"));
        LocalTime close = LocalTime.parse(str(hours, "close") == null ? "18:00" : str(hours, "close"));
        if (!start.isAfter(LocalDateTime.now()) || start.toLocalTime().isBefore(open) || !end.toLocalDate().equals(start.toLocalDate())
                || end.toLocalTime().isAfter(close) || ints(hours.getAsJsonArray("closedDays")).contains(start.getDayOfWeek().getValue())) {
            return false;
        }
        List<JsonObject> taken = new ArrayList<>(extra);
        for (JsonObject booking : app.bookings) {
            if ("BOOKED".equals(str(booking, "status"))) taken.addAll(ServerState.list(booking, "items"));
        }
        int sameSlot = 0;
        for (JsonObject item : taken) {
            if (integer(item, "staffId", -1) != staffId) continue;
            LocalDateTime itemStart = ServerState.parse(str(item, "startTime"));
            LocalDateTime itemEnd = ServerState.parse(str(item, "endTime"));
            if (!itemStart.isBefore(end) || !itemEnd.isAfter(start)) continue;
            boolean sameGroup = bool(service, "isGroupAppointment") && integer(item, "serviceId", -1) == integer(service, "id", -2)
                    && itemStart.equals(start);
            if (!sameGroup) return false;
            sameSlot++;
        }
        return sameSlot < integer(service, "capacity", 1);
    }

    private int interval(AppData app) {
        return Math.max(5, integer(ServerState.object(app.config, "bookingConfig"), "bookingInterval", 30));
    }

    private List<JsonObject> additional(JsonObject service, JsonObject body) {
        List<JsonObject> chosen = new ArrayList<>();
        for (int id : ints(body.has("additionalServices") ? body.getAsJsonArray("additionalServices") : null)) {
            chosen.add(found(find(ServerState.list(service, "additionalServices"), id), "Additional service " + id));
        }
        return chosen;
    }

    /** The sessions or combinations of one day: every free start time of every staff member. */
    private JsonArray daySlots(AppData app, JsonObject service, List<JsonObject> chain, LocalDate day, boolean suggested) {
        JsonArray slots = new JsonArray();
        LocalTime open = LocalTime.parse(str(app.bookingHours, "open") == null ? "09:00" : str(app.bookingHours, "open"));
        for (LocalDateTime start = day.atTime(open); start.toLocalDate().equals(day); start = start.plusMinutes(interval(app))) {
            for (int staffId : ints(service.getAsJsonArray("staffIds"))) {
                JsonObject staff = find(app.staff, staffId);
                LocalDateTime end = start.plusMinutes(integer(service, "duration", 0));
                if (!isFree(app, service, staffId, start, end, List.of())) continue;
                JsonObject slot = obj("staff", staff, "service", serviceView(service), "startTime", ServerState.format(start));
                if (!suggested) {
                    slot.addProperty("endTime", ServerState.format(end));
                    slots.add(slot);
                    continue;
                }
                // The services booked after the leading one, in order, in one list.
                JsonArray following = new JsonArray();
                boolean chainFree = true;
                for (JsonObject extra : chain) {
                    LocalDateTime extraEnd = end.plusMinutes(integer(extra, "duration", 0));
                    if (!isFree(app, extra, staffId, end, extraEnd, List.of())) {
                        chainFree = false;
                        break;
                    }
                    following.add(obj("staff", staff, "service", serviceView(extra), "startTime", ServerState.format(end),
                            "combinations", new JsonArray()));
                    end = extraEnd;
                }
                slot.add("combinations", following);
                if (chainFree) slots.add(slot);
            }
        }
        return slots;
    }

    private Object calendar(Req r, boolean suggested) {
        AppData app = r.app();
        JsonObject service = service(app, r.pInt("id"));
        JsonObject body = r.obj();
        List<JsonObject> chain = additional(service, body);
        LocalDate from = ServerState.parse(str(body, "dateFrom")).toLocalDate();
        LocalDateTime to = ServerState.parse(str(body, "dateTo"));
        if (from.isBefore(LocalDate.now())) from = LocalDate.now();
        check(!to.isAfter(from.plusDays(62).atStartOfDay()), 400, "Ask for at most two months");
        JsonArray days = new JsonArray();
        for (LocalDate day = from; day.atStartOfDay().isBefore(to); day = day.plusDays(1)) {
            days.add(obj("date", ServerState.format(day.atStartOfDay()),
                    suggested ? "combinations" : "sessions", daySlots(app, service, chain, day, suggested)));
        }
        return obj("days", days);
    }

    private Object recommendedDates(Req r) {
        AppData app = r.app();
        JsonObject service = service(app, r.pInt("id"));
        JsonObject body = r.obj();
        List<JsonObject> chain = additional(service, body);
        LocalDate first = ServerState.parse(str(body, "selectedMonth")).toLocalDate().withDayOfMonth(1);
        JsonArray answer = new JsonArray();
        for (LocalDate day = first.isBefore(LocalDate.now()) ? LocalDate.now() : first;
             day.getMonth() == first.getMonth() && answer.size() < 5; day = day.plusDays(1)) {
            if (daySlots(app, service, chain, day, !chain.isEmpty()).size() > 0) {
                answer.add(obj("date", ServerState.format(day.atStartOfDay())));
            }
        }
        return answer;
    }

    private Object confirmBooking(Req r) {
        AppData app = r.app();
        JsonObject body = r.obj();
        JsonArray models = body.has("confirmationModels") ? body.getAsJsonArray("confirmationModels") : new JsonArray();
        check(models.size() > 0, 400, "Choose a time");
        JsonObject payment = ServerState.object(body, "paymentInfo");
        // PaymentType goes as "0" (credit card) or "1" (cash).
        int paymentType = "0".equals(str(payment, "paymentType")) ? 0 : "1".equals(str(payment, "paymentType")) ? 1 : -1;
        int providerId = integer(payment, "paymentProvider", 0);
        checkPayment(app, paymentType, providerId);
        int currencyId = payment.has("currencyId") ? integer(app.currency(integer(payment, "currencyId", 0)), "id", 0)
                : integer(app.userCurrency(r.userId()), "id", 0);
        String code = str(body, "coupon");
        JsonObject coupon = code == null || code.isEmpty() ? null : coupon(app, "booking", code);

        List<JsonObject> items = new ArrayList<>();
        double price = 0;
        double discount = 0;
        for (JsonElement element : models) {
            JsonObject model = element.getAsJsonObject();
            JsonObject service = anyService(app, integer(model, "serviceId", -1));
            int staffId = integer(model, "staffId", -1);
            LocalDateTime start = ServerState.parse(str(model, "time"));
            check(start != null, 400, "A time is missing");
            LocalDateTime end = start.plusMinutes(integer(service, "duration", 0));
            JsonObject staffService = find(app.bookingServices, integer(service, "id", -1));
            // Without a staff id (any staff member) the first one free at that time gives the service.
            if ((!model.has("staffId") || model.get("staffId").isJsonNull()) && staffService != null) {
                for (int candidate : ints(staffService.getAsJsonArray("staffIds"))) {
                    if (isFree(app, service, candidate, start, end, items)) {
                        staffId = candidate;
                        break;
                    }
                }
            }
            check(staffService == null || ints(staffService.getAsJsonArray("staffIds")).contains(staffId), 400, "This staff member does not give this service");
            check(isFree(app, service, staffId, start, end, items), 409, "The time " + ServerState.format(start) + " is no longer free");
            double unit = unitPrice(service, currencyId, str(service, "title") == null ? str(service, "name") : str(service, "title"));
            boolean covered = coupon != null && applicable(coupon, List.of(integer(service, "id", 0))).size() == 1;
            double itemDiscount = covered ? couponDiscount(coupon, unit, currencyId) : 0;
            price += unit;
            discount += itemDiscount;
            items.add(obj("serviceId", service.get("id"), "staffId", staffId, "startTime", ServerState.format(start),
                    "endTime", ServerState.format(end), "price", round2(unit - itemDiscount)));
        }
        items.sort(Comparator.comparing((JsonObject i) -> str(i, "startTime")));
        int bookingInfoId = state.nextId();
        // The reference is a number: AppointmentModel.bookingId is an Int, and declines send it back.
        String reference = String.valueOf(bookingInfoId);
        // Bookings are likewise stored unpaid with status BOOKED, so appointmentView always
        // reports a deposit of 0 for them.
        app.bookings.add(obj("bookingInfoId", bookingInfoId, "referenceNumber", reference, "userId", r.userId(),
                "bookingType", body.get("bookingType"), "comment", body.get("comment"), "coupon", coupon == null ? null : coupon.get("code"),
                "paymentInfo", payment, "currencyId", currencyId, "price", round2(price - discount), "discount", round2(discount),
                "status", "BOOKED", "isPaid", false, "createdOn", ServerState.now(), "items", items));
        // One entry per booked service, for the device calendar.
        JsonArray info = new JsonArray();
        for (JsonObject item : items) {
            JsonObject service = anyService(app, integer(item, "serviceId", -1));
            info.add(obj("referenceNumber", reference, "title", str(service, "title") == null ? str(service, "name") : str(service, "title"),
                    "startDate", item.get("startTime"), "endDate", item.get("endTime")));
        }
        return obj("bookingConfirmInfo", info, "purchaseResponse", paymentAnswer(r, app, paymentType, providerId, reference));
    }

    private List<JsonObject> myBookings(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject booking : r.app().bookings) if (integer(booking, "userId", -1) == r.userId()) list.add(0, booking);
        return list;
    }

    private JsonObject ownBooking(Req r, String key, String value) {
        for (JsonObject booking : myBookings(r)) if (value.equalsIgnoreCase(str(booking, key))) return booking;
        throw error(404, "Booking not found");
    }

    private static boolean isAbleToCancel(AppData app, JsonObject booking) {
        long window = (long) number(app.settings(), "bookingCancellationTimeMs", 0);
        LocalDateTime start = ServerState.parse(str(ServerState.list(booking, "items").get(0), "startTime"));
        return "BOOKED".equals(str(booking, "status")) && LocalDateTime.now().plusNanos(window * 1_000_000).isBefore(start);
    }

    private static JsonObject appointmentView(AppData app, JsonObject booking) {
        List<JsonObject> items = ServerState.list(booking, "items");
        JsonObject currency = app.currency(integer(booking, "currencyId", 0));
        JsonArray services = new JsonArray();
        JsonArray staffs = new JsonArray();
        for (JsonObject item : items) {
            JsonObject service = anyService(app, integer(item, "serviceId", -1));
            services.add(obj("name", service.has("title") ? service.get("title") : service.get("name"), "duration", service.get("duration"),
                    "price", obj("currency", currency, "value", item.get("price")), "startDate", item.get("startTime"), "endDate", item.get("endTime")));
            JsonObject staff = found(find(app.staff, integer(item, "staffId", -1)), "Staff member");
            staffs.add(obj("name", staff.get("name"), "imageName", staff.get("image"), "comment", booking.get("comment")));
        }
        // AppointmentModel: bookingId an Int, status an AppointmentStatus code ("0" booked, "1" canceled,
        // "2" completed), the deposit is what was paid upfront.
        String status = str(booking, "status");
        return obj("bookingId", Integer.valueOf(str(booking, "referenceNumber")), "bookingInfoId", booking.get("bookingInfoId"),
                "bookingDate", items.get(0).get("startTime"), "status", "CANCELLED".equals(status) ? "1" : "COMPLETED".equals(status) ? "2" : "0",
                "isAbleToCancel", isAbleToCancel(app, booking), "price", booking.get("price"), "currency", currency,
                "deposit", bool(booking, "isPaid") ? booking.get("price") : new JsonPrimitive(0), "discount", booking.get("discount"),
                "appointmentServices", services, "appointmentStaffs", staffs);
    }

    private Object declineBooking(Req r) {
        JsonObject booking = ownBooking(r, "referenceNumber", r.path.get("referenceNumber"));
        check("BOOKED".equals(str(booking, "status")), 400, "This booking is already cancelled");
        check(isAbleToCancel(r.app(), booking), 400, "It is too late to cancel this booking");
        booking.addProperty("status", "CANCELLED");
        return ok();
    }
}
