/*
 * Keeps local tours in step with the server through two calls. fetchTour requests one tour by code
 * and inserts or updates it. syncTours fetches the full list, inserts or updates each entry, then
 * resets or deletes local tours the server no longer returns. Both map server JSON onto Tour
 * objects through applyTourJson and write through a TourViewModel built from the Activity's
 * Application, so the context must be an Activity.
 */
package app.tour2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ir.ixrevel.ixrevel.utils.AppUtils;

import api.ApiRequest;
import api.GetTourRequest;
import api.GetToursRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tour.Tour;
import app.tour.TourViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TourSync {


    /**
     * Interface for sync callbacks
     */
    interface TourSyncCallback {

        void onNotFound();

        void onLoaded(Tour tour);
    }


    public static void fetchTour(Context context, String tourCode, Tour tour, TourSyncCallback callback) {

        final TourViewModel tourViewModel = new TourViewModel(((Activity) context).getApplication());

        //Fetching data from server
        new GetTourRequest(context, tourCode, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Tour updatedTour = applyTourJson(context, tour, tourCode, jsonObject);
                    // Insert or update is chosen from the passed-in tour, because applyTourJson
                    // returns that same object whenever it is non-null.
                    if (tour != null)
                        tourViewModel.updateTourCount(updatedTour);
                    else
                        tourViewModel.insertTour(updatedTour);

                    if (callback != null)
                        callback.onLoaded(updatedTour);

                } catch (Exception e) {
                    // Any parse or storage failure is only logged, and the callback is not called.
                    AppUtils.logException(e);
                }
            }

            @Override
            public void onError(int code, String result) {
                // On 404, a null tour has nothing stored to reset or update.
                if (code == 404) {
                    // Only a 404 is handled; other error codes reach no callback. A locally
                    // available tour is reset and stored, and any other existing tour is stored
                    // unchanged.
                    if (tour != null && tour.isLocallyAvailable()) {
                        tour.reset();
                        tourViewModel.updateTourCount(tour);
                    } else if (tour != null) {
                        tourViewModel.updateTour(tour);
                    }
                    if (callback != null)
                        callback.onNotFound();
                }
            }
        });
    }


    private static Tour applyTourJson(Context context, Tour tour, String tourCode, JSONObject jsonObject) throws JSONException {

        if (tour == null) {
            tour = new Tour();
        }

        // The code becomes the server id. syncTours matches local tours by this value.
        tour.setServerId(tourCode);
        tour.setTitle(jsonObject.getString("title"));
        tour.setAvailable(true);
        tour.assignDeviceKey(context);
        // The state starts at 1 and is overwritten by a known status: processing 2, ready 3, error
        // 4, tour3dPending 5, tour3dDone 6, tour3dRejected 7. A missing or other status leaves it
        // at 1.
        tour.setState(1);

        // The first link becomes the tour link and the second, if present, the thumbnail URL; any
        // further links are ignored.
        if (jsonObject.has("links") && jsonObject.getJSONArray("links").length() > 0) {
            tour.setLink(jsonObject.getJSONArray("links").getString(0));
            if (jsonObject.getJSONArray("links").length() > 1)
                tour.setThumbnailUrl(jsonObject.getJSONArray("links").getString(1));
        }

        // Active tracks only whether a platform key exists; its value is not read.
        tour.setActive(jsonObject.has("platform"));

        // extract tags as strings in a list
        JSONArray tags = jsonObject.getJSONArray("tags");
        // tags is required here, and so is expireDate below: getJSONArray and getString throw
        // JSONException when the key is missing, which aborts the caller's whole try block.
        List<String> tTags = new ArrayList<>();
        for (int i = 0; i < tags.length(); i++) {
            tTags.add(tags.getString(i));
        }
        tour.setTags(tTags);

        if (jsonObject.has("thumbnailUrl"))
            tour.setPreviewUrl(jsonObject.getString("thumbnailUrl"));

        if (jsonObject.has("status")) {
            String status = jsonObject.getString("status");
            switch (status) {
                case "processing":
                    tour.setState(2);
                    break;
                case "error":
                    tour.setState(4);
                    break;
                case "ready":
                    tour.setState(3);
                    break;
                case "tour3dPending":
                    tour.setState(5);
                    break;
                case "tour3dDone":
                    tour.setState(6);
                    break;
                case "tour3dRejected":
                    tour.setState(7);
                    break;

            }
        }

        tour.setExpiryFromString(jsonObject.getString("expireDate"));

        return tour;
    }


    /**
     * Local tours with an empty server id are left out of the map, so this sync never resets or
     * updates them. With duplicate ids, the last one wins.
     */
    public static void syncTours(Context context) {

        final TourViewModel viewModel = new TourViewModel(((Activity) context).getApplication());
        final List<Tour> tourList = viewModel.getToursForDevice(context);

        Map<String, Tour> tours = new HashMap<>();
        if (tourList != null) {
            for (Tour t : tourList)
                if (!TextUtils.isEmpty(t.getServerId()))
                    tours.put(t.getServerId(), t);
        }

        //Fetching data from server
        new GetToursRequest(context, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONArray jsonArray = new JSONArray(result);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AppUtils.logMessage("tour = " + jsonObject.toString());
                        // create or update current tour

                        String tCode = jsonObject.getString("id");
                        // A server "id" is matched against the local server id.
                        Tour tour = tours.get(tCode);
                        tour = applyTourJson(context, tour, tCode, jsonObject);

                        // tours.get is read again because tour now always holds an object; a null
                        // lookup means the id is new locally.
                        if (tours.get(tCode) != null)
                            viewModel.updateTourCount(tour);
                        else
                            viewModel.insertTour(tour);

                        // Removing matched ids leaves only the local tours the server did not
                        // return for the cleanup loop. A repeated id later in the array finds no
                        // entry and is handled as a new tour.
                        tours.remove(tCode);

                    }

                    // Tours missing on the server are reset if locally available and otherwise
                    // dropped from the list.
                    for (Tour t : tours.values()) {
                        if (t.isLocallyAvailable()) {
                            t.reset();
                            viewModel.updateTourCount(t);
                        } else {
                            viewModel.deleteTour(t.getId());
                        }
                    }
                } catch (Exception e) {
                    // A failure in any entry is only logged, and it stops both the remaining
                    // entries and the cleanup of missing tours.
                    AppUtils.logException(e);
                }
            }

            // Sync errors are ignored, so local tours stay as they were.
            @Override
            public void onError(int code, String result) {
            }
        });
    }

}
