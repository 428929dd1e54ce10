/*
 * Posts a device id and the given local id to upload/tour with an authenticated call, using only
 * the default error texts.
 */
package api;

import android.content.Context;

import device.DeviceIdentifier;

import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepareTourUploadRequest extends ApiRequest {

    public PrepareTourUploadRequest(Context context, String localId, final ResultCallback listener) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "upload/tour";
        body = buildBody(context, localId);
        AppUtils.logMessage(body);
        this.start(listener);
    }

    /**
     * Both values go in as given, and a null value is left out of the JSON. A JSONException
     * returns null, so the request then has no body.
     */
    private String buildBody(Context context, String localId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("deviceId", DeviceIdentifier.getDeviceId(context));
            bodyJson.put("localId", localId);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
