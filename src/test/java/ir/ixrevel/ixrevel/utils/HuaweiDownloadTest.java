/*
 * Tests installing the Huawei camera module. A prompt from `AppUtils` starts `DownloadHuawei`,
 * which enqueues one `DownloadManager` request and polls it from an executor, posting progress to
 * the main looper. The test plays the download manager's part: it sets sizes and status, writes
 * the file and sends the completion broadcast. A second prompt then finds the file and starts
 * nothing. The second test checks that the poll ends when the screen is destroyed or when the
 * download's row is removed.
 */
package ir.ixrevel.ixrevel.utils;

import static ir.ixrevel.ixrevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import camera.HuaweiCameraApp;
import ir.ixrevel.ixrevel.R;

/** Installing the Huawei 360 camera app: the prompt, then the download screen. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiDownloadTest {
    @Before
    public void setUp() throws Exception {
        // `TestSupport.reset` runs both before and after each test, so neither test starts from
        // state the other left behind.
        reset();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void installPromptDownloadsShowsProgressAndFinishes() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new AppUtils().promptModuleInstall(host, new HuaweiCameraApp(host));
        // Accepting the prompt is what starts the download screen.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(DownloadHuawei.class.getName(), start.getComponent().getClassName());

        // Until the download ends, its poll posts a progress message on each round, so the main looper is
        // never idle: the screen is only created, and its messages run one at a time.
        DownloadHuawei screen = Robolectric.buildActivity(DownloadHuawei.class, start).create().get();
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Creating the screen enqueues exactly one request.
        assertEquals(1, shadowOf(manager).getRequestCount());
        long id;
        try (Cursor queued = manager.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            // The only queued row gives the id the poll and the completion broadcast refer to.
            id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals(screen.getString(R.string.huawei_app_url), request.getUri().toString());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "apk/huawei.apk");
        // The file must land at Documents/apk/huawei.apk, the path the later prompt reports.
        assertEquals(apk.getPath(), request.getDestination().getPath());

        // Device point: the system's download manager reports its progress, then writes the file and ends.
        ProgressBar progress = screen.findViewById(R.id.progressBar);
        request.setTotalSize(4_000_000);
        // 1,000,000 of 4,000,000 bytes is 25 percent.
        request.setBytesSoFar(1_000_000);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        for (long end = System.currentTimeMillis() + 10_000; progress.getProgress() != 25 && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(25, progress.getProgress());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The shadow writes no file, so the test creates it, as the system would when the download
        // ends.
        assertTrue(apk.createNewFile());
        await(() -> progress.getProgress() == 100);
        // The broadcast carries the request's id, so the screen recognises it as its own download
        // and shows the completion dialog.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals(screen.getString(R.string.download_complete), message(dialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        // The module is still missing: the next prompt shows where the app is and downloads nothing.
        new AppUtils().promptModuleInstall(host, new HuaweiCameraApp(host));
        // The message is the string resource followed by the path relative to public storage.
        assertEquals(host.getString(R.string.apk_downloaded_successfully) + "Documents/apk/huawei.apk", message(dialog()));
        // A null here means the second prompt started no download screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** The poll ends when its screen is closed, or when the download is cancelled from its notification. */
    @Test
    public void pollEndsWhenTheScreenClosesOrTheDownloadIsCancelled() throws Exception {
        ActivityController<DownloadHuawei> closed = Robolectric.buildActivity(DownloadHuawei.class).create();
        // The poll must stop on destroy alone; `awaitTermination` returns true only once the
        // executor is shut down and its task has returned.
        closed.destroy();
        // waited for without running the main looper, to which a live poll keeps posting
        assertTrue(((ExecutorService) field(closed.get(), "executor")).awaitTermination(10, TimeUnit.SECONDS));

        DownloadHuawei cancelled = Robolectric.buildActivity(DownloadHuawei.class).create().get();
        // Device point: the user cancels the download from its notification, which removes its row.
        ((DownloadManager) cancelled.getSystemService(Context.DOWNLOAD_SERVICE)).remove((long) field(cancelled, "downloadId"));
        ThreadPoolExecutor poll = (ThreadPoolExecutor) field(cancelled, "executor");
        // One completed task means the single poll task has ended.
        await(() -> poll.getCompletedTaskCount() == 1);
    }
}
