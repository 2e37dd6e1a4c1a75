/* Backend stand-in (see Backend.java): history order lists, a customer's repair records and a customer order's detail. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class HistoryApi {
    /** jsonpHistoryOrderList's count values, in the tabs' order: "" all, then 已接单 .. 已拒绝. */
    private static final List<String> COUNTS = Arrays.asList("已接单", "待支付", "待评价", "已完成", "已取消", "已拒绝");
    /** getCustomerOrderList's numeric status of each state (4/5 read as 订单完成, 100 订单失败, 110 用户取消). */
    private static final List<String> STATES = Arrays.asList("已接单", "待支付", "待评价", "已完成", "已拒绝", "已取消");
    private static final int[] STATUS = {2, 3, 4, 5, 100, 110};

    static void register(Backend backend) {
        // more=all (the shop's order management): every order of the shop; else the repairman's own orders
        backend.route("jsonpHistoryOrderList.do", r -> {
            if (r.user() == null) return Backend.expired();
            String owner = r.get("more").equals("all") ? "sellerId" : "repairId";
            int count = r.getInt("count", 0);
            String search = r.get("namePhone");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : orders(backend)) {
                if (!order.optString(owner).equals(r.get("managerId"))) continue;
                if (count > 0 && (count > COUNTS.size() || !COUNTS.get(count - 1).equals(order.getString("state")))) continue;
                if (!search.isEmpty() && !order.getString("name").contains(search)
                        && !order.getString("phoneNumber").contains(search)) continue;
                JSONObject row = new JSONObject();
                for (String field : new String[]{"bespeakAddress", "bespeakTime", "customerId", "fault", "orderNo", "repairId"}) {
                    row.put(field, order.get(field));
                }
                row.put("customerPhoneNumber", order.get("phoneNumber"));
                row.put("orderId", order.getInt("id"));
                row.put("orderState", order.get("state"));
                rows.add(row);
            }
            JSONArray page = new JSONArray(Backend.page(rows, r));
            return Backend.ok(page.length() == 0 ? new JSONObject() : new JSONObject().put("orderList", page));
        });
        // flag "0" all of the customer's orders, "1" the completed ones, "2" the closed ones (failed or cancelled)
        backend.route("getCustomerOrderList.do", r -> {
            if (r.user() == null) return Backend.expired();
            String flag = r.get("flag");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : orders(backend)) {
                if (!order.get("customerId").toString().equals(r.get("customerId"))) continue;
                int status = STATUS[STATES.indexOf(order.getString("state"))];
                if (flag.equals("1") && status != 4 && status != 5) continue;
                if (flag.equals("2") && status < 100) continue;
                JSONObject row = new JSONObject();
                for (String field : new String[]{"id", "bespeakAddress", "bespeakTime", "customerId", "fault", "orderNo",
                        "placeTime", "remark"}) {
                    row.putOpt(field, order.opt(field));
                }
                row.put("status", status);
                rows.add(row);
            }
            JSONArray page = new JSONArray(Backend.page(rows, r));
            return Backend.ok(page.length() == 0 ? new JSONObject() : new JSONObject().put("orderList", page));
        });
        // one order with its customer, repairman and shop; payment method and state as the labels shown
        backend.route("jsonpOrderFlowFromApp.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject order = backend.find("orders", "id", r.get("id"));
            if (order == null) return Backend.fail("订单不存在");
            JSONObject object = backend.withCustomer(order);
            JSONObject repairman = backend.find("users", "id", order.get("repairId"));
            JSONObject shop = backend.find("users", "id", order.opt("sellerId"));
            object.put("status", order.get("state"));
            object.put("actualCash", order.optString("actualCash").equals("1") ? "微信支付" : "现金支付");
            object.put("repairName", repairman == null ? "" : repairman.getString("name"));
            object.put("repairPhone", repairman == null ? "" : repairman.getString("phoneNumber"));
            object.put("sellerName", shop == null ? "" : shop.getString("name"));
            object.put("nature", shop == null ? "" : shop.optString("nature"));
            object.put("address", shop == null ? "" : shop.optString("address"));
            object.put("slongitude", shop == null ? 0 : shop.optDouble("longitude", 0));
            object.put("slatitude", shop == null ? 0 : shop.optDouble("latitude", 0));
            return Backend.ok(object);
        });
    }

    /** The orders that have a history state (not still offered or awaiting an answer), newest first. */
    private static List<JSONObject> orders(Backend backend) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : backend.rows("orders", o -> STATES.contains(o.optString("state")))) {
            rows.add(0, backend.withCustomer(order));
        }
        return rows;
    }

}
