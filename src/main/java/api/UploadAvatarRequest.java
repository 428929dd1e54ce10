/*
 * Posts an empty JSON object to upload/avatar; the body "{}" is non-empty, so it is still sent,
 * and onSuccess gets the raw response text.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONObject;

public class UploadAvatarRequest extends ApiRequest {

    public UploadAvatarRequest(Context c, final ResultCallback callback) {
        attachContext(c);
        this.httpMethod = postMethod;
        this.endpoint = "upload/avatar";
        body = new JSONObject().toString();
        AppUtils.logMessage(body);
        this.start(callback);
    }

}
