/*
 * Runs one JSON HTTP call per instance against the clients API and reports the outcome to a
 * ResultCallback. A subclass constructor calls attachContext, sets the request fields, adds
 * endpoint-specific texts to messages, then calls start. start fills in default texts and calls
 * execute, which gets a token first unless noAuth is set. performRequest then checks the status
 * code and posts deliverSuccess, deliverLocation or deliverError to the UI thread. On an
 * authenticated call, a 403 instead refreshes the token and re-runs execute through RetryListener.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import device.DeviceIdentifier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base for all client API calls. A subclass sets method, endpoint, body and flags, then calls
 * start(). The request runs on a worker thread, and results come back on the activity's UI
 * thread.
 */
abstract public class ApiRequest {

    /**
     * Compared with the literal "DELETE" and passed to the builder as it is, so it must be an
     * upper-case verb such as the constants below.
     */
    protected String httpMethod;
    protected String endpoint;

    /**
     * Set only by start; every delivery path checks it for null.
     */
    protected ResultCallback callback;
    /**
     * When true, no token is fetched, no Authorization header is sent, and a 403 is reported as an
     * error instead of refreshing the token.
     */
    protected boolean noAuth;
    // when set, the Location header is delivered instead of the response body
    protected boolean returnLocation = false;

    /**
     * Read from TokenManager's cache in execute before the worker thread starts.
     */
    private String authToken;
    protected String body;

    /**
     * activity and context are set together by attachContext: activity serves runOnUiThread and
     * getString, and context serves TokenManager and toasts.
     */
    private Activity activity;
    /**
     * Only overwritten when a response carries a Location header.
     */
    private String location;
    private Context context;

    final String postMethod = "POST";
    final String getMethod = "GET";
    final String patchMethod = "PATCH";
    final String putMethod = "PUT";
    final String deleteMethod = "DELETE";

    /**
     * Reported for any exception thrown while building, sending or parsing a request.
     */
    final int networkErrorCode = -201;
    final int unknownErrorCode = -202;

    public interface ResultCallback {
        void onError(int errorCode, String errorMessage);

        void onSuccess(String body);
    }

    /**
     * Maps status or internal codes to user text for deliverError; subclasses add entries before
     * start, and start only fills codes still missing.
     */
    SparseArray messages = new SparseArray<>();

    public static String getHost() {
        return "panoview.example";
    }

    // The system property ixrevel.api (e.g. http://127.0.0.1:8080) replaces the scheme and host.
    public static String getBaseUrl() {
        return System.getProperty("ixrevel.api", "https://api." + getHost()) + "/clients";
    }

    public static String getUploadUrl() {
        // Uses the same ixrevel.api override as getBaseUrl, so setting it points both the API and
        // uploads at one host, with /upload in place of /clients.
        return System.getProperty("ixrevel.api", "https://cdn." + "panoview.example") + "/upload";
    }

    /**
     * Package-private so RetryListener and the token callback below can re-run the same request.
     * With a cached token or noAuth it starts the worker thread at once; otherwise it asks
     * TokenManager for a token and returns.
     */
    final void execute() {
        if (!noAuth) {
            authToken = TokenManager.getCachedToken(context);
            if (TextUtils.isEmpty(authToken)) {
                // no token yet: fetch one first, then run the request
                new TokenManager().requestToken(context, null, null, false,
                        new ResultCallback() {
                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                // the request cannot run without a token: its caller gets the failure
                                if (callback != null)
                                    callback.onError(errorCode, errorMessage == null ? "" : errorMessage);
                            }

                            @Override
                            public void onSuccess(String body) {
                                // Runs execute again, so the cache is checked a second time before
                                // any request is sent.
                                execute();
                            }
                        });
                // Without this return the request would also run now with an empty token.
                return;
            }
        }
        // OkHttp's execute blocks, so the call cannot run on the UI thread.
        new Thread(() -> performRequest()).start();
    }

    /**
     * deliverError calls the callback and shows a toast, so it is posted from the worker thread to
     * the UI thread.
     */
    private void postError(int errorCode, String message) {
        activity.runOnUiThread(() -> deliverError(errorCode, message));
    }

    private void deliverLocation() {
        if (callback != null) {
            callback.onSuccess(location);
        }
    }

    private void deliverSuccess(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    private void performRequest() {
        String responseText;

        // Redirects are not followed, so a 3xx response reaches the checks below with its Location
        // header intact for returnLocation requests.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .followRedirects(false)
                .followSslRedirects(false)
                .build();

        try {
            RequestBody body;
            if (!TextUtils.isEmpty(this.body))
                body = RequestBody.create(this.body, MediaType.parse("application/json"));
            else
                body = null;

            String serverURL = getBaseUrl() + "/" + endpoint;

            Request.Builder builder = new Request.Builder()
                    .url(serverURL);
            // noAuth requests send no Authorization header, and they skip the token fetch in
            // execute.
            if (!noAuth)
                builder.addHeader("Authorization", "Bearer " + authToken);
            // GET requests carry no body, so method() is skipped and the builder's default GET
            // applies; DELETE is set here and set again with the body if there is one.
            if (httpMethod.equals("DELETE"))
                builder.delete(body);
            if (body != null)
                builder.method(httpMethod, body);

            Request req = builder.build();
            Response response = client.newCall(req).execute();
            responseText = response.body().string();
            int responseCode = response.code();

            Log.e("xxx", ">> " + httpMethod + " >> " + serverURL + " >> " + responseCode + " >> " + responseText);

            if (response.header("Location") != null)
                location = response.header("Location");

            // The order of these checks matters. 403 and 500 are handled before returnLocation,
            // and returnLocation wins over the 2xx test for any status below 400.
            if (responseCode == 403) {
                // authenticated call rejected: refresh the token and retry
                if (noAuth)
                    postError(responseCode, null);
                else
                    new TokenManager().requestToken(context, null, null, false, new RetryListener(this));
            } else if (responseCode == 500) {
                // The server's message field, if present, is shown below the error_500 text; a
                // non-JSON body makes the constructor throw, so the catch reports networkErrorCode
                // instead.
                postError(responseCode, new JSONObject(responseText).optString("message", null));
            } else if (returnLocation && responseCode < 400) {
                // E.g. a 302 to an AuthorizeRequest passes its Location value to onSuccess; with
                // no Location header ever seen, onSuccess gets null.
                activity.runOnUiThread(() -> deliverLocation());
            } else if (responseCode >= 200 && responseCode < 300) {
                activity.runOnUiThread(() -> deliverSuccess(responseText));
            } else {
                // Covers codes below 200, 3xx without returnLocation, and 4xx and 5xx other than
                // 403 and 500. The text comes only from messages, e.g. a 404 on DeleteTourRequest
                // shows error_404_3.
                postError(responseCode, null);
            }

        } catch (Exception ex) {
            Log.e("xxx", ">> " + httpMethod + " >> " + endpoint + " >> " + ex.getMessage());
            AppUtils.logException(ex);
            postError(networkErrorCode, null);
            AppUtils.logException(ex);
            // Crash reporting has its own try, so a failure there cannot escape the worker thread
            // after the error was posted.
            try {
                FirebaseCrashlytics.getInstance().log("Exception in MyRequest: " + endpoint + ", number = " + DeviceIdentifier.getPhoneNumber(context));
                FirebaseCrashlytics.getInstance().recordException(ex);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * For a 500 with message "x" this gives the error_500 text, a newline, then x. A code with no
     * entry and no server message gives "", which still reaches onError but shows no toast.
     */
    private void deliverError(int errorCode, String errorMessage) {
        String userMessage = "";
        if (messages.get(errorCode) != null)
            userMessage += messages.get(errorCode);
        if (errorMessage != null) {
            if (!TextUtils.isEmpty(userMessage))
                userMessage += "\n";
            userMessage += errorMessage;
        }
        if (callback != null)
            callback.onError(errorCode, userMessage);
        if (userMessage.length() > 0)
            AppUtils.showToast(context, userMessage);
    }

    /**
     * attachContext must run first, since activity is used here. Texts a subclass put before this
     * call win, and the callback is stored before execute so every path can reach it.
     */
    public void start(ResultCallback callback) {
        if (messages.get(networkErrorCode) == null)
            messages.put(networkErrorCode, activity.getString(R.string.error_network));
        if (messages.get(unknownErrorCode) == null)
            messages.put(unknownErrorCode, activity.getString(R.string.error_unknown));
        if (messages.get(-203) == null)
            messages.put(-203, activity.getString(R.string.error_update));
        if (messages.get(400) == null)
            messages.put(400, activity.getString(R.string.error_400));
        if (messages.get(403) == null)
            messages.put(403, activity.getString(R.string.error_403));
        if (messages.get(500) == null)
            messages.put(500, activity.getString(R.string.error_500));
        if (messages.get(503) == null)
            messages.put(503, activity.getString(R.string.error_503));

        this.callback = callback;
        execute();
    }

    /**
     * An Activity is required because results are posted with runOnUiThread; any other Context
     * throws and the request never starts.
     */
    public void attachContext(Context context) {
        if (context instanceof Activity) {
            this.context = context;
            this.activity = (Activity) context;
        } else {
            throw new RuntimeException("Error Context cannot be cast to Activity!");
        }
    }

    public Activity getActivity() {
        return activity;
    }


}
