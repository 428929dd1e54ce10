/*
 * Holds one tour's record: server identity, expiry, location, tags, purchase and floor-plan flags,
 * and a local directory whose contents decide availability. TourDao persists these objects, and
 * assignDeviceKey ties each one to the current device through DeviceIdentifier. matchesQuery
 * filters by tag or title, and compareTo sorts by local availability and server id.
 * getTimeUntilExpiry and isExpiringSoon work from expiresAt. reset drops server data, marks the
 * tour ready and gives it a local path.
 */
package app.tour;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import ir.ixrevel.ixrevel.utils.AppUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

import device.DeviceIdentifier;

import app.tour2.TourListFragment;

/**
 * Implements raw Comparable, so compareTo takes Object and casts it; sorting a list that holds any
 * other type throws ClassCastException.
 */
public class Tour implements Comparable {
    private String title;

    private String floorPlanStatus;

    private String serverId;

    private int type;

    private float latitude;

    private Date createdAt;

    private Date expiresAt;

    private String directory;

    private int remainingDays;

    private String deviceKey;

    private String link;

    private String previewUrl;

    private boolean available;

    private String thumbnailUrl;

    private String localPath;

    private List<String> tags;

    /**
     * Starts at 0, the same value as defaultState; reset moves it to readyState (1).
     */
    private int state = 0;
    private float longitude;
    private boolean active;
    private boolean purchased;
    private boolean canFloorPlan;
    private int id;

    /**
     * Returns the folder that getZipPath builds under; before API 30 this is the external storage
     * root. If the folder is missing and mkdirs fails, it returns a relative File named by the
     * first eight characters of AppUtils.generateUuid(), which resolves against the process
     * working directory.
     */
    public static File getStorageDirectory() {
        File documents;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            documents = Environment.getExternalStorageDirectory();
        }
        if (!documents.exists() && !documents.mkdirs()) {
            return new File(AppUtils.generateUuid().substring(0, 8));
        }
        return documents;
    }

    /**
     * Lowercases the query once and returns true on the first tag that contains it. Otherwise it
     * checks the title, skipping a null, empty or literal "null" title. Example: query "Hall"
     * becomes "hall" and matches tag "Main Hall". A null entry inside tags throws.
     */
    public boolean matchesQuery(String query) {
        // Tags and the title match case-insensitively. A null query throws.
        query = query.toLowerCase();
        if (tags != null && !tags.isEmpty()) {
            for (String tag : tags) {
                if (tag.toLowerCase().contains(query)) return true;
            }
        }
        return !TextUtils.isEmpty(title)
                && !title.equals("null")
                &&
                title.toLowerCase().contains(query);
    }

    /**
     * Orders by two flags: local availability, and a non-empty server id ("searchKey" below).
     * Returns 1 when this tour sorts after other.
     */
    public int compareByAvailability(Tour other) {
        // Reduces each tour to two flags, local files present and server id non-empty, which gives
        // four states for the cases below.
        boolean thisLocallyAvailable = isLocallyAvailable();
        boolean thisHasSearchKey = !TextUtils.isEmpty(getServerId());
        boolean otherLocallyAvailable = other.isLocallyAvailable();
        boolean otherHasSearchKey = !TextUtils.isEmpty(other.getServerId());

        // Same availability? keep original order
        if (thisLocallyAvailable == otherLocallyAvailable && thisHasSearchKey == otherHasSearchKey) {
            return 0;
        }

        // Priority order (highest to lowest):
        // 1. Not locally available BUT has searchKey
        // 2. Locally available AND has searchKey
        // 3. Locally available AND has not searchKey

        if (!thisLocallyAvailable && thisHasSearchKey && otherLocallyAvailable && !otherHasSearchKey) return 1;
        // Trace: this tour is local with a server id and other is local without one, so this line
        // returns 1 and the local-only tour sorts first. Taken together, the six cases and the
        // fallback give this ascending order: local without id, local with id, remote with id,
        // then neither.
        if (thisLocallyAvailable && thisHasSearchKey && otherLocallyAvailable && !otherHasSearchKey) return 1;
        if (!thisLocallyAvailable && thisHasSearchKey && otherLocallyAvailable && otherHasSearchKey) return 1;

        if (thisLocallyAvailable && !thisHasSearchKey && !otherLocallyAvailable && otherHasSearchKey) return -1;
        if (thisLocallyAvailable && thisHasSearchKey && !otherLocallyAvailable && otherHasSearchKey) return -1;
        if (thisLocallyAvailable && !thisHasSearchKey && otherLocallyAvailable && otherHasSearchKey) return -1;

        // Reached only when exactly one tour is neither local nor has a URL: that one sorts last.
        return thisLocallyAvailable || thisHasSearchKey ? -1 : 1;

    }

    /**
     * Stamps the tour with DeviceIdentifier.getDeviceId, the same id TourRepository passes to its
     * device queries. Call it before inserting a tour that should appear in those lists.
     */
    public void assignDeviceKey(Context context) {
        this.deviceKey = DeviceIdentifier.getDeviceId(context);
    }

    /**
     * Fills localPath only when it is null or empty, so repeated calls keep the first generated
     * value.
     */
    public void ensureLocalPath() {
        if (TextUtils.isEmpty(localPath)) {
            localPath = AppUtils.generateUuid();
        }
    }

    /**
     * Takes a fresh AppUtils.generateUuid() prefix on each call, so repeated calls need not return
     * the same path. Keep the returned string if the same zip must be reached again.
     */
    public String getZipPath() {
        return new File(getStorageDirectory(), "ixrevel_tour_" + AppUtils.generateUuid().substring(0, 8) + ".zip").getAbsolutePath();
    }

    /**
     * Detaches the tour from its server copy. It clears the id and links, zeroes the remaining
     * days, marks the tour inactive, sets state to readyState, and assigns a local path if there
     * was none.
     */
    public void reset() {
        serverId = null;
        previewUrl = null;
        link = null;
        remainingDays = 0;
        // Setting expiry to the epoch makes getTimeUntilExpiry negative and isExpiringSoon false.
        expiresAt = new Date(0);
        active = false;
        state = readyState;
        ensureLocalPath();
    }

    /**
     * Gives milliseconds from now to expiresAt, or -1 when no expiry is set; the value is negative
     * once the tour has expired. Example: an expiry 2 days ahead gives about 172,800,000.
     */
    public long getTimeUntilExpiry() {
        if (expiresAt == null) return -1L;
        return getExpiresAt().getTime() - new Date().getTime();
    }
    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public boolean isTour3D() {
        // Any non-zero type counts as 3D, including values stored through setType.
        return type != 0;
    }

    /**
     * Stores 1 or 0, so any other value set through setType is lost on the next call.
     */
    public void setTour3D(boolean tour3D) {
        this.type = tour3D ? 1 : 0;
    }

    public int getType() {
        return type;
    }

    public boolean hasAudioFile() {
        String audioPath = getAudioFilePath();
        File audio = new File(audioPath);
        return audio.exists();
    }

    public String getFloorPlanStatus() {
        return floorPlanStatus;
    }

    public void setFloorPlanStatus(String floorPlanStatus) {
        this.floorPlanStatus = floorPlanStatus;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * These are private instance constants, so code outside this class cannot refer to them by
     * name.
     */
    private final int defaultState = 0;
    private final int readyState = 1;

    public Tour() {
    }


    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * Reads and writes the same active field as isActive and setActive.
     */
    public boolean isActiveFlag() {
        return active;
    }

    public void setActiveFlag(boolean isActive) {
        this.active =  isActive;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    /**
     * Shares the purchased field with isPurchased and setPurchased, so both pairs read and write
     * one flag.
     */
    public boolean isPurchaseRequired() {
        return purchased;
    }

    public void setPurchaseRequired(boolean purchased) {
        this.purchased = purchased;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean canFloorPlan() {
        return canFloorPlan;
    }

    public void setCanFloorPlan(boolean canFloorPlan) {
        this.canFloorPlan = canFloorPlan;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Joins directory with a fixed file name by string concatenation; a null directory yields
     * "null/audio.m4a".
     */
    public String getAudioFilePath() {
        return directory + "/audio.m4a";
    }

    /**
     * Stores whatever AppUtils.parseIsoDate returns as is; if that is null, getTimeUntilExpiry
     * returns -1.
     */
    public void setExpiryFromString(String expiresAt) {
        this.expiresAt = AppUtils.parseIsoDate(expiresAt);
    }

    @Override
    public int compareTo(Object o) {
        return compareByAvailability((Tour) o);
    }

    /**
     * True only when the expiry lies strictly between now and seven days (604,800,000 ms) ahead. A
     * missing expiry gives -1 and an expired one a negative value, so both return false. The two
     * calls read the clock separately.
     */
    public boolean isExpiringSoon() {
        long sevenDays = 7 * 24 * 60 * 60 * 1000L;
        return getTimeUntilExpiry() > 0 && getTimeUntilExpiry() < sevenDays;
    }

    /**
     * Needs both a non-empty directory string and a result above zero from
     * AppUtils.getDirectorySize; an existing but empty folder counts as not available.
     */
    public boolean isLocallyAvailable() {
        return !TextUtils.isEmpty(getDirectory()) && AppUtils.getDirectorySize(new File(getDirectory())) > 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUploading() {
        // Compares id with TourListFragment.uploadingTourId.
        return id == TourListFragment.uploadingTourId;
    }
}
