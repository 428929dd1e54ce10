/*
 * Posts {"months": 1} to tours/<tourId>/extension/billing, with its own texts for 404 and 429 and
 * the defaults for other codes.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendTourBillingRequest extends ApiRequest {

    public ExtendTourBillingRequest(Context context, String tourId, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "tours/" + tourId + "/extension/billing";
        body = buildBody();
        AppUtils.logMessage(body);
        messages.put(404, context.getString(R.string.error_404));
        messages.put(429, context.getString(R.string.error_429_2));
        this.start(callback);
    }

    /**
     * The month count is fixed at 1. If put throws, null is returned and performRequest sends the
     * request without a body.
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
