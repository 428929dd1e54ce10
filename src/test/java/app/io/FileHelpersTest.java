/*
 * Runs the Kotlin file helpers on a temporary folder. It appends text and bytes to one file,
 * copies readers and streams, deletes a tree, and formats file errors.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileHelpersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appendsCopiesAndDeletesTrees() throws Exception {
        File dir = tmp.newFolder("tour");
        File nested = new File(dir, "rooms/1");
        assertTrue(nested.mkdirs());
        File notes = new File(nested, "notes.txt");
        FileAppendUtilsKt.appendText(notes, "kitchen", StandardCharsets.UTF_8);
        FileAppendUtilsKt.appendBytes(notes, ", hall".getBytes(StandardCharsets.UTF_8));
        assertEquals("kitchen, hall", new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8));

        StringWriter text = new StringWriter();
        // Buffers of 2 chars and 1 byte are smaller than the inputs, so each copy takes several
        // reads. Each returns the total copied: 5 and 3.
        assertEquals(5L, ReaderUtilsKt.copyTo(new StringReader("hello"), text, 2));
        assertEquals("hello", text.toString());
        assertEquals("abc", ReaderUtilsKt.readText(new StringReader("abc")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        assertEquals(3L, StreamUtilsKt.copyTo(new ByteArrayInputStream(new byte[]{1, 2, 3}), bytes, 1));
        assertArrayEquals(new byte[]{1, 2, 3}, bytes.toByteArray());

        // The tree still holds rooms/1/notes.txt, and a folder cannot be deleted while it has
        // contents, so this passes only if everything below goes first.
        assertTrue(FileDeleterKt.deleteRecursively(dir));
        assertFalse(dir.exists());
        assertEquals("a.txt -> b.txt: exists", FileErrorUtilsKt.formatFileError(new File("a.txt"), new File("b.txt"), "exists"));
        // With no second file and no reason, only the path is left.
        assertEquals("a.txt", FileErrorUtilsKt.formatFileError(new File("a.txt"), null, null));
    }
}
