/* Backend stand-in (see Backend.java): the main screen's endpoints: version check, an order by id for a message, location upload. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class MainApi {
    static void register(Backend backend) {
        backend.route("checkEdition.do", r -> {
            JSONArray editions = backend.table("editions");
            JSONObject latest = null;
            for (int i = 0; i < editions.length(); i++) {
                JSONObject edition = editions.getJSONObject(i);
                if (latest == null || compare(edition.getString("version"), latest.getString("version")) > 0) latest = edition;
            }
            if (latest == null) return Backend.fail("暂无版本信息");
            JSONObject object = new JSONObject();
            boolean newer = compare(latest.getString("version"), r.get("version")) > 0;
            object.put("code", newer ? "1" : "0");
            object.put("force", newer ? latest.getString("force") : "0");
            object.put("version", latest.getString("version"));
            object.put("link", latest.getString("link"));
            object.put("remark", latest.getString("remark"));
            return Backend.ok(object);
        });
        backend.route("jsonpAddUserTrack.do", r -> {
            JSONObject user = r.user();
            if (user == null) return Backend.expired();
            JSONObject track = new JSONObject();
            track.put("userId", user.getString("id"));
            track.put("latitude", r.get("latitude"));
            track.put("longitude", r.get("longitude"));
            track.put("time", System.currentTimeMillis());
            return Backend.ok(backend.insert("user_tracks", track));
        });
    }

    /** Dotted version numbers compared part by part ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
