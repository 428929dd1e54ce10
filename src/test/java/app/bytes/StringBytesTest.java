/*
 * Checks that concatToBytes joins strings keeping only each char's low byte: U+0101 becomes 1, and
 * empty strings yield an empty array.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringBytesTest {
    @Test
    public void joinsStringsKeepingTheLowByteOfEachChar() {
        assertArrayEquals(new byte[]{'a', 'b', 1, 'c'}, StringBytes.concatToBytes(new String[]{"ab", "\u0101c"}));
        assertArrayEquals(new byte[0], StringBytes.concatToBytes(new String[]{"", ""}));
    }
}
