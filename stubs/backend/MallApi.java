/* Backend stand-in (see Backend.java): the parts mall (types, parts, search), attaching parts to a repair order, and finishing it. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.Predicate;

class MallApi {
    static void register(Backend backend) {
        backend.route("findPartsTypeALL.do", r -> {
            if (r.user() == null) return Backend.expired();
            return Backend.ok(new JSONObject().put("partsType", backend.table("partsTypes")));
        });
        backend.route("findThisParts.do", r -> {
            if (r.user() == null) return Backend.expired();
            return Backend.ok(new JSONObject().put("parts", parts(backend, p -> p.optString("fid").equals(r.get("fid")))));
        });
        backend.route("searchPartsList.do", r -> {
            if (r.user() == null) return Backend.expired();
            String term = r.get("term").trim();
            return Backend.ok(new JSONObject().put("parts", parts(backend,
                    p -> p.optString("name").contains(term) || p.optString("model").contains(term))));
        });
        backend.route("addPartOrderN.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONArray entries = new JSONArray(r.get("partOrder"));
            for (int i = 0; i < entries.length(); i++) {
                JSONObject e = entries.getJSONObject(i);
                JSONObject order = backend.find("orders", "id", e.get("orderId"));
                if (order == null || !order.get("repairId").toString().equals(user.getString("id"))) return Backend.fail("订单不存在");
                if (!order.getString("state").equals("已接单")) return Backend.fail("订单已结束，不能添加配件");
                if (backend.find("parts", "id", e.get("partId")) == null || e.getInt("num") < 1) return Backend.fail("配件不存在");
            }
            for (int i = 0; i < entries.length(); i++) {
                JSONObject e = entries.getJSONObject(i);
                backend.insert("orderParts", new JSONObject().put("orderId", e.getInt("orderId"))
                        .put("partId", e.getInt("partId")).put("num", e.getInt("num")));
            }
            return Backend.ok("");
        });
        backend.route("finishiWeixiuOrder.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONObject order = backend.find("orders", "id", r.get("orderId"));
            if (order == null || !order.get("repairId").toString().equals(user.getString("id"))) return Backend.fail("订单不存在");
            if (!order.getString("state").equals("已接单")) return Backend.fail("订单状态已改变");
            double amount = order.optDouble("referPrice", 0);
            for (JSONObject a : backend.rows("orderParts", a -> a.optString("orderId").equals(order.optString("id")))) {
                amount += a.getInt("num") * backend.find("parts", "id", a.get("partId")).getDouble("price");
            }
            order.put("orderAmount", amount).put("state", "待支付").put("finishTime", Backend.now());
            return Backend.ok("");
        });
    }

    /** The matching parts, each with its type's name under "type" as searchPartsList answers it. */
    private static JSONArray parts(Backend backend, Predicate<JSONObject> match) throws Exception {
        JSONArray found = new JSONArray();
        for (JSONObject part : backend.rows("parts", match)) {
            found.put(new JSONObject(part.toString()).put("type", backend.find("partsTypes", "id", part.get("fid")).getString("name")));
        }
        return found;
    }
}
