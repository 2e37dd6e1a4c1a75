/* Backend stand-in (see Backend.java): the merchant's centre: shop profile, staff, bank card, revenue and
 * withdrawals, customers, loan payments and complaints. A merchant's own records carry its user id as
 * managerId/sellerId; its shop record has an id of its own (the sellerId the profile answers). */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class MerchantApi {
    private static final String[] STAFF_FIELDS = {"account", "belongs", "cashCommission", "commissionRatio",
            "listNumber", "managerId", "partsProfitRatio", "passWord", "phoneNumber", "refusedCount", "region",
            "repairName", "role", "url", "sex", "successCount", "turnover", "userCredit"};

    static void register(Backend backend) {
        backend.route("jsonpfindSellerThreeFromSeller.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject shop = backend.find("sellers", "managerId", r.get("managerId"));
            if (shop == null) return Backend.ok(new JSONObject());
            int success = 0, refused = 0;
            for (JSONObject staff : backend.rows("sellerStaff", s -> s.optString("managerId").equals(r.get("managerId")))) {
                success += staff.optInt("successCount");
                refused += staff.optInt("refusedCount");
            }
            return Backend.ok(new JSONObject().put("successCount", success).put("refusedCount", refused)
                    .put("score", shop.getString("score")).put("name", shop.getString("sellerName"))
                    .put("url", shop.getString("url")));
        });
        backend.route("jsonpFindMineFromSeller.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject shop = backend.find("sellers", "managerId", r.get("managerId"));
            return Backend.ok(shop == null ? new JSONObject() : shopView(shop));
        });
        backend.route("jsonpUpdateMineFromSeller.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject shop = backend.find("sellers", "managerId", r.get("managerId"));
            if (shop == null || !shop.getString("id").equals(r.get("sellerId"))) return Backend.fail("店铺不存在");
            shop.put("sellerName", r.get("sellerName")).put("phoneNumber", r.get("phoneNumber"))
                    .put("startTime", r.get("startTime")).put("endTime", r.get("endTime"));
            if (!r.get("url").isEmpty()) {
                String name = "seller_" + shop.getString("id") + "_" + System.nanoTime() + ".png";
                backend.uploads.put(name, Base64.getMimeDecoder().decode(r.get("url")));
                shop.put("url", name);
            }
            return Backend.ok(shopView(shop));
        });
        backend.route("updateSeller.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONObject shop = backend.find("sellers", "managerId", r.get("id"));
            if (shop == null) return Backend.fail("店铺不存在");
            shop.put("startTime", r.get("businessHours")).put("endTime", r.get("endtime"));
            // the manager's duty hours, as getUserOrderState answers them
            user.put("at", r.get("businessHours")).put("et", r.get("endtime"));
            return Backend.ok("");
        });

        backend.route("findBankCard.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject card = backend.find("bankCards", "userId", r.get("sellerId"));
            return Backend.ok(card == null ? new JSONObject() : new JSONObject().put("cardName", card.getString("cardName"))
                    .put("bank", card.getString("bank")).put("cardNumber", card.getString("cardNumber")));
        });
        backend.route("jsonpAddBankCard.do", r -> saveCard(backend, r, true));
        backend.route("jsonpUpdateBankCard.do", r -> saveCard(backend, r, false));

        backend.route("jsonpFindMineRepairFromSeller.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject shop = backend.find("sellers", "managerId", r.get("managerId"));
            List<JSONObject> staff = backend.rows("sellerStaff", s -> s.optString("managerId").equals(r.get("managerId")));
            JSONArray list = new JSONArray();
            for (JSONObject s : Backend.page(staff, r)) {
                JSONObject row = new JSONObject().put("repairId", s.getString("id"));
                for (String field : STAFF_FIELDS) row.put(field, s.get(field));
                list.put(row);
            }
            return Backend.ok(new JSONObject().put("maxCount", shop == null ? 0 : shop.getInt("maxCount"))
                    .put("peopleCount", String.valueOf(staff.size())).put("list", list));
        });
        backend.route("jsonpAddMineRepairFromSeller.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject shop = backend.find("sellers", "managerId", r.get("managerId"));
            if (shop == null) return Backend.fail("店铺不存在");
            if (backend.rows("sellerStaff", s -> s.optString("managerId").equals(r.get("managerId"))).size()
                    >= shop.getInt("maxCount")) return refuse("员工人数已达上限，请先申请名额");
            if (!r.get("phoneNumber").matches("1[3-9]\\d{9}")) return refuse("手机号码格式有误");
            if (backend.find("sellerStaff", "account", r.get("account")) != null
                    || backend.find("users", "account", r.get("account")) != null) return refuse("该账号已存在");
            JSONObject staff = new JSONObject().put("managerId", r.get("managerId")).put("belongs", shop.getString("sellerName"))
                    .put("region", shop.getString("region")).put("url", "").put("successCount", 0).put("refusedCount", 0)
                    .put("turnover", "0.00").put("userCredit", "100").put("cashCommission", "0")
                    .put("commissionRatio", "0").put("partsProfitRatio", "0").put("listNumber", "0");
            for (String field : new String[]{"repairName", "sex", "phoneNumber", "role", "account", "passWord"}) {
                staff.put(field, r.get(field));
            }
            backend.insert("sellerStaff", staff);
            return Backend.ok(staff);
        });
        backend.route("jsonpUpdateMineRepairFromSeller.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject staff = backend.find("sellerStaff", "id", r.get("repairId"));
            if (staff == null || !staff.optString("managerId").equals(r.get("managerId"))) return refuse("员工不存在");
            if (!r.get("phoneNumber").matches("1[3-9]\\d{9}")) return refuse("手机号码格式有误");
            staff.put("repairName", r.get("repairName")).put("sex", r.get("sex")).put("phoneNumber", r.get("phoneNumber"));
            if (!r.get("passWord").isEmpty()) staff.put("passWord", r.get("passWord"));
            return Backend.ok(staff);
        });
        // the employee leaves the shop's staff
        backend.route("jsonpDeleteMineRepairFromSeller.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONArray staff = backend.table("sellerStaff");
            for (int i = 0; i < staff.length(); i++) {
                JSONObject s = staff.getJSONObject(i);
                if (s.getString("id").equals(r.get("repairId")) && s.optString("managerId").equals(user.getString("id"))) {
                    staff.remove(i);
                    return Backend.ok("");
                }
            }
            return Backend.fail("员工不存在");
        });
        backend.route("jsonpaddShenqingfromSePNum.do", r -> {
            if (r.user() == null) return Backend.expired();
            if (r.getInt("num", 0) <= 0) return Backend.fail("申请人数有误");
            return Backend.ok(backend.insert("staffApplications", new JSONObject().put("managerId", r.get("managerId"))
                    .put("num", r.getInt("num", 0)).put("state", "0").put("applyTime", Backend.now())));
        });

        backend.route("getSellerRepairD.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONArray rep = new JSONArray();
            for (JSONObject s : backend.rows("sellerStaff", s -> s.optString("managerId").equals(r.get("sellerId")))) {
                rep.put(new JSONObject().put("id", s.getString("id")).put("name", s.getString("repairName")));
            }
            return Backend.ok(new JSONObject().put("rep", rep));
        });
        backend.route("getSellerOrderCash.do", r -> {
            if (r.user() == null) return Backend.expired();
            List<JSONObject> all = backend.rows("sellerIncome", o -> o.optString("sellerId").equals(r.get("sellerId")));
            double cash = 0, inc = 0;
            for (JSONObject o : all) {
                inc += o.getDouble("orderAmount");
                if (o.getString("state").equals("4")) cash += o.getDouble("orderAmount");
            }
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject o : all) {
                if (!r.get("repairId").isEmpty() && !r.get("repairId").equals("0") && !o.getString("repairId").equals(r.get("repairId"))) continue;
                if (!r.get("term").isEmpty() && !o.getString("state").equals(r.get("term"))) continue;
                if (!r.get("tj").isEmpty() && !o.getString("actualCash").equals(r.get("tj"))) continue;
                if (o.getString("completeTime").compareTo(r.get("startTime")) < 0) continue;
                shown.add(o);
            }
            return Backend.ok(new JSONObject().put("cash", Backend.money(cash)).put("inc", Backend.money(inc))
                    .put("orderIncomeNum", new JSONArray(Backend.page(shown, r))));
        });
        backend.route("addApplyCash.do", r -> {
            if (r.user() == null) return Backend.expired();
            if (backend.find("bankCards", "userId", r.get("sellerId")) == null) return Backend.fail("请先绑定银行卡");
            double cash = 0;
            List<JSONObject> pending = backend.rows("sellerIncome",
                    o -> o.optString("sellerId").equals(r.get("sellerId")) && o.optString("state").equals("4"));
            for (JSONObject o : pending) cash += o.getDouble("orderAmount");
            if (cash == 0 || Math.abs(cash - Double.parseDouble(r.get("applyCash"))) > 0.005) {
                return Backend.fail("提现金额有误");
            }
            for (JSONObject o : pending) o.put("state", "5");
            return Backend.ok(backend.insert("cashApplications", new JSONObject().put("sellerId", r.get("sellerId"))
                    .put("applyCash", Backend.money(cash)).put("applyTime", Backend.now()).put("operation", "提现").put("state", 0)));
        });
        backend.route("applyCashRecord.do", r -> {
            if (r.user() == null) return Backend.expired();
            List<JSONObject> records = backend.rows("cashApplications", a -> a.optString("sellerId").equals(r.get("sellerId")));
            records.sort((a, b) -> b.optString("applyTime").compareTo(a.optString("applyTime")));
            JSONArray list = new JSONArray();
            for (JSONObject a : Backend.page(records, r)) {
                list.put(new JSONObject().put("applyCash", a.getString("applyCash")).put("applyTime", a.getString("applyTime"))
                        .put("operation", a.getString("operation")).put("state", a.getInt("state")));
            }
            return Backend.ok(list.length() == 0 ? new JSONObject() : new JSONObject().put("orderIncomeNum", list));
        });

        backend.route("jsonpfindMineCustomerFromSeller.do", r -> {
            if (r.user() == null) return Backend.expired();
            String search = r.get("xx").trim();
            List<JSONObject> found = backend.rows("sellerCustomers", c -> c.optString("managerId").equals(r.get("managerId"))
                    && (c.optString("name").contains(search) || c.optString("phoneNumber").contains(search)));
            return Backend.ok(new JSONObject().put("list", new JSONArray(Backend.page(found, r))));
        });

        backend.route("findLoanList.do", r -> {
            if (r.user() == null) return Backend.expired();
            List<JSONObject> found = backend.rows("loans", l -> l.optString("sellerId").equals(r.get("sellerId"))
                    && (r.get("state").isEmpty() || l.optString("state").equals(r.get("state")))
                    && (r.get("sign").isEmpty() || l.optString("sign").equals(r.get("sign")))
                    && l.optString("paymentTime").compareTo(r.get("startTime")) >= 0);
            List<JSONObject> shown = Backend.page(found, r);
            return Backend.ok(shown.isEmpty() ? new JSONObject() : new JSONObject().put("LoanList", new JSONArray(shown)));
        });

        backend.route("findComplaint.do", r -> {
            if (r.user() == null) return Backend.expired();
            List<JSONObject> found = backend.rows("complaints", c -> c.optString("sellerId").equals(r.get("sellerId")));
            List<JSONObject> shown = Backend.page(found, r);
            return Backend.ok(shown.isEmpty() ? new JSONObject() : new JSONObject().put("Complaint", new JSONArray(shown)));
        });
        backend.route("jsonpUpdateComplaint.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject complaint = backend.find("complaints", "id", r.get("id"));
            if (complaint == null || !complaint.optString("sellerId").equals(r.user().getString("id"))) {
                return Backend.fail("投诉不存在");
            }
            if (r.get("reply").isEmpty()) return Backend.fail("回复内容不能为空");
            complaint.put("reply", r.get("reply")).put("state", "1");
            return Backend.ok(complaint);
        });
    }

    /** Binds a card (adding) or changes the bound one. */
    private static JSONObject saveCard(Backend backend, Backend.Request r, boolean adding) throws JSONException {
        if (r.user() == null) return Backend.expired();
        if (r.get("cardName").isEmpty() || r.get("bank").isEmpty() || r.get("cardNumber").isEmpty()) {
            return Backend.fail("银行卡信息不完整");
        }
        JSONObject card = backend.find("bankCards", "userId", r.get("sellerId"));
        if (adding && card != null) return Backend.fail("已绑定银行卡");
        if (!adding && card == null) return Backend.fail("尚未绑定银行卡");
        if (card == null) card = backend.insert("bankCards", new JSONObject().put("userId", r.get("sellerId")));
        card.put("cardName", r.get("cardName")).put("bank", r.get("bank")).put("cardNumber", r.get("cardNumber"));
        return Backend.ok(card);
    }

    /** Answered, but refused: the screens that compare jsonpCode show the message. */
    private static JSONObject refuse(String message) throws JSONException {
        return Backend.envelope("true", "0", message, "");
    }

    private static JSONObject shopView(JSONObject shop) throws JSONException {
        JSONObject view = new JSONObject().put("sellerId", shop.getString("id"));
        for (String field : new String[]{"sellerName", "address", "region", "phoneNumber", "startTime", "endTime", "url"}) {
            view.put(field, shop.getString(field));
        }
        return view;
    }

}
