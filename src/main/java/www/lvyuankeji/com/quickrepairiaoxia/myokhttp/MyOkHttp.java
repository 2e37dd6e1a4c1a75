package www.lvyuankeji.com.quickrepairiaoxia.myokhttp;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;

/**
 * Entry of the requests: new MyOkHttp().post().url(..).params(..).tag(..).enqueue(handler).
 * Every instance shares one OkHttpClient; cancel(tag) drops the tag's pending requests, whose handlers are then not called.
 */
public class MyOkHttp {
    /**
     * One client for every instance, so all requests share its connection pool and dispatcher. The
     * call set below is static for the same reason: cancel(tag) on any instance reaches calls
     * started from another.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();
    /** Each call from its enqueue until its handler's turn on the main thread, so that cancel(tag) reaches it. */
    private static final Set<Call> calls = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    /**
     * tag must not be null. Iterating a synchronized set needs its lock held by hand; otherwise
     * enqueue or deliver could change the set mid-loop.
     */
    public void cancel(Object tag) {
        synchronized (calls) {
            for (Call call : calls) {
                if (tag.equals(call.request().tag())) call.cancel();
            }
        }
    }

    public Set<Call> getCalls() {
        return calls;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
