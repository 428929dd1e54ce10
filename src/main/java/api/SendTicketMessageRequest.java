/*
 * Adds a message to a ticket with a POST to tickets/<id>/messages carrying {"content": message},
 * with ticket-specific texts for 404 and 423.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SendTicketMessageRequest extends ApiRequest {

    public SendTicketMessageRequest(Context context, long ticketId, String message,
                                    ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = String.format(Locale.US, "tickets/%d/messages", ticketId);
        body = buildBody(message);
        messages.put(404, context.getString(R.string.error_404_4));
        messages.put(423, context.getString(R.string.error_423_2));
        this.start(callback);
    }

    /**
     * A null message drops the content key and leaves "{}", which is non-empty and still sent. A
     * JSONException returns null, so no body is sent.
     */
    private String buildBody(String message) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("content", message);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
