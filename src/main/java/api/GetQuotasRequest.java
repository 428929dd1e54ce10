/*
 * Sends an authenticated GET to quotas and passes the raw response text to onSuccess.
 */
package api;

import android.content.Context;

public class GetQuotasRequest extends ApiRequest {

    public GetQuotasRequest(Context c, ResultCallback callback) {
        attachContext(c);
        this.httpMethod = getMethod;
        this.endpoint = "quotas";
        this.start(callback);
    }

}
