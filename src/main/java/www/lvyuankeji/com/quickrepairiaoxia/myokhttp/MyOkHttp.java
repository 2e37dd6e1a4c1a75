package www.lvyuankeji.com.quickrepairiaoxia.myokhttp;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;

/**
 * Entry of the requests: new MyOkHttp().post().url(..).params(..).tag(..).enqueue(handler).
 * Every instance shares one OkHttpClient; cancel(tag) drops the tag's pending requests, whose handlers are then not called.
 */
public class MyOkHttp {
    private static final OkHttpClient okHttpClient = new OkHttpClient();
    /** Calls whose answer is in but not yet handed to the main thread's handler: no longer the dispatcher's. */
    public static final Set<Call> delivering = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    public void cancel(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : delivering) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
