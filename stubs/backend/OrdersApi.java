/*
 * Backend stand-in (see Backend.java): orders. Dispatched orders, the order centre and grabbing, booking details
 * (accept, refuse, hand on), order details, payment (cash, WeChat QR), evaluation, banners, duty state and hours.
 * orders.state holds the state as getOrderRD answers it: "1" open for grabbing (for 3 minutes from pdTime),
 * "-4" dispatched to repairId and "-5" handed on to repairId (both awaiting an answer), else the stage's label:
 * 已接单, 待支付, 待评价, 已完成, 已拒绝, 已取消 (read as 用户取消 through getOrderRD). A WeChat payment stays unpaid (payments.paid false).
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

class OrdersApi {
    private static final long GRAB_WINDOW = 180_000;

    interface Action {
        Object answer(Backend.Request r, JSONObject user, JSONObject order) throws Exception;
    }

    static void register(Backend b) throws JSONException {
        // The seed's open orders were dispatched when the server started.
        for (JSONObject o : b.rows("orders", o -> "1".equals(o.optString("state")) && o.optString("pdTime").isEmpty())) {
            o.put("pdTime", Backend.now());
        }
        on(b, "listBannerT.do", (r, user, o) -> Backend.ok(b.table("banners")));
        on(b, "getUserOrderState.do", (r, user, o) -> Backend.ok(new JSONObject().put("at", user.optString("at"))
                .put("et", user.optString("et")).put("state", user.optInt("orderState"))));
        on(b, "updateRepairState.do", (r, user, o) -> {
            user.put("orderState", r.getInt("state", 0));
            return Backend.ok("");
        });
        on(b, "sendToMyOrders.do", (r, user, o) -> page(b, r, user, x -> x.optString("state").startsWith("-")
                && mine(x, user)));
        on(b, "getQDZXOrderList.do", (r, user, o) -> page(b, r, user, OrdersApi::open));
        on(b, "getOrderXiangQingByOrderId.do", (r, user, o) -> {
            if (o == null) return Backend.fail("订单不存在");
            JSONObject c = b.find("customers", "id", o.get("customerId"));
            return Backend.ok(new JSONObject().put("name", c.getString("name")).put("sex", c.getString("sex"))
                    .put("phone_number", c.getString("phoneNumber")).put("bespeak_address", o.getString("bespeakAddress"))
                    .put("fault", o.getString("fault")).put("vehicle_brand", c.getString("vehicleBrand"))
                    .put("vehicle_model", c.getString("vehicleModel")).put("battery_model", c.getString("batteryModel"))
                    .put("buy_time", c.getString("buyTime")).put("remark", o.getString("remark"))
                    .put("pdTime", o.getString("pdTime")).put("bespeak_time", o.getString("bespeakTime"))
                    .put("longitude", o.getDouble("longitude")).put("latitude", o.getDouble("latitude")));
        });
        on(b, "robOrder.do", (r, user, o) -> {
            if (o == null || !"1".equals(o.getString("state"))) return Backend.envelope("true", "0", "该订单已被抢走", "");
            if (!open(o)) return Backend.envelope("true", "0", "抢单已结束", "");
            o.put("state", "已接单").put("repairId", user.getInt("id"));
            return Backend.ok("");
        });
        // Empty object: the order is gone from this repairman (taken by another, or handed on).
        on(b, "getOrderRD.do", (r, user, o) -> {
            if (o == null || !(o.optString("repairId").equals(r.get("repairId")) || "1".equals(o.getString("state")))) {
                return Backend.ok(new JSONObject());
            }
            JSONObject d = b.withCustomer(o);
            if ("已取消".equals(o.getString("state"))) d.put("state", "用户取消");
            JSONObject man = b.find("users", "id", o.optString("repairId"));
            JSONObject shop = man == null || !man.has("sellerId") ? man : b.find("users", "id", man.get("sellerId"));
            d.put("repairName", man == null ? "" : man.getString("name"))
                    .put("repairNnm", man == null ? "" : man.getString("phoneNumber"))
                    .put("sellerName", shop == null ? "" : shop.getString("name"))
                    .put("nature", shop == null ? "" : shop.optString("nature"))
                    .put("address", shop == null ? "" : shop.optString("address"))
                    .put("slongitude", shop == null ? 0 : shop.optDouble("longitude", 0))
                    .put("slatitude", shop == null ? 0 : shop.optDouble("latitude", 0));
            return Backend.ok(new JSONObject().put("order", d));
        });
        on(b, "sendToMyOrdersAlone.do", (r, user, o) -> answer(user, o, "-", "已接单"));
        on(b, "sendToMyOrdersRefuse.do", (r, user, o) -> answer(user, o, "-", "已拒绝"));
        on(b, "selectIsNotTransfer.do", (r, user, o) -> o == null ? Backend.fail("订单不存在")
                : Backend.ok(new JSONObject().put("isTransfer", o.optString("isTransfer", "0"))));
        on(b, "queryPeopleRepairList.do", (r, user, o) -> {
            JSONArray people = new JSONArray();
            for (JSONObject u : b.rows("users", u -> "维修员".equals(u.optString("role")) && u.optInt("orderState") == 1
                    && u.optInt("id") != user.optInt("id"))) {
                people.put(new JSONObject().put("id", u.getInt("id")).put("duty_people", u.getString("name")));
            }
            return Backend.ok(people);
        });
        on(b, "querySellerList.do", (r, user, o) -> {
            JSONArray shops = new JSONArray();
            for (JSONObject u : b.rows("users", u -> "商家".equals(u.optString("role")) && u.optInt("id") != user.optInt("id"))) {
                shops.put(new JSONObject().put("id", u.getInt("id")).put("name", u.getString("name")));
            }
            return Backend.ok(shops);
        });
        on(b, "transferOrder.do", (r, user, o) -> {
            JSONObject to = b.find("users", "id", r.params.containsKey("repairId") ? r.get("repairId") : r.get("sellerId"));
            if (o == null || !mine(o, user) || !"已接单".equals(o.getString("state"))
                    || "1".equals(o.optString("isTransfer")) || to == null) {
                return Backend.fail("该订单不能转单");
            }
            o.put("repairId", to.getInt("id")).put("state", "-5").put("isTransfer", "1").put("pdTime", Backend.now());
            return Backend.ok("");
        });
        // A cancelled visit goes back to the order centre.
        on(b, "quxiaoOrder.do", (r, user, o) -> {
            if (r.get("reason").isEmpty()) return Backend.fail("取消原因不能为空");
            JSONObject answer = answer(user, o, "已接单", "1");
            if (answer.getString("success").equals("true")) {
                o.remove("repairId");
                o.put("pdTime", Backend.now()).put("reason", r.get("reason"));
            }
            return answer;
        });
        on(b, "getReferPrice.do", (r, user, o) -> o == null ? Backend.fail("订单不存在")
                : Backend.ok(new JSONObject().put("referPrice", o.getString("referPrice"))));
        on(b, "findCouponList.do", (r, user, o) -> {
            JSONArray coupons = new JSONArray();
            for (JSONObject c : b.rows("coupons", c -> o != null && !c.optBoolean("used")
                    && c.optString("customerId").equals(o.optString("customerId")))) {
                coupons.put(c);
            }
            return Backend.ok(new JSONObject().put("coupon", coupons));
        });
        on(b, "moneyPayOrder.do", (r, user, o) -> pay(b, r, user, o, false));
        on(b, "wechatPayOrder.do", (r, user, o) -> pay(b, r, user, o, true));
        on(b, "sendOrderToCustomer.do", (r, user, o) -> {
            List<JSONObject> unpaid = b.rows("payments", p -> p.optString("orderId").equals(r.get("orderId"))
                    && !p.optBoolean("paid"));
            if (unpaid.isEmpty()) return Backend.fail("该订单没有待支付的账单");
            unpaid.get(unpaid.size() - 1).put("sentToCustomer", true);
            return Backend.ok("");
        });
        on(b, "doEvaluate.do", (r, user, o) -> {
            if (o == null || !mine(o, user) || !"待评价".equals(o.getString("state"))) return Backend.fail("该订单不能评价");
            o.put("state", "已完成").put("score", r.getInt("score", 5));
            return Backend.ok("");
        });
    }

    /** A protected endpoint: a dead session answers expired(); the order is the request's orderId (or null). */
    private static void on(Backend b, String name, Action action) {
        b.route(name, r -> {
            JSONObject user = r.user();
            return user == null ? Backend.expired() : action.answer(r, user, b.find("orders", "id", r.get("orderId")));
        });
    }


    private static boolean mine(JSONObject order, JSONObject user) {
        return order.optString("repairId").equals(user.optString("id"));
    }

    private static boolean open(JSONObject order) {
        try {
            return "1".equals(order.optString("state"))
                    && System.currentTimeMillis() < Backend.format().parse(order.getString("pdTime")).getTime() + GRAB_WINDOW;
        } catch (Exception e) {
            return false;
        }
    }

    /** The user's order moves from a state starting with from to the state to. */
    private static JSONObject answer(JSONObject user, JSONObject o, String from, String to) throws Exception {
        if (o == null || !mine(o, user) || !o.getString("state").startsWith(from)) return Backend.fail("订单状态已变更");
        o.put("state", to);
        return Backend.ok("");
    }

    /** One page (page, pageSize) of the orders that pass the test, as the list rows read them. */
    private static Object page(Backend b, Backend.Request r, JSONObject user, Predicate<JSONObject> test) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject o : Backend.page(b.rows("orders", test), r)) {
            JSONObject c = b.find("customers", "id", o.get("customerId"));
            list.put(new JSONObject().put("orderId", o.getInt("id")).put("orderNo", o.getString("orderNo"))
                    .put("customerId", o.getInt("customerId")).put("address", o.getString("bespeakAddress"))
                    .put("tel", o.getString("tel")).put("wxTime", o.getString("bespeakTime"))
                    .put("fault", o.getString("fault")).put("pdTime", o.getString("pdTime"))
                    .put("url", c.optString("url")).put("jd", o.getDouble("longitude")).put("wd", o.getDouble("latitude"))
                    .put("flag", "-5".equals(o.getString("state")) ? 1 : 0).put("juli", km(user, o)));
        }
        return Backend.ok(new JSONObject().put("orderList", list));
    }

    /** Whole kilometres between the user's and the order's places (0 when the user has none). */
    private static int km(JSONObject user, JSONObject o) throws Exception {
        if (!user.has("latitude")) return 0;
        double la1 = Math.toRadians(user.getDouble("latitude")), la2 = Math.toRadians(o.getDouble("latitude"));
        double dLo = Math.toRadians(o.getDouble("longitude") - user.getDouble("longitude"));
        return (int) (6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2)
                + Math.cos(la1) * Math.cos(la2) * Math.cos(dLo))));
    }

    /** Cash ends the payment (the order awaits evaluation); WeChat records an unpaid bill with its QR picture. */
    private static Object pay(Backend b, Backend.Request r, JSONObject user, JSONObject o, boolean wechat) throws Exception {
        if (o == null || !mine(o, user) || !"待支付".equals(o.getString("state"))) return Backend.fail("订单状态已变更");
        double money, youhui;
        try {
            money = Double.parseDouble(r.get("money"));
            youhui = r.get("youhui").isEmpty() ? 0 : Double.parseDouble(r.get("youhui"));
        } catch (NumberFormatException e) {
            return Backend.fail("请输入金额");
        }
        JSONObject coupon = r.get("couponId").isEmpty() ? null : b.find("coupons", "id", r.get("couponId"));
        if (coupon != null && (coupon.optBoolean("used") || coupon.getInt("satisfy") > money)) {
            return Backend.fail("优惠券不可用");
        }
        o.put("orderAmount", Backend.money(money)).put("discount", Backend.money(youhui))
                .put("actualPaymen", Backend.money(Math.max(0, money - youhui)))
                .put("couponId", r.get("couponId")).put("actualCash", wechat ? "1" : "0");
        if (!wechat) {
            if (coupon != null) coupon.put("used", true);
            o.put("state", "待评价");
            return Backend.ok("");
        }
        JSONObject bill = b.insert("payments", new JSONObject().put("orderId", o.getInt("id"))
                .put("amount", o.getString("actualPaymen")).put("paid", false).put("sentToCustomer", false));
        String qrCode = "wxpay_" + bill.getInt("id") + ".png";
        bill.put("qrCode", qrCode);
        b.uploads.put(qrCode, qrPng("weixin://wxpay/bizpayurl?pr=" + o.getString("orderNo") + bill.getInt("id")));
        return Backend.ok(new JSONObject().put("qrCode", qrCode));
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
