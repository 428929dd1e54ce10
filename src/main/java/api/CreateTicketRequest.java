/*
 * Opens a ticket with a POST to tickets whose JSON carries the title as subject and the
 * description as message.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTicketRequest extends ApiRequest {

    public CreateTicketRequest(Context context, String title, String description,
                               ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "tickets";
        body = buildBody(title, description);
        AppUtils.logMessage(body);
        this.start(callback);
    }

    /**
     * A null title or description drops that key, because JSONObject.put removes names mapped to
     * null; a JSONException returns null, so no body is sent.
     */
    private String buildBody(String title, String description) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("subject", title);
            bodyJson.put("message", description);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
