/*
 * Posts the same {"months": 1} body as ExtendTourBillingRequest, but to tours/<tourId>/extension,
 * with the same 404 and 429 texts.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendTourRequest extends ApiRequest {

    public ExtendTourRequest(Context context, String tourId, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "tours/" + tourId + "/extension";
        body = buildBody();
        AppUtils.logMessage(body);
        messages.put(404, context.getString(R.string.error_404));
        messages.put(429, context.getString(R.string.error_429_2));
        this.start(callback);
    }

    /**
     * Builds the fixed one-month body; a JSONException returns null, and then no body is sent.
     */
    private String buildBody() {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("months", 1);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
