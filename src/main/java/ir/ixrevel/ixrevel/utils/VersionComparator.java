/*
 * Parses a dotted version into integer parts once, then compares two parsed versions part by part.
 * The shorter one is padded with zeros, so "5.1" equals "5.1.0", and "5.10" is newer than "5.9".
 */
package ir.ixrevel.ixrevel.utils;

/** A dotted version such as "5.1.4", compared number by number; a missing part counts as 0. */
public class VersionComparator {
    private final int[] parts;

    public VersionComparator(String version) {
        String[] texts = version == null ? new String[0] : version.trim().split("\\.");
        parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Only the leading digits of a part count, so "4-beta" reads as 4 and "rc1" as 0. A
            // null version has no parts and equals "0".
            String digits = texts[i].replaceAll("\\D.*", "");
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    /** Positive when this version is newer than the other, 0 when equal, negative when older. */
    public int compare(VersionComparator other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                // The first differing part decides. For "5.1.4" against "5.2", index 1 gives 1
                // against 2, so the result is negative.
                return Integer.compare(a, b);
            }
        }
        return 0;
    }
}
