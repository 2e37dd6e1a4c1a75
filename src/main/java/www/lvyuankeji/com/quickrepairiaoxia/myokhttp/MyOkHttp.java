package www.lvyuankeji.com.quickrepairiaoxia.myokhttp;

import okhttp3.OkHttpClient;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;

/**
 * Entry of the requests: new MyOkHttp().post().url(..).params(..).tag(..).enqueue(handler).
 * Every instance shares one OkHttpClient.
 */
public class MyOkHttp {
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
