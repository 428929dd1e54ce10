/*
 * track records a job's progress-file path in PathStore. On a later start, readCrash takes the
 * paths still recorded and builds one report line per path from the progress file's trimmed
 * content.
 */
package settings;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import data.PathStore;

/**
 * A crash inside a native job (the panorama stitcher) kills the process before any Java handler
 * runs. The job is tracked while it runs, and the next start reports the ones that never ended.
 */
public class CrashLogHelper {

    public static void track(Context context, String progressPath) {
        PathStore.add(context, progressPath);
    }

    /** The report of the jobs an earlier run left unfinished, or "" when there are none. */
    public static String readCrash(Context context) {
        StringBuilder report = new StringBuilder();
        for (String path : PathStore.takeUnfinished(context)) {
            // Stays "unknown" when the file cannot be read.
            String progress = "unknown";
            try {
                progress = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
            } catch (Exception ignored) {
                // the progress file is gone: the progress stays unknown
            }
            report.append("The app stopped while stitching a panorama (").append(path)
                    .append(", progress ").append(progress).append(")\n");
        }
        // Trimming removes the final newline.
        return report.toString().trim();
    }
}
