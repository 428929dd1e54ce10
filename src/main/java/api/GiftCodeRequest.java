package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCodeRequest extends ApiRequest {

    /**
     * These status codes get endpoint-specific text. They are set before start, so its defaults
     * do not replace them. The code is sent in a {"code": ...} body.
     */
    public GiftCodeRequest(Context context, String code, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "/gift-code";
        body = buildBody(code);
        messages.put(418, context.getString(R.string.error_418));
        messages.put(422, context.getString(R.string.error_422));
        messages.put(423, context.getString(R.string.error_423));
        messages.put(428, context.getString(R.string.error_428));
        messages.put(429, context.getString(R.string.error_429));
        this.start(callback);
    }

    /**
     * Returns null when the JSON cannot be built. A null body means the request is sent without
     * one.
     */
    private String buildBody(String code) {
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("code", code);
            return bodyJson.toString();
        } catch (JSONException e) {
            AppUtils.logException(e);
        }
        return null;
    }

}
