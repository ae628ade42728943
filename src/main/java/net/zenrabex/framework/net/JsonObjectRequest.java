/*
 * A Volley request that sends caller-supplied headers and form parameters and parses the reply
 * body as a JSONObject. The shorter constructors chain to the full one and fill absent maps with
 * empty HashMaps. parseNetworkResponse turns the raw reply into a JSONObject, and deliverResponse
 * hands it to the listener. Errors go to the ErrorListener passed to super.
 */
package net.zenrabex.framework.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> headers;
    private Map<String, String> params;

    public JsonObjectRequest(int method,
            String url,
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        this(method, url, new HashMap<String, String>(), responseListener, errorListener);
    }

    public JsonObjectRequest(int method,
            String url,
            Map<String, String> headers,
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        this(method, url, headers, new HashMap<String, String>(), responseListener, errorListener);
    }

    public JsonObjectRequest(int method,
            String url,
            Map<String, String> headers,
            Map<String, String> params,
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.headers = headers;
        this.params = params;
        // Replies may be stored in Volley's cache according to the cache headers parsed below. A
        // 30-second timeout with zero retries means each failure reaches the error listener after
        // a single attempt.
        setShouldCache(true);
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Merges Volley's base headers into the caller's own map, overwriting equal keys, and
        // returns that same map, so the caller's map is modified.
        headers.putAll(super.getHeaders());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map as the form body of POST and PUT requests; a GET sends no body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response declares. A body that is
            // not a JSON object becomes a ParseError, which reaches the error listener.
            String jsonString = new String(response.data, "UTF-8");
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(new JSONObject(jsonString), entry);
        } catch (UnsupportedEncodingException e) {
            Log.e(JsonObjectRequest.class.getSimpleName(), "例外発生", e);
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            Log.e(JsonObjectRequest.class.getSimpleName(), "例外発生", e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

}
