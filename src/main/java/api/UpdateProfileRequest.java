/*
 * Updates the profile with an authenticated PATCH to profile that carries fullName, email and
 * avatarUrl.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileRequest extends ApiRequest {

    public UpdateProfileRequest(Context context, String name, String email, String avatarUrl,
                                ResultCallback callback) {
        attachContext(context);
        this.httpMethod = patchMethod;
        this.endpoint = "profile";
        body = buildBody(name, email, avatarUrl);
        messages.put(204, context.getString(R.string.message_profile_updated));
        this.start(callback);
    }

    /**
     * JSONObject.put drops a key whose value is null, so a null argument leaves that field out of
     * the PATCH. For example, a null avatarUrl sends only fullName and email. A JSONException
     * returns null.
     */
    private String buildBody(String name, String email, String avatarUrl) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("fullName", name);
            bodyJson.put("email", email);
            bodyJson.put("avatarUrl", avatarUrl);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
