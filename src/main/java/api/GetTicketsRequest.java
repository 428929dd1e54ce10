/*
 * Lists tickets with an authenticated GET to tickets and hands the raw response text to onSuccess.
 */
package api;

import android.content.Context;

public class GetTicketsRequest extends ApiRequest {

    public GetTicketsRequest(Context context, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = getMethod;
        this.endpoint = "tickets";
        this.start(callback);
    }

}
