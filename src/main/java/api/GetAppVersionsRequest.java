/*
 * Fetches android/versions with a GET that needs no token and sends no Authorization header.
 */
package api;

import android.content.Context;

public class GetAppVersionsRequest extends ApiRequest {

    public GetAppVersionsRequest(Context c, ResultCallback callback) {
        attachContext(c);
        this.httpMethod = getMethod;
        this.endpoint = "android/versions";
        noAuth = true;
        this.start(callback);
    }

}
