/*
 * Registers a user with a POST to register carrying a phone number, a full name and an optional
 * email. noAuth means no token is needed, and a 403 becomes an error rather than a token refresh.
 * The 409 and 424 codes get their own texts.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends ApiRequest {

    /**
     * Runs without a token. The 403 text set here replaces the default error_403 string, because
     * start only fills codes that are missing.
     */
    public RegisterRequest(Context c, String phoneNumber, String name, String email,
                           ResultCallback callback) {
        attachContext(c);
        httpMethod = postMethod;
        endpoint = "register";
        noAuth = true;
        body = buildBody(phoneNumber, name, email);
        messages.put(201, c.getString(R.string.error_201));
        messages.put(403, c.getString(R.string.error_403_1));
        messages.put(409, c.getString(R.string.error_409));
        messages.put(424, c.getString(R.string.error_424));
        this.start(callback);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an email of "" gives a body with only
     * phoneNumber and fullName. A null phoneNumber or name is dropped by JSONObject.put, and a
     * JSONException returns null.
     */
    private String buildBody(String phoneNumber, String name, String email) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("phoneNumber", phoneNumber);
            bodyJson.put("fullName", name);
            if (!TextUtils.isEmpty(email))
                bodyJson.put("email", email);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

}
