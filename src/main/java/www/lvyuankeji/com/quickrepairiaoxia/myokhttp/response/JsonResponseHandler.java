package www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response;

import org.json.JSONObject;

/**
 * Answer of a request, called on the main thread: the parsed JSON, or the failure (status 0 when no
 * answer came).
 */
public abstract class JsonResponseHandler {

    public abstract void onSuccess(int statusCode, JSONObject response);

    /**
     * statusCode is 0 when no answer arrived, otherwise the HTTP status. error_msg holds the
     * exception text, or a reason with the status or the body.
     */
    public abstract void onFailure(int statusCode, String error_msg);
}
