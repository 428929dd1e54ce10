/*
 * Keeps the paths in a newline-separated text under settings key 13, alongside an in-memory set of
 * the paths this process added. add and remove update both. takeUnfinished returns the stored
 * paths missing from the in-memory set and deletes them from the store. Every public method is
 * synchronized on the class, so one read-modify-write of the stored text never overlaps another.
 */
package data;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import storage.Preferences;

/**
 * The progress files of the native jobs that are running, kept in the settings so that they
 * outlive the process. A path left here by an earlier process marks a job that did not finish.
 */
public class PathStore {
    private static final long KEY = 13L;

    /**
     * Lost when the process ends; that loss is what separates this run's jobs from the paths left
     * over by earlier ones.
     */
    private static final Set<String> running = new LinkedHashSet<>();
    private static Context appContext;

    public static synchronized void add(Context context, String path) {
        appContext = context.getApplicationContext();
        Set<String> paths = read(appContext);
        paths.add(path);
        running.add(path);
        write(paths);
    }

    /** The job of this path ended. */
    public static synchronized void remove(String path) {
        running.remove(path);
        // Before any add or takeUnfinished in this process there is no context to write with, so
        // only the in-memory set changes.
        if (appContext != null) {
            Set<String> paths = read(appContext);
            paths.remove(path);
            write(paths);
        }
    }

    /** The paths of jobs that an earlier process started and never ended; they are forgotten. */
    public static synchronized List<String> takeUnfinished(Context context) {
        appContext = context.getApplicationContext();
        Set<String> paths = read(appContext);
        List<String> unfinished = new ArrayList<>();
        for (String path : paths) {
            // For example, if the store holds a and b and running holds b, the method returns [a]
            // and the store keeps only b.
            if (!running.contains(path)) {
                unfinished.add(path);
            }
        }
        paths.removeAll(unfinished);
        write(paths);
        return unfinished;
    }

    private static Set<String> read(Context context) {
        String value = Preferences.getString(context, KEY);
        Set<String> paths = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(value)) {
            // An empty or missing stored text gives an empty set rather than a set holding one
            // empty path.
            paths.addAll(Arrays.asList(value.split("\n")));
        }
        return paths;
    }

    private static void write(Set<String> paths) {
        Preferences.putString(appContext, KEY, TextUtils.join("\n", paths));
    }
}
