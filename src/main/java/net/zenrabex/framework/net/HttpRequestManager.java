/*
 * Sends authenticated JSON GET, POST and PUT calls through a Volley queue to the configured host.
 * Each call first checks for an access token. Without one, asyncGetAccessTokenRequest fetches it
 * and then replays the original call by its method. Errors become localized NetworkException
 * messages, and expired tokens trigger refetches bounded by tokenRequestCounter. HTTP 426 opens
 * the update dialog once. GET replies outside the player search are cached under a "GET:"-prefixed
 * key and served before the network reply or when it fails. The token, counters and dialog flag
 * are shared instance state that the callbacks change.
 */
package net.zenrabex.framework.net;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.NetworkException;
import net.zenrabex.framework.exception.NotFoundException;
import net.zenrabex.framework.exception.VersionUpdateAlertDialogActivity;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.framework.utils.MD5Utils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.ResourceUtils;
import net.zenrabex.framework.utils.StringUtils;

import org.json.JSONObject;

public class HttpRequestManager {

    final static String TAG = HttpRequestManager.class.getSimpleName();

    @Inject
    RequestQueue requestQueue;

    @Inject
    SQLiteDatabase database;

    /**
     * At most this many token requests are sent between successful API responses; the error branch
     * of asyncGetAccessTokenRequest shows the count.
     */
    final static private int TOKEN_REQUEST_MAX_SIZE = 10;
    /**
     * This is how many offline GET failures are needed before the offline message shows; the
     * counter is incremented before the comparison.
     */
    final static private int CONNECTION_ERROR_DISPLAY_MAX_SIZE = 1;
    final static private String REQUEST_HEADER_KEY_OS = "os";
    final static private String REQUEST_HEADER_KEY_APP_VER = "appver";
    final static private String REQUEST_HEADER_KEY_PUBLISH_TOKEN = "ptoken";
    final static private String REQUEST_HEADER_KEY_IDENT = "ident";
    final static private String REQUEST_HEADER_KEY_ACCESS_TOKEN = "atoken";
    final static private String OS_NAME = "android";
    final static private String UNDER_SCORE = "_";
    final static private String TOKEN_METHOD = "/token";

    ApplicationContext context;
    /**
     * Empty until the first token response. Each request method checks it and fetches a token
     * first when it is empty, and createCommonHeader sends it as the atoken header.
     */
    String accessToken;
    private String host;
    /**
     * Counts token requests since the last successful API response; it is incremented before each
     * token fetch.
     */
    int tokenRequestCounter;
    int connectionErrorCounter;
    /**
     * Set once the update dialog has been launched, so later 426 replies do not open it again;
     * setOpenGooglePlay lets callers clear it.
     */
    private boolean openGooglePlay;

    public HttpRequestManager(ApplicationContext context) {
        this.context = context;
        this.host = ResourceUtils.getHost(context);
        resetTokenRequestCounter();
        resetConnectionErrorCounter();
        openGooglePlay = false;
    }

    public void setOpenGooglePlay(boolean openGooglePlay) {
        this.openGooglePlay = openGooglePlay;
    }

    /**
     * Fetches a token from host/token/<deviceId>. The parameter map goes in the headers slot of
     * JsonObjectRequest, so os, app version, pass phrase and device id travel as request headers.
     * On success it stores the token and resumes the call described by requestMethod, apiMethod
     * and apiParams. Only GET, POST and PUT are replayed; any other method value stores the token
     * and calls nothing. A GET is replayed through the two-argument asyncGetRequest, which reads
     * the cache.
     */
    final void asyncGetAccessTokenRequest(final int requestMethod,
                                          final String apiMethod,
                                          final Map<String, String> apiParams,
                                          final ResponseProcessor<JSONObject> processor) {

        // トークン用のパラメータを設定
        Map<String, String> parameters = new HashMap<String, String>();
        try {
            parameters.put(REQUEST_HEADER_KEY_OS, OS_NAME);
            parameters.put(REQUEST_HEADER_KEY_APP_VER, ResourceUtils.getVersionName(context));
            parameters.put(REQUEST_HEADER_KEY_PUBLISH_TOKEN, createPassPhrase());
            parameters.put(REQUEST_HEADER_KEY_IDENT, ResourceUtils.getDeviceId(context));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MD5が発生: ", e);
            throw new IllegalArgumentException(context.getString(R.string.error_token));
        }

        // アクセストークンリクエストを実行
        final StringBuilder builder = new StringBuilder(host).append(TOKEN_METHOD).append("/").append(ResourceUtils.getDeviceId(context));
        // Counting before queueing lets the limit check in the error listener include this
        // attempt. The first fetch makes the counter 1, and a retry at 9 makes it 10. A failure at
        // 10 then reports error_token, so ten token requests are sent in all.
        addTokenRequestCounter();
        requestQueue.add(new JsonObjectRequest(
                Request.Method.GET,
                builder.toString(),
                parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // optString yields an empty string when the key is missing. That leaves
                        // accessToken empty, so the replayed call fetches a token again and raises
                        // the counter.
                        String token = jsonObject.optString("token");
                        accessToken = token;
                        // The connection counter starts over after each token; the token counter
                        // only once the API answers, so a token that the API keeps refusing still
                        // reaches the limit.
                        resetConnectionErrorCounter();
                        switch (requestMethod) {
                            case Request.Method.GET:
                                asyncGetRequest(apiMethod, processor);
                                break;
                            case Request.Method.POST:
                                asyncPostRequest(apiMethod, apiParams, processor);
                                break;
                            case Request.Method.PUT:
                                asyncPutRequest(apiMethod, apiParams, processor);
                                break;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "GET-TOKEN REQUEST リクエスト時に例外が発生: ", error);
                        String message = "";
                        if (error instanceof NoConnectionError) {
                            message = context.getString(R.string.error_off_line);
                            addConnectionErrorCounter();
                        } else if (error instanceof AuthFailureError || error instanceof ServerError) {
                            if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
                                message = context.getString(R.string.error_token);
                            } else {
                                asyncGetAccessTokenRequest(requestMethod, apiMethod, apiParams, processor);
                                return;
                            }
                        } else if (error instanceof TimeoutError) {
                            message = context.getString(R.string.error_timeout);
                        } else {
                            message = context.getString(R.string.error_system);
                        }
                        processor.onError(new NetworkException(message));
                    }
                }
        ));
    }

    final void addConnectionErrorCounter() {
        this.connectionErrorCounter = this.connectionErrorCounter + 1;
    }

    public void resetConnectionErrorCounter() {
        this.connectionErrorCounter = 0;
    }

    private void addTokenRequestCounter() {
        this.tokenRequestCounter = this.tokenRequestCounter + 1;
    }

    final void resetTokenRequestCounter() {
        this.tokenRequestCounter = 0;
    }

    /**
     * For methods not containing "/players", a cached reply is delivered to processor at once and
     * the network request is still queued. The processor can therefore get onSuccess twice, first
     * with cached data and then with fresh data.
     */
    public void asyncGetRequest(final String method, final ResponseProcessor<JSONObject> processor) {

        // 認証のトークンがない場合は再取得する
        if (StringUtils.isEmpty(accessToken)) {
            asyncGetAccessTokenRequest(Request.Method.GET, method, null, processor);
            return;
        }

        if (!method.contains("/players")) {
            final String cacheJson = FileUtils.getInstance().getCacheJson("GET:" + method);
            if (!cacheJson.equals("")) {
                // An unparsable cache entry is only logged; the network request below still runs.
                try {
                    resetTokenRequestCounter();
                    processor.onSuccess(new JSONObject(cacheJson));
                } catch (Exception ex) {
                    MLog.e(ex.getMessage());
                }
            }
        }

        addRequestToQueue(method, processor);

    }

    /**
     * Queues an authenticated GET to host plus method. On success it delivers the reply, caches it
     * for methods outside the player search and clears both counters. On failure it first falls
     * back to any cached reply. Without one, it maps the error to a message, a token refetch or
     * the update dialog.
     */
    private void addRequestToQueue(final String method, final ResponseProcessor<JSONObject> processor) {
        requestQueue.add(new JsonObjectRequest(
                Request.Method.GET,
                createCommonUrl(method),
                createCommonHeader(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        processor.onSuccess(jsonObject);
                        if (!method.contains("/players")) {
                            FileUtils.getInstance().saveCacheFile(
                                    "GET:" + method,
                                    jsonObject.toString());
                        }
                        // A successful API reply ends a token retry streak, so the next expired
                        // token again gets the full ten token requests.
                        resetTokenRequestCounter();
                        resetConnectionErrorCounter();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "GET REQUEST リクエスト時に例外が発生: ", error);

                        // キャッシュがあれば表示する
                        String cacheJson = FileUtils.getInstance().getCacheJson("GET:" + method);
                        // A cached copy hides any network failure from the processor, including
                        // auth failures and 426.
                        if (!cacheJson.equals("")) {
                            try {
                                JSONObject json = new JSONObject(cacheJson);
                                processor.onSuccess(json);
                                resetConnectionErrorCounter();
                                return;
                            } catch (Exception ex) {
                                // A corrupt cache entry counts as a connection failure and is
                                // reported as a system error.
                                addConnectionErrorCounter();
                                processor.onError(new NetworkException(context.getString(R.string.error_system)));
                                return;
                            }
                        }

                        // 選手検索の場合はキャッシュがないと表示させない
                        if (method.contains("/players")) {
                            processor.onError(new NetworkException(context.getString(R.string.error_off_line)));
                            return;
                        }

                        // キャッシュがない場合のエラーコントロール
                        String message = "";
                        if (error instanceof TimeoutError) {
                            message = context.getString(R.string.error_timeout);
                        } else if (error instanceof NoConnectionError) {
                            // After the increment the counter is at least 1, so with the limit of
                            // 1 the offline message is shown.
                            addConnectionErrorCounter();
                            if (connectionErrorCounter < CONNECTION_ERROR_DISPLAY_MAX_SIZE) {
                                return;
                            }
                            message = context.getString(R.string.error_off_line);
                        } else if (error instanceof AuthFailureError) {
                            if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
                                message = context.getString(R.string.error_token);
                            } else {
                                asyncGetAccessTokenRequest(Request.Method.GET, method, null, processor);
                                return;
                            }
                        } else if (error instanceof ServerError) {
                            // ServerError is read for its status code. 404 gets a
                            // NotFoundException so callers can tell a missing resource apart, and
                            // 401 is handled like an auth failure.
                            if (error.networkResponse.statusCode == 404) {
                                message = context.getString(R.string.error_resource_not_found);
                                processor.onError(new NotFoundException(message));
                                return;
                            } else if (error.networkResponse.statusCode == 401) {
                                if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
                                    message = context.getString(R.string.error_token);
                                } else {
                                    asyncGetAccessTokenRequest(Request.Method.GET, method, null, processor);
                                    return;
                                }
                            } else if (error.networkResponse.statusCode == 426) {
                                // The processor receives no callback on this path; the update
                                // dialog is the only outcome.
                                shiftGooglePlay();
                                return;
                            } else {
                                message = context.getString(R.string.error_system);
                            }
                        } else {
                            message = context.getString(R.string.error_system);
                        }
                        processor.onError(new NetworkException(message));
                    }
                }
        ));
    }

    /**
     * With getFromCache false the cache is not read before the network call. addRequestToQueue
     * still falls back to the cache on failure. A missing token routes through the token fetch,
     * whose replay uses the cache-reading variant.
     */
    public void asyncGetRequest(final String method, final ResponseProcessor<JSONObject> processor, boolean getFromCache) {

        if (getFromCache) {
            asyncGetRequest(method, processor);
            return;
        }

        // 認証のトークンがない場合は再取得する
        if (StringUtils.isEmpty(accessToken)) {
            asyncGetAccessTokenRequest(Request.Method.GET, method, null, processor);
            return;
        }

        addRequestToQueue(method, processor);

    }

    /**
     * Sends params as the request body with the common headers. Replies are not cached, and a
     * success clears only the token counter, not the connection counter.
     */
    public void asyncPostRequest(final String method, final Map<String, String> params, final ResponseProcessor<JSONObject> processor) {

        // 認証のトークンがない場合は再取得する
        if (StringUtils.isEmpty(accessToken)) {
            asyncGetAccessTokenRequest(Request.Method.POST, method, params, processor);
            return;
        }

        requestQueue.add(new JsonObjectRequest(
                Request.Method.POST,
                createCommonUrl(method),
                createCommonHeader(),
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        resetTokenRequestCounter();
                        processor.onSuccess(jsonObject);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "POST REQUEST リクエスト時に例外が発生: ", error);
                        // AuthFailureError refetches the token until the limit; at the limit it is
                        // reported as a 401 below.
                        if (error instanceof AuthFailureError && tokenRequestCounter < TOKEN_REQUEST_MAX_SIZE) {
                            asyncGetAccessTokenRequest(Request.Method.POST, method, params, processor);
                            return;
                        }
                        String message = "";
                        // networkResponse can be null for errors without an HTTP reply, hence the
                        // null checks before each status code is read.
                        if (error instanceof NoConnectionError) {
                            message = context.getString(R.string.error_off_line);
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
                                message = context.getString(R.string.error_token);
                            } else {
                                asyncGetAccessTokenRequest(Request.Method.POST, method, params, processor);
                                return;
                            }
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            shiftGooglePlay();
                            return;
                        } else if (error instanceof TimeoutError) {
                            message = context.getString(R.string.error_timeout);
                        } else {
                            message = context.getString(R.string.error_system);
                        }
                        processor.onError(new NetworkException(message));
                    }
                }
        ));
    }

    /**
     * Same flow as asyncPostRequest with the PUT method; token refetches replay as PUT with the
     * same params.
     */
    public void asyncPutRequest(final String method, final Map<String, String> params, final ResponseProcessor<JSONObject> processor) {

        // 認証のトークンがない場合は再取得する
        if (StringUtils.isEmpty(accessToken)) {
            asyncGetAccessTokenRequest(Request.Method.PUT, method, params, processor);
            return;
        }

        requestQueue.add(new JsonObjectRequest(
                Request.Method.PUT,
                createCommonUrl(method),
                createCommonHeader(),
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        resetTokenRequestCounter();
                        processor.onSuccess(jsonObject);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "PUT REQUEST リクエスト時に例外が発生: ", error);
                        if (error instanceof AuthFailureError && tokenRequestCounter < TOKEN_REQUEST_MAX_SIZE) {
                            asyncGetAccessTokenRequest(Request.Method.PUT, method, params, processor);
                            return;
                        }
                        String message = "";
                        if (error instanceof NoConnectionError) {
                            message = context.getString(R.string.error_off_line);
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
                                message = context.getString(R.string.error_token);
                            } else {
                                asyncGetAccessTokenRequest(Request.Method.PUT, method, params, processor);
                                return;
                            }
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            shiftGooglePlay();
                            return;
                        } else if (error instanceof TimeoutError) {
                            message = context.getString(R.string.error_timeout);
                        } else {
                            message = context.getString(R.string.error_system);
                        }
                        processor.onError(new NetworkException(message));
                    }
                }
        ));
    }

    /**
     * For a device id D and server version V, the input is D_android_V, which MD5Utils.crypt turns
     * into the ptoken value.
     */
    private String createPassPhrase() throws NoSuchAlgorithmException {
        String passPhrase = ResourceUtils.getDeviceId(context) +
                UNDER_SCORE +
                OS_NAME +
                UNDER_SCORE +
                ResourceUtils.getServerVersion(context);
        return MD5Utils.crypt(passPhrase);
    }

    /**
     * Launches the version update dialog at most once while openGooglePlay stays true. Android
     * requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context that is not an
     * Activity.
     */
    final void shiftGooglePlay() {
        if (!openGooglePlay) {
            openGooglePlay = true;
            Intent intent = new Intent();
            intent.setClass(context, VersionUpdateAlertDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Built for each request, so a request carries the token current when it was created; a
     * request queued before a refetch still sends the old token.
     */
    private Map<String, String> createCommonHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(REQUEST_HEADER_KEY_OS, OS_NAME);
        headers.put(REQUEST_HEADER_KEY_APP_VER, ResourceUtils.getVersionName(context));
        headers.put(REQUEST_HEADER_KEY_IDENT, ResourceUtils.getDeviceId(context));
        headers.put(REQUEST_HEADER_KEY_ACCESS_TOKEN, accessToken);
        return headers;
    }

    /**
     * The method is appended as is, so it must supply any separator after host, as TOKEN_METHOD
     * does with its leading slash.
     */
    private String createCommonUrl(String method) {
        return new StringBuilder(host).append(method).toString();
    }

}
