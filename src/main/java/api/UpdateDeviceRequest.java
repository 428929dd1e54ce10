/*
 * Posts the device brand, model, Android release, app version and the given fcmToken value to the
 * quotas endpoint with an authenticated call, using the default error texts.
 */
package api;

import android.content.Context;
import android.os.Build;

import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceRequest extends ApiRequest {

    public UpdateDeviceRequest(Context context, String fcmToken, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "quotas";
        body = buildBody(fcmToken, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, AppUtils.getAppVersionName(context));
        this.start(callback);
    }

    /**
     * The constructor reads the values from Build and AppUtils and passes them in. A null fcmToken
     * removes the firebaseToken key, because JSONObject.put drops null values. A JSONException
     * returns null and the request has no body.
     */
    private String buildBody(String fcmToken, String deviceBrand, String deviceModel, String osVersion, String appVersion) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("brand", deviceBrand);
            bodyJson.put("model", deviceModel);
            bodyJson.put("osVersion", osVersion);
            bodyJson.put("clientVersion", appVersion);
            bodyJson.put("firebaseToken", fcmToken);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
