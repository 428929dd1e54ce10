/*
 * fromTags writes the list as JSON array text, for example ["a","b"]. toTags reads it back and
 * always returns a mutable list, which is empty when the value is null.
 */
package converters;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** A tour's tags in the Tour table: a JSON array of strings. */
public class TagConverter {

    public static String fromTags(List<String> tags) {
        return tags == null ? null : new JSONArray(tags).toString();
    }

    public static List<String> toTags(String value) {
        List<String> tags = new ArrayList<>();
        if (value == null) {
            return tags;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Malformed text is logged and the method returns the tags read before the failure;
            // text that is not an array at all gives an empty list.
            e.printStackTrace();
        }
        return tags;
    }
}
