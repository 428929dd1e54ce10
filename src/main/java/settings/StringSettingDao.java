/*
 * Two operations on the settings table: read one value by key, and write one keyed value.
 */
package settings;

public interface StringSettingDao {
    /** The value stored under the key, or null when the key was never written. */
    String getValue(long id);

    /** Writes the value, replacing any earlier one under the same key. */
    void put(StringSetting setting);
}
