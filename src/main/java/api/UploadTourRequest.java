/*
 * Submits a tour to tours with a POST whose JSON holds the device and local ids, the upload id,
 * the title, services, tags, rooms with their panoramas, and optional publish, audio and location
 * fields. Building the body first calls loadRooms, which reads the tour's stored images and groups
 * them into rooms; the rooms are then walked to write the rooms array. A 422 gets its own text.
 */
package api;

import android.content.Context;

import app.dialog.RankedItem;
import app.tour.Tour;
import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;
import upload.tour.UploadTourInfo;

import device.DeviceIdentifier;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTourRequest extends ApiRequest {

    /**
     * Rebuilt by loadRooms on each buildBody call and read right after; it holds one RankedItem
     * per distinct room id found.
     */
    private List<RankedItem> rooms;

    public UploadTourRequest(Context context, Tour tour, int lensHeightInCentimeter,
                             UploadTourInfo uploadInfo, final ResultCallback callback) {
        attachContext(context);
        this.httpMethod = postMethod;
        this.endpoint = "tours";
        // buildBody reaches getActivity() through loadRooms, so attachContext must come first, as
        // it does here.
        body = buildBody(context, tour, lensHeightInCentimeter, uploadInfo);
        AppUtils.logMessage(body);
        messages.put(422, context.getString(R.string.error_422_3));
        this.start(callback);
    }

    private String buildBody(Context context, Tour tour, int lensHeightInCentimeter,
                             UploadTourInfo uploadInfo) {
        loadRooms(tour);
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("deviceId", DeviceIdentifier.getDeviceId(context));
            bodyJson.put("localId", tour.getLocalPath());
            bodyJson.put("uploadId", uploadInfo.getUploadId());
            bodyJson.put("title", tour.getTitle());
            JSONObject servicesJson = new JSONObject();
            if (tour.isTour3D()) {
                servicesJson.put("Tour3D", true);
                // Centimetres become metres as a float, e.g. 150 gives 1.5, and the height is sent
                // only for 3D tours.
                bodyJson.put("lensHeight", lensHeightInCentimeter / 100f);
            } else {
                servicesJson.put("Tour", true);
            }
            bodyJson.put("services", servicesJson);
            JSONArray tagsJsonArray = new JSONArray();
            // getTags() must not return null, or this loop throws out of the constructor, because
            // only JSONException is caught.
            for (String tag : tour.getTags()) {
                tagsJsonArray.put(tag);
            }
            bodyJson.put("tags", tagsJsonArray);
            JSONArray roomsJsonArray = new JSONArray();
            for (RankedItem room : rooms) {
                JSONObject roomJson = new JSONObject();
                // Each room gets a new random UUID on every build, so two uploads of the same tour
                // send different room ids.
                roomJson.put("id", UUID.randomUUID().toString());
                roomJson.put("name", room.getName());
                List<TourImage> items = room.getChildren();
                JSONArray panoramasJsonArray = new JSONArray();
                for (TourImage item : items) {
                    JSONObject panoramaJson = new JSONObject();
                    panoramaJson.put("id", AppUtils.formatUuid(item.getName()));
                    // Only type 2 images get isCylinder; for all others the key is left out.
                    if (item.getType() == 2) {
                        panoramaJson.put("isCylinder", true);
                    }
                    panoramasJsonArray.put(panoramaJson);
                }
                roomJson.put("panoramas", panoramasJsonArray);
                roomsJsonArray.put(roomJson);
            }
            bodyJson.put("rooms", roomsJsonArray);
            if (uploadInfo.getPublish()) {
                bodyJson.put("platform", "divar");
            }
            if (tour.hasAudioFile()) {
                // The name is built from the upload id, e.g. u1 gives u1.m4a; audioLoop follows
                // isPurchased().
                bodyJson.put("audioFilename", uploadInfo.getUploadId() + ".m4a");
                bodyJson.put("audioLoop", tour.isPurchased());
            }
            // The tour's latitude and longitude are sent under those keys.
            // Each is omitted when it equals 0.
            if (tour.getLatitude() != 0f) {
                bodyJson.put("latitude", tour.getLatitude());
            }
            if (tour.getLongitude() != 0f) {
                bodyJson.put("longitude", tour.getLongitude());
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
            return null;
        }
        return bodyJson.toString();
    }

    // groups the tour's images into rooms by their room id
    public void loadRooms(Tour tour) {
        TourImageViewModel tourImageViewModel = new TourImageViewModel(getActivity().getApplication());
        List<TourImage> tourImages = tourImageViewModel.findByTourId(tour.getId());
        rooms = new ArrayList<>();
        boolean foundRoom = false;
        for (TourImage image : tourImages) {
            // Reset for every image so a match for the previous image cannot stop a new room being
            // made for this one.
            foundRoom = false;
            for (RankedItem room : rooms) {
                if (room.getPriority() == image.getRoomId()) {
                    room.addChild(image);
                    foundRoom = true;
                    break;
                }
            }
            if (!foundRoom) {
                rooms.add(new RankedItem(image));
            }
        }
    }

}
