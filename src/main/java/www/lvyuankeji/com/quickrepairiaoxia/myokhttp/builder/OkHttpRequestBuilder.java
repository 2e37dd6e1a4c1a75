/*
 * Each setter only stores its argument and returns this, cast to the concrete builder, so calls
 * chain without casts. A later call overwrites an earlier one, and fields never set stay null.
 * enqueue builds and sends the request from those fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder;

import java.util.Map;

import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;

/**
 * What every request has: url, form params and a tag; T is the concrete builder.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected MyOkHttp myOkHttp;
    protected String url;
    protected Map<String, String> params;
    protected Object tag;

    public OkHttpRequestBuilder(MyOkHttp myOkHttp) {
        this.myOkHttp = myOkHttp;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * Subclasses read url, params and tag here, so every setter must be called before this one.
     */
    public abstract void enqueue(JsonResponseHandler responseHandler);
}
