/* Backend stand-in (see Backend.java): the personal centre: the repairman's profile, avatar, password,
 * feedback, questions, earnings and customers; the shop's phone, order rewards and withdrawals. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

class PersonApi {
    static void register(Backend backend) {
        backend.route("getRepairD.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONObject seller = backend.find("users", "id", user.opt("belongs"));
            List<JSONObject> done = backend.rows("repairOrderCash", o -> o.optString("repairId").equals(user.optString("id")));
            double inc = 0;
            for (JSONObject o : done) inc += o.optDouble("actualPaymen", 0);
            JSONObject object = new JSONObject();
            for (String key : new String[]{"name", "phoneNumber", "region", "role", "sex", "url", "userCredit"}) {
                object.put(key, user.optString(key));
            }
            object.put("sellerName", seller == null ? "" : seller.optString("name"));
            object.put("inc", Backend.money(inc));
            object.put("orderC", done.size());
            object.put("orderJ", user.optInt("orderJ"));
            return Backend.ok(object);
        });
        backend.route("updateRepairD.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            if (r.get("name").trim().isEmpty() || r.get("phoneNumber").trim().isEmpty()) return Backend.fail("姓名和电话不能为空");
            user.put("name", r.get("name")).put("sex", r.get("sex")).put("phoneNumber", r.get("phoneNumber"));
            return Backend.ok("");
        });
        backend.route("updateRepairPortrait.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            byte[] picture = Base64.getMimeDecoder().decode(r.get("url"));
            if (picture.length == 0) return Backend.fail("图片不能为空");
            String name = "portrait_" + user.get("id") + "_" + (backend.uploads.size() + 1) + ".png";
            backend.uploads.put(name, picture);
            user.put("url", name);
            return Backend.ok(new JSONObject().put("url", name));
        });
        backend.route("updatePassWord.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            if (!user.getString("passWord").equals(r.get("oldPass"))) return Backend.fail("原始密码不正确");
            if (r.get("newPass").isEmpty()) return Backend.fail("新密码不能为空");
            user.put("passWord", r.get("newPass"));
            endSessions(backend, user);
            return Backend.ok(new JSONObject().put("id", user.get("id")).put("account", user.get("account")));
        });
        backend.route("getSellerPH.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            return Backend.ok(new JSONObject().put("sellerPH", user.optString("phoneNumber")));
        });
        backend.route("updateSellerPH.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            String phone = r.get("newNo").trim();
            if (!phone.matches("1\\d{10}")) return Backend.fail("手机号格式不正确");
            JSONObject other = backend.find("users", "account", phone);
            if (other != null && other != user) return Backend.fail("该手机号已注册");
            // type 1 (no code to the old phone): idcard holds the number of the shop's bound bank card
            JSONObject card = backend.find("bankCards", "userId", user.get("id"));
            if (r.get("type").equals("1") && (card == null || !r.get("idcard").equals(card.getString("cardNumber")))) {
                return Backend.fail("银行卡号不正确");
            }
            user.put("phoneNumber", phone).put("account", phone);
            endSessions(backend, user);
            return Backend.envelope("true", "1", "手机号修改成功，请重新登录", "");
        });
        backend.route("jsonpAddFeedback.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            if (r.get("content").trim().isEmpty()) return Backend.fail("反馈内容不能为空");
            if (r.get("content").length() > 200) return Backend.fail("反馈内容不能超过200字");
            return Backend.ok(backend.insert("feedbacks", new JSONObject().put("userId", user.getInt("id"))
                    .put("role", r.get("role")).put("content", r.get("content")).put("feedbackTime", Backend.now())
                    .put("reply", "").put("replyTime", "").put("state", 0)));
        });
        backend.route("findFeedbackRD.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            List<JSONObject> list = backend.rows("feedbacks", f -> f.optString("userId").equals(user.optString("id")));
            list.sort((a, b) -> b.optString("feedbackTime").compareTo(a.optString("feedbackTime")));
            JSONArray page = page(list, r);
            return Backend.ok(page.length() == 0 ? new JSONObject() : new JSONObject().put("Feedback", page));
        });
        backend.route("findDoubtLink.do", r -> {
            if (r.user() == null) return Backend.expired();
            JSONObject link = backend.find("doubtLinks", "role", r.get("role"));
            return Backend.ok(link == null ? new JSONObject() : new JSONObject().put("link", link.getString("link")));
        });
        backend.route("getRepairOrderCash.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            List<JSONObject> list = backend.rows("repairOrderCash", o -> o.optString("repairId").equals(user.optString("id"))
                    && (r.get("term").isEmpty() || o.optString("state").equals(r.get("term")))
                    && (r.get("tj").isEmpty() || o.optString("actualCash").equals(r.get("tj")))
                    && o.optString("completeTime").compareTo(r.get("startTime")) >= 0);
            list.sort((a, b) -> b.optString("completeTime").compareTo(a.optString("completeTime")));
            double inc = 0;
            for (JSONObject o : list) inc += o.optDouble("actualPaymen", 0);
            JSONArray page = page(list, r);
            for (int i = 0; i < page.length(); i++) {
                page.getJSONObject(i).put("repairName", user.optString("name")).put("repairPhoneNumber", user.optString("phoneNumber"));
            }
            return Backend.ok(new JSONObject().put("inc", Backend.money(inc)).put("orderIncomeNum", page));
        });
        backend.route("jsonpFindSellerMoney.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
            return Backend.ok(new JSONObject()
                    .put("allMoney", sum(backend.rows("orderRewards", mine(user))))
                    .put("dtxMoney", sum(awaiting(backend, user)))
                    .put("monthMoney", sum(backend.rows("orderRewards", mine(user).and(o -> o.optString("createTime").startsWith(month))))));
        });
        backend.route("jsonpFindMoneyMx.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            List<JSONObject> list = r.get("type").equals("2") ? awaiting(backend, user)
                    : backend.rows("orderRewards", mine(user).and(o -> o.optString("withdrawalId").equals(r.get("id"))));
            JSONArray items = new JSONArray();
            for (JSONObject o : list) items.put(new JSONObject().put("name", o.getString("name")).put("money", Backend.money(o.optDouble("money"))));
            return Backend.ok(new JSONObject().put("list", items));
        });
        backend.route("jsonpFindTixianList.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONObject card = backend.find("bankCards", "userId", user.get("id"));
            if (card == null) return Backend.envelope("true", "1", "未绑定银行卡", new JSONObject());
            return Backend.envelope("true", "0", "操作成功", new JSONObject().put("dtxMoney", Backend.money(sum(awaiting(backend, user))))
                    .put("cardNumber", card.getString("cardNumber")).put("cardName", card.getString("cardName"))
                    .put("bank", card.getString("bank")));
        });
        backend.route("jsonpTixianMoney.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            if (backend.find("bankCards", "userId", user.get("id")) == null) return Backend.fail("请先绑定银行卡");
            List<JSONObject> list = awaiting(backend, user);
            double total = sum(list);
            if (total <= 0) return Backend.fail("没有可提现的金额");
            double asked;
            try {
                asked = Double.parseDouble(r.get("money"));
            } catch (NumberFormatException e) {
                return Backend.fail("提现金额不正确");
            }
            if (Math.abs(asked - total) > 0.005) return Backend.fail("提现金额不正确");
            JSONObject withdrawal = backend.insert("rewardWithdrawals", new JSONObject().put("userId", user.getInt("id"))
                    .put("money", total).put("createTime", Backend.now()).put("flag", "0"));
            for (JSONObject o : list) o.put("withdrawalId", withdrawal.getInt("id"));
            return Backend.envelope("true", "1", "提现申请已提交，金额 " + Backend.money(total) + " 元，请等待审核", "");
        });
        backend.route("jsonpFindSellerMoneyList.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            List<JSONObject> list = backend.rows("rewardWithdrawals", mine(user));
            list.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
            JSONArray items = new JSONArray();
            for (JSONObject o : list) {
                items.put(new JSONObject().put("id", o.get("id")).put("flag", o.getString("flag"))
                        .put("money", Backend.money(o.optDouble("money"))).put("createTime", o.getString("createTime")));
            }
            return Backend.ok(new JSONObject().put("list", items));
        });
        backend.route("findCustomerUR.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            String search = r.get("xx").trim();
            List<JSONObject> list = backend.rows("customers", c -> c.optString("repairId").equals(user.optString("id"))
                    && (c.optString("name").contains(search) || c.optString("phoneNumber").contains(search)));
            JSONArray page = page(list, r);
            return Backend.ok(page.length() == 0 ? new JSONObject() : new JSONObject().put("customer", page));
        });
        backend.route("updateCustomerUR.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONObject customer = backend.find("customers", "id", r.get("id"));
            // else one of the shop's own list
            if (customer == null) customer = backend.find("sellerCustomers", "id", r.get("id"));
            if (customer == null || !(customer.optString("repairId").equals(user.optString("id"))
                    || customer.optString("belongs").equals(user.optString("id"))
                    || customer.optString("managerId").equals(user.optString("id")))) {
                return Backend.fail("客户不存在");
            }
            if (r.get("name").trim().isEmpty()) return Backend.fail("姓名不能为空");
            for (String key : new String[]{"name", "sex", "vehicleBrand", "vehicleModel", "batteryModel", "buyTime"}) {
                customer.put(key, r.get(key));
            }
            return Backend.ok("");
        });
    }


    /** Copies of the rows of the requested page (page from 1, pageSize rows). */
    private static JSONArray page(List<JSONObject> list, Backend.Request r) throws JSONException {
        JSONArray page = new JSONArray();
        for (JSONObject row : Backend.page(list, r)) page.put(new JSONObject(row.toString()));
        return page;
    }

    private static Predicate<JSONObject> mine(JSONObject user) {
        return o -> o.optString("userId").equals(user.optString("id"));
    }

    /** The user's order rewards not yet taken into a withdrawal. */
    private static List<JSONObject> awaiting(Backend backend, JSONObject user) throws JSONException {
        return backend.rows("orderRewards", mine(user).and(o -> o.optInt("withdrawalId") == 0));
    }

    private static double sum(List<JSONObject> list) {
        double total = 0;
        for (JSONObject o : list) total += o.optDouble("money", 0);
        return Math.round(total * 100) / 100.0;
    }

    /** A changed password or phone ends every live session of the user. */
    private static void endSessions(Backend backend, JSONObject user) {
        Iterator<String> ids = backend.sessions.values().iterator();
        while (ids.hasNext()) {
            if (ids.next().equals(user.optString("id"))) ids.remove();
        }
    }
}
