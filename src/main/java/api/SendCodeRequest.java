package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import device.DeviceIdentifier;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeRequest extends ApiRequest {

    /**
     * noAuth must be set before start. Otherwise execute would fetch a token, and a 403 would
     * trigger a token refresh instead of an error.
     */
    public SendCodeRequest(Context c, ResultCallback callback) {
        attachContext(c);
        httpMethod = postMethod;
        endpoint = "code";
        noAuth = true;
        body = buildBody(c);
        messages.put(424, c.getString(R.string.error_424));
        this.start(callback);
    }

    /**
     * Returns null if JSON building fails, which sends no body.
     */
    private String buildBody(Context c) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("phoneNumber", DeviceIdentifier.getPhoneNumber(c));
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
