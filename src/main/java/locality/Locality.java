/*
 * Holds one locality row, made of an id, a name and a category, and can be packed into an Android
 * Parcel and rebuilt from one. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR is the factory the platform calls to rebuild instances.
 */
package locality;

import android.os.Parcel;
import android.os.Parcelable;

public class Locality implements Parcelable {

    private long id;

    private String name;

    private String category;

    /**
     * Static and not final, so every reader of Locality.mainCategory sees the current value of one
     * shared string.
     */
    public static String mainCategory = "main_cat";

    public Locality() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is id, name, category; the Parcel constructor reads in exactly this order, so
        // changing one side alone scrambles the fields.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(category);
    }

    public static final Creator<Locality> CREATOR = new Creator<Locality>() {
        @Override
        public Locality createFromParcel(Parcel in) {
            return new Locality(in);
        }

        @Override
        public Locality[] newArray(int size) {
            return new Locality[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves id at 0; LocalityDaoImpl's insert turns an id of 0 into NULL so the database assigns
     * one.
     */
    public Locality(String category, String name) {
        this.name = name;
        this.category = category;
    }

    protected Locality(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        category = parcel.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
