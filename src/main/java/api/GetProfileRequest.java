/*
 * Sends an authenticated GET to profile; onSuccess receives the raw response text.
 */
package api;

import android.content.Context;

public class GetProfileRequest extends ApiRequest {

    public GetProfileRequest(Context context, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = getMethod;
        this.endpoint = "profile";
        this.start(callback);
    }

}
