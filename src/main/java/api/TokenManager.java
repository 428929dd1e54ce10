/*
 * Keeps a login session's HA1 hash, access token and token expiry in static fields mirrored to
 * persistent storage, and fetches new tokens from the server. requestToken picks the HTTPS or
 * plain worker by the host's scheme and runs it on a new thread. The worker sends an
 * unauthenticated GET, answers the 401 challenge with a second signed GET, parses the JSON reply
 * and stores the token through saveToken. Every outcome is posted to the callback on the UI
 * thread. getHa1 and getCachedToken reload the fields from storage when they are null, and
 * clearSession wipes both the fields and storage.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.splash.SplashScreen;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.VersionComparator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import dialogs.CustomDialog;
import dialogs.DialogBuilder;
import device.DeviceIdentifier;
import storage.LongStore;
import storage.Preferences;

import org.json.JSONObject;

/**
 * Obtains and caches access tokens from the /token endpoint using HTTP
 * Digest authentication in two steps:
 * 1. GET /token, parse WWW-Authenticate: Digest realm="…", nonce="…"
 * 2. Repeat the request with an Authorization: Digest … response=MD5(HA1:nonce:nc:cnonce:qop:HA2)
 */
public class TokenManager {
    /**
     * Lowercase hex MD5 of the user's credentials. It is cached here and stored under key 4, which
     * getHa1 reads back and clearSession clears.
     */
    public static String ha1;

    /**
     * Last access token received. It is written by saveToken, lazily reloaded from key 14 by
     * getCachedToken, and nulled by clearSession.
     */
    public static String accessToken;

    /**
     * Absolute expiry of accessToken in epoch milliseconds. It holds the Java default 0 until
     * loaded or saved, and clearSession sets it to -1; both values make getCachedToken report no
     * token.
     */
    public static long tokenExpiry;

    /**
     * Updates the static field and persistent storage together so that later getHa1 calls return
     * the new value without a storage read. A null result from computeHa1 is stored as null.
     */
    public static String computeAndStoreHa1(Context context, String mobileNumber, String password) {
        ha1 = computeHa1(mobileNumber, password);
        Preferences.putString(context, 4L, ha1);
        return ha1;
    }

    /**
     * Writes the token and its expiry to memory and storage in one step. Callers pass an absolute
     * time, for example now + expires_in 3600 × 1000 = now + 3,600,000 ms.
     */
    public static void saveToken(Context context, String token, long expiryEpoch) {
        accessToken = token;
        tokenExpiry = expiryEpoch;
        Preferences.putString(context, 14L, token);
        LongStore.putLong(context, 15L, expiryEpoch);
    }

    /**
     * Builds a random lowercase hex string of exactly the requested length, used as the Digest
     * client nonce.
     */
    private static String generateNonce(int length) {
        SecureRandom rand = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // Integer.toHexString drops leading zeros, so each chunk adds 1 to 8 characters. The loop
        // therefore runs until the length is reached and the result is then cut down, e.g. chunks
        // of 8 and 7 chars and then 8 give 23, trimmed to 16.
        while (sb.length() < length) {
            sb.append(Integer.toHexString(rand.nextInt()));
        }
        return sb.substring(0, length);
    }

    /**
     * Reads realm and nonce by position, not by name. The text after "Digest " must begin with
     * realm="…" followed by ", " and nonce="…", each value wrapped in one pair of quotes.
     */
    private static HashMap parseDigestHeader(String authHeader) {
        HashMap<String, String> result = new HashMap<>();
        // If there are fewer than two parts, the index below throws. Inside the request workers
        // this ends in the catch block and a generic error callback.
        String[] elements = authHeader.split(", ");
        String realmHeader = elements[0];
        // Strips the key prefix and the closing quote, so realm="abc" yields abc. If the
        // parameters come in another order, the wrong text is stored under each key.
        result.put("realm", realmHeader.substring("realm=\"".length(), realmHeader.length() - 1));
        String nonceHeader = elements[1];
        result.put("nonce", nonceHeader.substring("nonce=\"".length(), nonceHeader.length() - 1));
        return result;
    }

    /**
     * Turns each byte into two lowercase hex digits, giving 32 characters for an MD5 digest.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        final String HEX = "0123456789abcdef";
        for (int i = 0; i < bytes.length; i++) {
            // Masking before shifting keeps sign extension out of the index. For example, byte -1
            // gives (0xF0)>>4 = 15 and 0x0F = 15, which is "ff".
            sb.append(HEX.charAt((bytes[i] & 0xF0) >> 4))
                    .append(HEX.charAt((bytes[i] & 0x0F) >> 0));
        }
        return sb.toString();
    }

    /**
     * Clears memory and storage together, so neither getHa1 nor getCachedToken can bring back the
     * old session afterwards.
     */
    public static void clearSession(Context context) {
        ha1 = null;
        accessToken = null;
        // -1 is below any current time, so getCachedToken returns null even if a token were still
        // loaded.
        tokenExpiry = -1L;
        Preferences.putString(context, 4L, null);
        Preferences.putString(context, 14L, null);
        LongStore.putLong(context, 15L, -1L);
    }

    /**
     * Reads storage only while the field is null. If storage also has no value, the result stays
     * null and each call reads storage again.
     */
    public static String getHa1(Context context) {
        if (ha1 == null) {
            ha1 = Preferences.getString(context, 4L);
        }
        return ha1;
    }

    /**
     * Produces HA1 as hex MD5 of "number:registered_users@realm:password", with the realm chosen
     * locally rather than taken from the server's challenge. mobileNumber must be non-null.
     * Characters outside Latin-1 are encoded by ISO_8859_1 as '?' bytes before hashing.
     */
    public static String computeHa1(String mobileNumber, String password) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Callers receive null here, and computeAndStoreHa1 then stores null.
            return null;
        }
        md5.reset();
        // The registration realm depends on the number's country code.
        String realm = mobileNumber.startsWith("+98") ? "realm-one.example" : "api.realm-two.example";
        String source = mobileNumber + ":registered_users@" + realm + ":" + password;
        md5.update(source.getBytes(StandardCharsets.ISO_8859_1));
        return toHex(md5.digest());
    }

    /**
     * Runs the HTTPS worker off the calling thread. The worker reports back with runOnUiThread, so
     * context must be an Activity.
     */
    private void startHttpsRequest(Context context, String phoneNumber, String ha1, boolean interactive, ApiRequest.ResultCallback callback) {
        new Thread(
                () -> requestTokenHttps(phoneNumber, context, ha1, callback, interactive)).start();
    }

    /**
     * Entry point for getting a token. Despite being an instance method, all state it touches is
     * static. Pass an empty ha1 to fall back to the stored one, and an empty phoneNumber to sign
     * in as the device identifier. interactive only changes how a final 401 is handled.
     */
    public void requestToken(Context context, String phoneNumber, String ha1, boolean interactive, ApiRequest.ResultCallback callback) {
        // Only the scheme prefix of the host decides the transport. Both workers then build the
        // URL from getBaseUrl.
        if (ApiRequest.getHost().startsWith("https")) {
            startHttpsRequest(context, phoneNumber, ha1, interactive, callback);
        } else {
            startHttpRequest(context, phoneNumber, ha1, interactive, callback);
        }
    }

    /**
     * Returns the token only while it is unexpired, and loads it from storage on first use.
     */
    public static String getCachedToken(Context context) {
        if (accessToken == null) {
            accessToken = Preferences.getString(context, 14L);
            // The token field is assigned before the expiry is checked. When no expiry is stored,
            // the field stays filled while tokenExpiry keeps its old value, so the next call skips
            // the reload and compares against that value.
            Long expiry = LongStore.getLong(context, 15L);
            if (expiry == null) {
                return null;
            }
            tokenExpiry = expiry;
        }
        // Strict comparison: a token whose expiry equals the current millisecond counts as
        // expired.
        return (System.currentTimeMillis() < tokenExpiry) ? accessToken : null;
    }

    /**
     * Runs the plain-HTTP worker on a new thread; the same Activity requirement applies.
     */
    private void startHttpRequest(Context context, String mobileNumber, String passwordHash, boolean interactive, ApiRequest.ResultCallback callback) {
        new Thread(() -> requestTokenHttp(mobileNumber, context, passwordHash, callback, interactive)).start();
    }

    /**
     * Performs the two-request Digest exchange over a plain connection. Results reach the callback
     * on the UI thread, and most paths check the callback for null first. Any exception, including
     * JSON parsing or a missing header part, ends in notifyGenericError.
     */
    private static void requestTokenHttp(String mobileNumber, Context context, String passwordHash, ApiRequest.ResultCallback callback, boolean interactive) {
        try {
            String outputUsername = mobileNumber;
            // With no phone number, the device identifier is sent as the Digest username. The HA1
            // used must then have been computed for that identity.
            if (TextUtils.isEmpty(outputUsername)) {
                outputUsername = DeviceIdentifier.getDeviceId(context);
            }
            URL url = new URL(ApiRequest.getBaseUrl() + "/token");
            HttpURLConnection connection= (HttpURLConnection) url.openConnection();

            //Create connection
            connection.setRequestMethod("GET");
            // Both timeouts are 95 seconds and apply to the challenge request only.
            connection.setReadTimeout(95000);
            connection.setConnectTimeout(95000);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Environment", "android");

            connection.connect();

            // The first request is expected to fail with 401 and carry the challenge. Any other
            // status, even 200, is passed to the callback as an error with that code.
            int challengeCode = connection.getResponseCode();
            if (challengeCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
                ((Activity) context).runOnUiThread(() -> notifyError(callback, challengeCode));
                return;
            }
            // First pass: skim the response headers for the Digest challenge.
            // The body here is ignored; we only care about realm+nonce.
            String authHeader = connection.getHeaderField("WWW-Authenticate");
            Log.e("xxx", "auth = " + authHeader);

            // Only the Digest scheme is accepted. Basic or missing challenges become a generic
            // error.
            if (authHeader == null || (!authHeader.startsWith("Digest "))) {
                ((Activity) context).runOnUiThread(() -> notifyGenericError(callback, context));
                return;
            }
            // Removing the scheme word leaves text that starts with realm=, which is what
            // parseDigestHeader expects.
            String digestHeader = authHeader.substring("Digest ".length());

            // Second pass: rebuild the Digest Authorization header per RFC 2617.
            // HA1 = MD5(username:realm:password); HA2 = MD5(method:path);
            // response = MD5(HA1:nonce:00000001:cnonce:auth:HA2).
            HashMap dictionary = parseDigestHeader(digestHeader);
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return;
            }

            // A fresh 16-character client nonce per attempt; it must be the same value in the hash
            // and in the header below.
            String nonceValue = generateNonce(16);

            md5.reset();
            // HA2 uses the request method and the URL path only, without any query, and the same
            // path is sent as uri so the server can recompute it.
            String ha2Text = connection.getRequestMethod() + ":" + connection.getURL().getPath();
            Log.e("xxx", "ha2str = " + ha2Text);
            md5.update(ha2Text.getBytes(StandardCharsets.ISO_8859_1));
            String ha2Hash = toHex(md5.digest());

            md5.reset();
            // Fall back to the stored HA1 when none was passed in.
            String hash1 = TextUtils.isEmpty(passwordHash) ? TokenManager.getHa1(context) : passwordHash;
            // Nonce count is fixed at 00000001 because every attempt uses a new nonce pair.
            String kdText = hash1 + ":" + dictionary.get("nonce") + ":00000001:" + nonceValue + ":auth:" + ha2Hash;
            md5.update(kdText.getBytes(StandardCharsets.ISO_8859_1));
            String clientResponse = toHex(md5.digest());

            StringBuilder authBuilder = new StringBuilder(128);
            // The header repeats the server's realm and nonce unchanged, plus the values used in
            // the hash. qop and nc are left unquoted while the others are quoted.
            authBuilder.append("Digest ")
                    .append("username")
                    .append("=\"")
                    .append(outputUsername)
                    .append("\", ")
                    .append("realm")
                    .append("=\"")
                    .append(dictionary.get("realm"))
                    .append("\", ")
                    .append("nonce")
                    .append("=\"")
                    .append(dictionary.get("nonce"))
                    .append("\", ")
                    .append("uri")
                    .append("=\"")
                    .append(connection.getURL().getPath())
                    .append("\", ")
                    .append("response")
                    .append('=')
                    .append('\"')
                    .append(clientResponse)
                    .append('\"')
                    .append(", ")
                    .append("qop")
                    .append('=')
                    .append("auth")
                    .append(", ")
                    .append("nc")
                    .append('=')
                    .append("00000001")
                    .append(", ")
                    .append("cnonce")
                    .append("=\"")
                    .append(nonceValue)
                    .append("\"");

            // A new connection to the same URL with default settings. Only the Authorization
            // header is added, so the earlier timeouts and Accept/X-Environment headers do not
            // apply to it.
            HttpURLConnection autenticatedConnection = (HttpURLConnection) connection.getURL().openConnection();
            autenticatedConnection.addRequestProperty("Authorization", authBuilder.toString());
            autenticatedConnection.connect();
            int responseCode = autenticatedConnection.getResponseCode();
            // Non-200 bodies are read from the error stream. If that is null, building the reader
            // throws and the catch block reports a generic error.
            InputStream responseStream = (responseCode == 200) ? autenticatedConnection.getInputStream() : autenticatedConnection.getErrorStream();
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(responseStream));
            String inputLine;

            StringBuffer response = new StringBuffer();

            try {
                // readLine drops line breaks, so the collected body is the lines joined together.
                // This is harmless for JSON.
                while ((inputLine = responseReader.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                responseReader.close();
                autenticatedConnection.disconnect();
                connection.disconnect();
            }
            Log.e("xxx", "responseCode = " + responseCode);

            // A 401 here means the credentials were refused, unlike the expected 401 of the first
            // request.
            switch (responseCode) {
                case 200:
                    final JSONObject jsonObject = new JSONObject(response.toString());

                    if (jsonObject.has("android_version")) {
                        String androidVersionString = jsonObject.getString("android_version");

                        // The version check comes before the token. If the server's
                        // android_version is newer than the app's version name, the update dialog
                        // is shown, no token is saved and the callback is never called.
                        if (!TextUtils.isEmpty(androidVersionString) && (new VersionComparator(androidVersionString).compare(new VersionComparator(AppUtils.getAppVersionName(context))) > 0))
                            ((Activity) context).runOnUiThread(() -> showUpdateDialog(context));

                        else if (jsonObject.has("access_token")) {
                            // expires_in is in seconds and becomes an absolute millisecond
                            // deadline. If it is missing, getLong throws and the caller gets a
                            // generic error.
                            TokenManager.saveToken(context, jsonObject.getString("access_token"), System.currentTimeMillis() + jsonObject.getLong("expires_in") * 1000);

                            if (callback != null) {
                                ((Activity) context).runOnUiThread(() -> deliverResult(callback, response));

                            }
                        }
                        else {
                            // A 200 reply without access_token is reported as error -203 with the
                            // REST error text.
                            if (callback != null)
                                ((Activity) context).runOnUiThread(() -> reportNoNetwork(context, callback));
                        }
                    } else {
                        if (jsonObject.has("access_token")) {
                            saveToken(context, jsonObject.getString("access_token"), System.currentTimeMillis() + jsonObject.getLong("expires_in") * 1000);

                            if (callback != null)
                                ((Activity) context).runOnUiThread(() -> deliverResult(callback, response));

                        } else {
                            if (callback != null)
                                ((Activity) context).runOnUiThread(() -> reportNoNetwork(context, callback));
                        }
                    }
                    break;

                // Only runs when a callback exists. Without one, a refused login neither clears
                // the session nor restarts.
                case 401:
                    if (callback != null)
                        ((Activity) context).runOnUiThread(() -> handleUnauthorized(context, interactive, callback));
                    break;

                case 403:
                    if (callback != null)
                        ((Activity) context).runOnUiThread(() -> handleForbidden(context, callback));
                    break;

                // Other statuses pass the raw code with no message; notifyError handles a null
                // callback.
                default:
                    ((Activity) context).runOnUiThread(() -> notifyError(callback, responseCode));
            }
        } catch (Exception e) {
            // The handler casts context to Activity again, so a context that is not an Activity
            // makes this path throw as well.
            AppUtils.logException(e);
            ((Activity) context).runOnUiThread(() -> notifyGenericError(callback, context));        }
    }

    /**
     * The dialog is created with false as its last argument and offers only a close button, which
     * ends the app.
     */
    private static void showUpdateDialog(Context context) {
        CustomDialog dialog = new DialogBuilder(context, context.getString(R.string.upgrade_popup_title),
                context.getString(R.string.upgrade_popup), false)
                .setPositiveButton(R.string.upgrade_popup_close_btn, (d) -> exitApp(d))
                .build();
        dialog.show();
    }

    /**
     * Dismisses the dialog first, then terminates the process.
     */
    private static void exitApp(CustomDialog dialog) {
        dialog.dismiss();
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    /**
     * Shows a toast and reports -203 with the same text, for 200 replies that carry no token.
     */
    private static void reportNoNetwork(Context context, ApiRequest.ResultCallback callback) {
        AppUtils.showToast(context, R.string.rest_api_error);
        callback.onError(-203, context.getString(R.string.rest_api_error));
    }

    /**
     * In interactive use the caller receives -203. Otherwise the stored HA1 and token are wiped,
     * the current Activity is finished and SplashScreen is started, and the callback is not
     * called.
     */
    private static void handleUnauthorized(Context context, boolean interactive, ApiRequest.ResultCallback callback) {
        AppUtils.showToast(context, R.string.rest_api_401);
        if (interactive) {
            callback.onError(-203, context.getString(R.string.rest_api_401));

        } else {
            // Must run before SplashScreen starts so the new screen finds no saved credentials.
            clearSession(context);
            ((Activity) context).finish();
            Intent startIntent = new Intent(context, SplashScreen.class);
            context.startActivity(startIntent);
        }
    }

    /**
     * Forbidden replies always go back to the caller as -203 with the 403 text; the session is not
     * cleared.
     */
    private static void handleForbidden(Context context, ApiRequest.ResultCallback callback) {
        AppUtils.showToast(context, R.string.rest_api_403);
        callback.onError(-203, context.getString(R.string.rest_api_403));
    }

    /**
     * Passes the whole raw JSON body, not just the token, to the success callback.
     */
    private static void deliverResult(ApiRequest.ResultCallback callback, StringBuffer response) {
        callback.onSuccess(response.toString());
    }

    /**
     * Used both when the first request is not a 401 and for unexpected final statuses; the message
     * is null.
     */
    private static void notifyError(ApiRequest.ResultCallback callback, int code) {
        if (callback != null)
            callback.onError(code, null);
    }

    /**
     * Code -1 marks local failures such as a malformed challenge or an exception.
     */
    private static void notifyGenericError(ApiRequest.ResultCallback callback, Context context) {
        if (callback != null)
            callback.onError(-1, context.getString(R.string.http_request_error_unknown));
    }

    /**
     * Same behaviour as reportNoNetwork, for the HTTPS worker.
     */
    private static void reportNoNetworkHttps(Context context, ApiRequest.ResultCallback callback) {
        AppUtils.showToast(context, R.string.rest_api_error);
        callback.onError(-203, context.getString(R.string.rest_api_error));
    }

    /**
     * Same branching as handleUnauthorized: an error callback when interactive, otherwise clear
     * the session and restart at SplashScreen.
     */
    private static void handleUnauthorizedHttps(Context context, boolean interactive, ApiRequest.ResultCallback callback) {
        AppUtils.showToast(context, R.string.rest_api_401);
        if (interactive) {
            callback.onError(-203, context.getString(R.string.rest_api_401));

        } else {
            clearSession(context);
            ((Activity) context).finish();
            Intent startIntent = new Intent(context, SplashScreen.class);
            context.startActivity(startIntent);
        }
    }

    private static void handleForbiddenHttps(Context context, ApiRequest.ResultCallback callback) {
        AppUtils.showToast(context, R.string.rest_api_403);
        callback.onError(-203, context.getString(R.string.rest_api_403));
    }

    private static void deliverResultHttps(ApiRequest.ResultCallback callback, StringBuffer response) {
        callback.onSuccess(response.toString());
    }

    private static void notifyErrorHttps(ApiRequest.ResultCallback callback, int code) {
        if (callback != null)
            callback.onError(code, null);
    }

    private static void notifyGenericErrorHttps(ApiRequest.ResultCallback callback, Context context) {
        if (callback != null)
            callback.onError(-1, context.getString(R.string.http_request_error_unknown));
    }

    /**
     * Same exchange as requestTokenHttp over HttpsURLConnection. The one difference in outcomes is
     * a newer server version, where only a toast is shown.
     */
    private static void requestTokenHttps(String mobileNumber, Context context, String passwordHash, ApiRequest.ResultCallback callback, boolean interactive) {
        try {
            String outputUsername = mobileNumber;
            if (TextUtils.isEmpty(outputUsername)) {
                outputUsername = DeviceIdentifier.getDeviceId(context);
            }
            URL url = new URL(ApiRequest.getBaseUrl() + "/token");
            HttpsURLConnection connection= (HttpsURLConnection) url.openConnection();

            //Create connection
            connection.setRequestMethod("GET");
            connection.setReadTimeout(95000);
            connection.setConnectTimeout(95000);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Environment", "android");

            // Delegates to the platform's default verifier, so host checks match a connection with
            // no verifier set.
            connection.setHostnameVerifier((host, session) -> verifyHostname(host, session));

            // Explicitly sets the JVM default socket factory on the challenge connection.
            SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            connection.setSSLSocketFactory(socketFactory);

            connection.connect();

            int challengeCode = connection.getResponseCode();
            // As on the plain path, anything but 401 on the first request is reported with its
            // status code.
            if (challengeCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
                ((Activity) context).runOnUiThread(() -> notifyErrorHttps(callback, challengeCode));
                return;
            }
            String authHeader = connection.getHeaderField("WWW-Authenticate");
            Log.e("xxx", "auth = " + authHeader);

            if (authHeader == null || (!authHeader.startsWith("Digest "))) {
                ((Activity) context).runOnUiThread(() -> notifyGenericErrorHttps(callback, context));
                return;
            }
            String digestHeader = authHeader.substring("Digest ".length());

            HashMap dictionary = parseDigestHeader(digestHeader);
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return;
            }

            String nonceValue = generateNonce(16);

            md5.reset();
            String ha2Text = connection.getRequestMethod() + ":" + connection.getURL().getPath();
            md5.update(ha2Text.getBytes(StandardCharsets.ISO_8859_1));
            String ha2Hash = toHex(md5.digest());

            md5.reset();
            String hash1 = TextUtils.isEmpty(passwordHash) ? TokenManager.getHa1(context) : passwordHash;
            String kdText = hash1 + ":" + dictionary.get("nonce") + ":00000001:" + nonceValue + ":auth:" + ha2Hash;
            md5.update(kdText.getBytes(StandardCharsets.ISO_8859_1));
            String clientResponse = toHex(md5.digest());

            StringBuilder authBuilder = new StringBuilder(128);
            authBuilder.append("Digest ")
                    .append("username")
                    .append("=\"")
                    .append(outputUsername)
                    .append("\", ")
                    .append("realm")
                    .append("=\"")
                    .append(dictionary.get("realm"))
                    .append("\", ")
                    .append("nonce")
                    .append("=\"")
                    .append(dictionary.get("nonce"))
                    .append("\", ")
                    .append("uri")
                    .append("=\"")
                    .append(connection.getURL().getPath())
                    .append("\", ")
                    .append("response")
                    .append('=')
                    .append('\"')
                    .append(clientResponse)
                    .append('\"')
                    .append(", ")
                    .append("qop")
                    .append('=')
                    .append("auth")
                    .append(", ")
                    .append("nc")
                    .append('=')
                    .append("00000001")
                    .append(", ")
                    .append("cnonce")
                    .append("=\"")
                    .append(nonceValue)
                    .append("\"");

            // The authenticated HTTPS connection is opened fresh with default settings; the
            // verifier and socket factory are set only on the challenge connection.
            HttpsURLConnection autenticatedConnection = (HttpsURLConnection) connection.getURL().openConnection();
            autenticatedConnection.addRequestProperty("Authorization", authBuilder.toString());
            autenticatedConnection.connect();
            int responseCode = autenticatedConnection.getResponseCode();
            InputStream responseStream = (responseCode == 200) ? autenticatedConnection.getInputStream() : autenticatedConnection.getErrorStream();
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(responseStream));
            String inputLine;

            StringBuffer response = new StringBuffer();

            try {
                while ((inputLine = responseReader.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                responseReader.close();
                autenticatedConnection.disconnect();
                connection.disconnect();
            }
            Log.e("xxx", "responseCode = " + responseCode);

            switch (responseCode) {
                case 200:
                    final JSONObject jsonObject = new JSONObject(response.toString());

                    if (jsonObject.has("android_version")) {
                        String androidVersionString = jsonObject.getString("android_version");

                        // Here a newer server version shows the upgrade text as a toast, not the
                        // exit dialog. The token is not saved and the callback is not invoked.
                        if (!TextUtils.isEmpty(androidVersionString) && (new VersionComparator(androidVersionString).compare(new VersionComparator(AppUtils.getAppVersionName(context))) > 0))
                            AppUtils.showToast(context, R.string.upgrade_popup);

                        else if (jsonObject.has("access_token")) {
                            TokenManager.saveToken(context, jsonObject.getString("access_token"), System.currentTimeMillis() + jsonObject.getLong("expires_in") * 1000);

                            if (callback != null) {
                                ((Activity) context).runOnUiThread(() -> deliverResultHttps(callback, response));

                            }
                        }
                        else {
                            if (callback != null)
                                ((Activity) context).runOnUiThread(() -> reportNoNetworkHttps(context, callback));
                        }
                    } else {
                        if (jsonObject.has("access_token")) {
                            saveToken(context, jsonObject.getString("access_token"), System.currentTimeMillis() + jsonObject.getLong("expires_in") * 1000);

                            if (callback != null)
                                ((Activity) context).runOnUiThread(() -> deliverResultHttps(callback, response));

                        } else {
                            if (callback != null)
                                ((Activity) context).runOnUiThread(() -> reportNoNetworkHttps(context, callback));
                        }
                    }
                    break;

                case 401:
                    if (callback != null)
                        ((Activity) context).runOnUiThread(() -> handleUnauthorizedHttps(context, interactive, callback));
                    break;

                case 403:
                    if (callback != null)
                        ((Activity) context).runOnUiThread(() -> handleForbiddenHttps(context, callback));
                    break;

                default:
                    ((Activity) context).runOnUiThread(() -> notifyErrorHttps(callback, responseCode));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            ((Activity) context).runOnUiThread(() -> notifyGenericErrorHttps(callback, context));        }
    }

    /**
     * Returns whatever the default verifier decides for this host and TLS session.
     */
    private static boolean verifyHostname(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

}
