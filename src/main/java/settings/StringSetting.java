/*
 * A plain holder of a key and its text. StringSettingDaoImpl binds both columns from getId and
 * getValue when writing a row.
 */
package settings;

/**
 * One row of the StringSetting table: a value under a numeric key. Preferences, LongStore and
 * FlagStore keep every setting of the app here.
 */
public class StringSetting {
    private long id;

    private String value;

    public StringSetting(long id, String value) {
        this.id = id;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
