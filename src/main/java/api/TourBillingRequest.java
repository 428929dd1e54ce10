/*
 * Requests billing for a tour with an authenticated POST to tours/billing that says which service
 * is wanted.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TourBillingRequest extends ApiRequest {

    public TourBillingRequest(Context context, boolean is3DTour, int count,
                              ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "tours/billing";
        body = buildBody(is3DTour, count);
        this.start(callback);
    }

    /**
     * A 3D tour sends {"services":{"Tour3D":true},"panoramas":count}, e.g. a count of 5 gives
     * "panoramas":5. Otherwise only {"services":{"Tour":true}} is sent and count is ignored.
     */
    private String buildBody(boolean is3DTour, int count) {
        JSONObject payloadJson = new JSONObject();
        try {
            JSONObject servicesJson = new JSONObject();
            if (is3DTour) {
                servicesJson.put("Tour3D", true);
                payloadJson.put("panoramas", count);
            } else {
                servicesJson.put("Tour", true);
            }
            payloadJson.put("services", servicesJson);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return payloadJson.toString();
    }

}
