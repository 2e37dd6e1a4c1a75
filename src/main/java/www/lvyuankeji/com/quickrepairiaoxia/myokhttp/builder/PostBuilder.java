package www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;

/**
 * POST of the params as a form; the JSON answer goes to the handler on the main thread.
 */
public class PostBuilder extends OkHttpRequestBuilder<PostBuilder> {

    public PostBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    @Override
    public void enqueue(final JsonResponseHandler responseHandler) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(backendUrl(url)).post(body.build()).tag(tag).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        myOkHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(mainHandler, call, () -> responseHandler.onFailure(0, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    deliver(mainHandler, call, () -> responseHandler.onFailure(code, "fail status=" + code));
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(text);
                    deliver(mainHandler, call, () -> responseHandler.onSuccess(code, json));
                } catch (JSONException e) {
                    deliver(mainHandler, call, () -> responseHandler.onFailure(code, "fail parse jsonobject, body=" + text));
                }
            }
        });
    }

    /** Runs the handler on the main thread unless the call was cancelled by then. */
    private static void deliver(Handler mainHandler, Call call, Runnable handler) {
        MyOkHttp.delivering.add(call);
        mainHandler.post(() -> {
            MyOkHttp.delivering.remove(call);
            if (!call.isCanceled()) handler.run();
        });
    }

    /**
     * The system property quickrepair.backend (e.g. http://127.0.0.1:8080), when set, takes the place of
     * scheme, host and port of an http(s) url, a request's or a picture's; the path stays.
     */
    public static String backendUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        String backend = System.getProperty("quickrepair.backend");
        if (backend == null || backend.isEmpty() || httpUrl == null) {
            return url;
        }
        HttpUrl base = HttpUrl.get(backend);
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
