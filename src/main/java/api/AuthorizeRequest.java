/*
 * Posts an empty JSON object to authorize with returnLocation set, so any status below 400
 * delivers the Location header instead of the body.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONObject;

public class AuthorizeRequest extends ApiRequest {

    public AuthorizeRequest(Context c, ResultCallback callback) {
        attachContext(c);
        this.httpMethod = postMethod;
        this.endpoint = "authorize";
        returnLocation = true;
        body = new JSONObject().toString();
        AppUtils.logMessage(body);
        this.start(callback);
    }
}
