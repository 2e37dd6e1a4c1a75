/* Backend stand-in (see Backend.java): a scanned customer, the offline order taken for them and its finish, and
 * the franchise application. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

class ScanApi {
    static void register(Backend backend) {
        backend.route("scanQRcodeGetCustomerInformation.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject customer = backend.find("customers", "id", r.get("customerId"));
            if (customer == null) return Backend.fail("客户不存在");
            JSONObject object = new JSONObject(customer.toString());
            // "address": whether an order may be taken for the customer (none of theirs is still open)
            object.put("address", openOrder(backend, customer.getString("id")) == null);
            return Backend.ok(object);
        });
        backend.route("scanQRcodeTakeOrder.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONObject customer = backend.find("customers", "id", r.get("customerId"));
            if (customer == null) return Backend.fail("客户不存在");
            if (r.get("fault").trim().isEmpty()) return Backend.fail("故障原因不能为空");
            if (openOrder(backend, customer.getString("id")) != null) return Backend.fail("该客户还有未完成订单");
            JSONObject order = new JSONObject();
            order.put("orderNo", "KX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            order.put("customerId", customer.getInt("id"));
            order.put("repairId", user.getInt("id"));
            order.put("fault", r.get("fault"));
            order.put("remark", r.get("remark"));
            order.put("flag", r.get("flag"));
            order.put("state", "已接单");
            order.put("placeTime", Backend.now());
            backend.insert("orders", order);
            return Backend.ok(new JSONObject().put("orderId", order.getInt("id")));
        });
        backend.route("addSellerStateS.do", r -> {
            String[][] required = {{"name", "店铺名不能为空"}, {"dutyPeople", "负责人不能为空"},
                    {"phoneNumber", "电话不能为空"}, {"address", "店铺地址不能为空"}, {"url", "请上传门店照片"}};
            for (String[] field : required) {
                if (r.get(field[0]).trim().isEmpty()) return Backend.fail(field[1]);
            }
            JSONArray applications = backend.table("sellerApplications");
            for (int i = 0; i < applications.length(); i++) {
                JSONObject old = applications.getJSONObject(i);
                if (old.getString("phoneNumber").equals(r.get("phoneNumber")) && old.getString("state").equals("待审核")) {
                    return Backend.fail("该电话已提交申请，请等待审核");
                }
            }
            JSONObject application = new JSONObject();
            for (String key : new String[]{"name", "dutyPeople", "phoneNumber", "address"}) {
                application.put(key, r.get(key));
            }
            application.put("longitude", Double.parseDouble(r.get("longitude")));
            application.put("latitude", Double.parseDouble(r.get("latitude")));
            application.put("state", "待审核");
            application.put("applyTime", Backend.now());
            backend.insert("sellerApplications", application);
            String picture = "shop_" + application.getInt("id") + ".png";
            backend.uploads.put(picture, Base64.getMimeDecoder().decode(r.get("url")));
            application.put("url", picture);
            return Backend.ok("");
        });
    }

    /** The customer's order that is neither finished nor closed (taken, or waiting for payment), or null. */
    private static JSONObject openOrder(Backend backend, String customerId) throws JSONException {
        List<JSONObject> open = backend.rows("orders", o -> o.optString("customerId").equals(customerId)
                && (o.optString("state").equals("已接单") || o.optString("state").equals("待支付")));
        return open.isEmpty() ? null : open.get(0);
    }

}
