/*
 * Holds one tour image record (its ids, room number, text fields, type and height) and builds its
 * JPEG file name and local path from name and tourPath. assignRoomAndName can pick the next room
 * in the tour by reading the stored images of tourId through TourImageViewModel, and it can give
 * the image a random name. Run it before building paths, since they depend on name.
 */
package app.tourimage;

import android.app.Activity;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

public class TourImage {

    /**
     * The DAO inserts an id of 0 as NULL, which leaves the key to the database; update and delete
     * match rows on this id.
     */
    private int id ;

    private int tourId ;
    private int roomId ;

    private String imageId ;
    private String name ;
    private String locality ;

    private String imageUrl ;
    private String audioUrl ;
    private String tourPath ;

    /**
     * Neither the insert nor the update SQL has a column for progress, so those statements never
     * store it.
     */
    public int progress ;

    private int type ;

    private int height ;

    /**
     * Set tourId first, since it selects the images that are scanned; the read blocks until the
     * query finishes. Stored rooms 1, 3 and 2 give 4, and no stored rooms give 1. A stored copy of
     * this image counts its own room too.
     */
    public void assignRoomAndName(Activity activity, boolean newRoom, boolean newName ){
        if(newRoom) {
            // next room number after the highest one already used in this tour
            TourImageViewModel tourImageViewModel = new TourImageViewModel(activity.getApplication());
            List<TourImage> tourImages = tourImageViewModel.findByTourId(tourId);
            int maxRoom = 0 ;
            for(TourImage tmp: tourImages)
                maxRoom = Math.max(maxRoom,tmp.roomId);
            roomId = maxRoom+1;
        }
        if(newName)
            name = UUID.randomUUID().toString();
    }

    public String getJpgFileName(){
        if(TextUtils.isEmpty(name))
            return null;
        return name + ".jpg";
    }

    /**
     * Null unless both parts are non-empty; tourPath "tours/5" and name "a1" give
     * "tours/5/a1.jpg".
     */
    public String getLocalImagePath(){
        if(TextUtils.isEmpty(tourPath) || TextUtils.isEmpty(name))
            return null;
        return tourPath+"/"+name+".jpg";
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocality() {
        return locality;
    }

    public String getName() {
        return name;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getTourId() {
        return tourId;
    }

    public String getTourPath() {
        return tourPath;
    }

    public int getType() {
        return type;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setTourId(int tourId) {
        this.tourId = tourId;
    }

    public void setTourPath(String tourPath) {
        this.tourPath = tourPath;
    }

    public void setType(int type) {
        this.type = type;
    }
}
