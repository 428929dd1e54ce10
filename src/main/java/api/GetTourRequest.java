/*
 * Fetches one tour with an authenticated GET to tours/<tourId>; the id is appended as given,
 * without encoding.
 */
package api;

import android.content.Context;

public class GetTourRequest extends ApiRequest {

    public GetTourRequest(Context context, String tourId, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = getMethod;
        this.endpoint = "tours/" + tourId;
        this.start(callback);
    }

}
