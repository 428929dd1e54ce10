/*
 * Loads a ticket's messages with a GET to tickets/<id>/messages, formatting the id with Locale.US
 * and using a ticket-specific text for 404.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;

import java.util.Locale;

public class GetTicketMessagesRequest extends ApiRequest {

    public GetTicketMessagesRequest(Context context, long ticketId, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = getMethod;
        this.endpoint = String.format(Locale.US, "tickets/%d/messages", ticketId);
        messages.put(404, context.getString(R.string.error_404_4));
        this.start(callback);
    }

}
