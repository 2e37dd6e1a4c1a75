/* Backend stand-in (see Backend.java): the token, login, password reset and session endpoints. */
package backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class SessionApi {
    /** One token per client: the same client gets the same token back. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        backend.route("token", r -> {
            JSONObject token = new JSONObject();
            token.put("access_token", TOKENS.computeIfAbsent(r.get("client_id") + "\n" + r.get("client_secret"),
                    client -> UUID.randomUUID().toString()));
            token.put("token_type", "bearer");
            token.put("expires_in", 43199);
            token.put("scope", r.get("scope"));
            return token;
        });
        backend.route("login.do", r -> {
            JSONObject user = backend.find("users", "account", r.get("account"));
            if (user == null || !user.getString("passWord").equals(r.get("passWord"))) {
                return Backend.fail("账号或密码错误");
            }
            JSONObject object = new JSONObject(user.toString());
            object.remove("passWord");
            object.put("sessionId", backend.newSession(user.getString("id")));
            return Backend.ok(object);
        });
        backend.route("forgetPassWord.do", r -> {
            JSONObject user = backend.find("users", "account", r.get("account"));
            if (user == null) return Backend.fail("该手机号未注册");
            if (r.get("passWord").isEmpty()) return Backend.fail("新密码不能为空");
            user.put("passWord", r.get("passWord"));
            return Backend.ok("");
        });
        backend.route("getLogIsTrue.do", r -> {
            JSONObject user = r.user();
            if (user == null || !user.getString("id").equals(r.get("id"))) {
                return Backend.envelope("true", "-1", "登录超时，请重新登录", "");
            }
            return Backend.ok("");
        });
    }
}
