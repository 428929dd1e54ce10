/*
 * Closes a ticket with a PUT to tickets/<id>/close that carries a rating and a comment, with
 * ticket-specific texts for 404 and 423.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseTicketRequest extends ApiRequest {

    public CloseTicketRequest(Context context, long ticketId, int rating, String desc,
                              ResultCallback callback) {
        attachContext(context);
        this.httpMethod = putMethod;
        // Locale.US keeps the id in ASCII digits, e.g. 42 gives tickets/42/close.
        this.endpoint = String.format(Locale.US, "tickets/%d/close", ticketId);
        body = buildBody(rating, desc);
        messages.put(404, context.getString(R.string.error_404_4));
        messages.put(423, context.getString(R.string.error_423_2));
        this.start(callback);
    }

    /**
     * A null desc drops the comment key, because JSONObject.put removes a name mapped to null; a
     * JSONException returns null, so no body is sent.
     */
    private String buildBody(int rating, String desc) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("rate", rating);
            bodyJson.put("comment", desc);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
