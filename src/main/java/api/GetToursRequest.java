/*
 * Lists tours with an authenticated GET to tours and delivers the raw response text.
 */
package api;

import android.content.Context;

public class GetToursRequest extends ApiRequest {

    public GetToursRequest(Context context, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = getMethod;
        this.endpoint = "tours";
        this.start(callback);
    }

}
