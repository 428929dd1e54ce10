/*
 * Sends a diagnostic message to log with a token-free POST. Along with the message, the body
 * carries the phone number from DeviceIdentifier, the device brand and model, the Android release
 * and the app version name, so the report can be matched to a device and client build.
 */
package api;

import android.content.Context;
import android.os.Build;

import ir.ixrevel.ixrevel.utils.AppUtils;

import device.DeviceIdentifier;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLogRequest extends ApiRequest {

    /**
     * noAuth is read only when start runs execute, so setting it after the body is built still
     * takes effect. This request sends no Authorization header.
     */
    public SendLogRequest(Context context, String message, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "log";
        body = buildBody(context, message);
        AppUtils.logMessage(body);
        noAuth = true;
        this.start(callback);
    }

    /**
     * Device fields are read from android.os.Build when the request is built. JSONObject.put drops
     * any value that is null, so each missing field is left out instead of sent as null. A
     * JSONException makes the whole body null, and the request then goes out without one.
     */
    private String buildBody(Context context, String message) {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String appVersion = AppUtils.getAppVersionName(context);

        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("phoneNumber", DeviceIdentifier.getPhoneNumber(context));
            bodyJson.put("brand", brand);
            bodyJson.put("model", model);
            bodyJson.put("osVersion", osVersion);
            bodyJson.put("clientVersion", appVersion);
            bodyJson.put("message", message);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
