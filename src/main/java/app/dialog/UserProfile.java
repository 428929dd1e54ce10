/*
 * Holds the user's profile and service quotas in one static instance, filled by parsing a JSON
 * response. fetchProfile chooses the request. Without a stored token it calls requestProfile,
 * which sends a GetQuotasRequest. With a token it sends an UpdateDeviceRequest and raises fetching
 * until that request answers. Both paths hand the response to parseProfile, which builds a new
 * instance and then reports to the caller's callback. clear drops the instance and resets the
 * flag.
 */
package app.dialog;

import android.content.Context;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import api.ApiRequest;
import api.GetQuotasRequest;
import api.UpdateDeviceRequest;

import session.SessionStore;

import org.json.JSONObject;

public class UserProfile {
    /**
     * Set by parseProfile once the response parses as a JSON object. It is null before that and
     * after clear.
     */
    public static UserProfile instance;
    /**
     * True while a request made with a token runs. While true, fetchProfile returns at once
     * without calling back.
     */
    public static boolean fetching = false;
    private String avatarUrl;
    private boolean agencyProfileInVideo;
    private int tour3DCount;
    /**
     * Stays 0 when the response has no extensions object.
     */
    private int monthlyCloudCount = 0;
    private String fullName;
    private int maxTourPanoramas;
    private int tourCount;

    public static void clear() {
        instance = null;
        fetching = false;
    }

    /**
     * fullName and maxTourPanoramas are required, and a missing one throws inside the try. The
     * other fields are read only when their keys are present.
     */
    private static void parseProfile(Context context, String json, ApiRequest.ResultCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            instance = new UserProfile();
            instance.fullName = jsonObject.getString("fullName");
            if (jsonObject.has("avatarUrl")) {
                instance.avatarUrl = jsonObject.getString("avatarUrl");
            }
            instance.maxTourPanoramas = jsonObject.getInt("maxTourPanoramas");
            if (jsonObject.has("agencyProfileInVideo")) {
                instance.agencyProfileInVideo = jsonObject.getBoolean("agencyProfileInVideo");
            }
            if (jsonObject.has("services")) {
                // When services is present, it must hold both Tour and Tour3D, or the parse ends
                // in onError.
                instance.tourCount = jsonObject.getJSONObject("services").getInt("Tour");
                instance.tour3DCount = jsonObject.getJSONObject("services").getInt("Tour3D");
            }
            if (jsonObject.has("extensions")) {
                instance.monthlyCloudCount = jsonObject.getJSONObject("extensions").getInt("MonthlyCloud");
            }
            callback.onSuccess(json);
        } catch (Exception e) {
            AppUtils.logException(e);
            // Any exception in the try lands here, including one thrown by the caller's own
            // onSuccess. It is reported as code -1 with the retry message.
            callback.onError(-1, context.getString(R.string.try_again));
        }
    }

    public static void fetchProfile(Context context, ApiRequest.ResultCallback callback) {
        if (fetching) {
            return;
        }
        // This path has no fetching guard, so repeated calls each send a quota request.
        if (SessionStore.getToken(context) == null) {
            requestProfile(context, callback);
            return;
        }
        new UpdateDeviceRequest(context, SessionStore.getToken(context), new ApiRequest.ResultCallback() { 
            @Override 
            public void onSuccess(String response) {
                fetching = false;
                parseProfile(context, response, callback);
            }

            @Override 
            public void onError(int code, String message) {
                fetching = false;
                if (callback != null) {
                    // The server's code is replaced by -1, and only the message is passed on.
                    callback.onError(-1, message);
                }
            }
        });
        fetching = true;
    }

    public static void requestProfile(Context context, ApiRequest.ResultCallback callback) {
        new GetQuotasRequest(context, new ApiRequest.ResultCallback() { 
            @Override 
            public void onSuccess(String response) {
                parseProfile(context, response, callback);
            }

            @Override 
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(-1, message);
                }
            }
        });
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getMonthlyCloudCount() {
        return monthlyCloudCount;
    }

    public String getFullName() {
        return fullName;
    }

    public int getMaxTourPanoramas() {
        return maxTourPanoramas;
    }

    public int getTourCount() {
        return tourCount;
    }

    public int getTour3DCount() {
        return tour3DCount;
    }

    /**
     * These setters let other code adjust the cached counts without fetching again.
     */
    public void setMonthlyCloudCount(int count) {
        monthlyCloudCount = count;
    }

    public void setTourCount(int count) {
        tourCount = count;
    }

    public void setTour3DCount(int count) {
        tour3DCount = count;
    }
}
