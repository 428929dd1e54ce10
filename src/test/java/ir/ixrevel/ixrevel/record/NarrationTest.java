/*
 * Tests the tour editor's narration end to end under Robolectric. This covers the record button's
 * RECORD_AUDIO request, RecordingService driving a MediaRecorder and the playback dialog driving a
 * MediaPlayer. It also covers deleting the audio, picking a replacement and the purchased switch.
 * Where a device would act, the test steps in: it answers the permission request, creates the
 * started service with its intent and writes the audio bytes. It also registers media info or a
 * failure per path with ShadowMediaPlayer and fires the prepared listener. MicRecorder makes start
 * and stop throw to cover release after failures. The recorder is read from the service's private
 * field through TestSupport's field helper.
 */
package ir.ixrevel.ixrevel.record;

import static ir.ixrevel.ixrevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.recording.PlaybackDialogFragment;
import app.recording.RecordFragment;
import app.tour.TourViewModel;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.tours.make.TourFragment;
import ir.ixrevel.ixrevel.tours.make.TourNameDialog;
import ir.ixrevel.ixrevel.utils.AppUtils;
import storage.Setting;

/** The tour's narration, from the editor's record button (advanced mode). */
@RunWith(RobolectricTestRunner.class)
public class NarrationTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by openNarration; the view, click and permission helpers below work only after that
     * call.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        // The create listener is static in ShadowMediaPlayer, so it is cleared after each test to
        // keep it from collecting players in the next one.
        ShadowMediaPlayer.setCreateListener(null);
    }

    /** Signs in, names a new tour, opens its editor and clicks record; returns the tour id. */
    private int openNarration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app, backend.server, "9120000009");
        // The record button is reached with advanced mode switched on.
        Setting.ADVANCED_MODE.set(app, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the callback lambda write back the new tour's id.
        int[] id = {0};
        TourNameDialog naming = new TourNameDialog(activity, false, -1, tourId -> id[0] = tourId);
        naming.show();
        naming.findViewById(2131231305).performClick(); // save, with the default name
        // The record button exists only once the editor's view is created, hence the wait that
        // follows.
        AppUtils.showFragment(activity, activity.getSupportFragmentManager(), TourFragment.Companion.newInstance(id[0]), 2, true);
        await(() -> activity.findViewById(R.id.btnRecord) != null);
        activity.findViewById(R.id.btnRecord).performClick();
        // The click requests the permission rather than recording at once; the wait ensures the
        // request exists before a test answers it.
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        return id[0];
    }

    /** The system's permission dialog answers the fragment's RECORD_AUDIO request. */
    private void answerPermission(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Feeds the answer straight to the activity, which passes it on to the fragment that made
        // the request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        await(() -> true);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // One second of main-looper time runs whatever the click posted, including delayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean keepsScreenOn() {
        // The keep-screen-on flag is read from the activity's window attributes.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void recordPlayDeletePickAndMarkPurchased() throws Exception {
        int tourId = openNarration();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // The narration file is audio.m4a in the tour's directory, and RecordFragment exposes the
        // same path in its static audioPath.
        File audio = new File(new TourViewModel(activity.getApplication()).getTourById(tourId).getDirectory(), "audio.m4a");
        assertEquals(audio.getPath(), RecordFragment.audioPath);
        assertEquals(View.VISIBLE, view(R.id.fab_record).getVisibility());
        // There is no playback button before any audio exists.
        assertEquals(View.GONE, view(R.id.fab_playback).getVisibility());

        // record: the app starts RecordingService; the system creates it and hands it the intent
        click(R.id.fab_record);
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(RecordingService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as the system's
        // first delivery would.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, start).create().startCommand(0, 1);
        // The shadow comes from the service's private recorder field, so renaming that field
        // breaks this test.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(service.get(), "recorder"));
        assertEquals(audio.getPath(), recorder.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Recording keeps the screen on, and stopping must clear the flag again.
        assertTrue(keepsScreenOn());
        assertEquals(View.VISIBLE, view(R.id.fab_stop).getVisibility());
        // Device point: the microphone fills audio.m4a while the recorder runs.
        Files.write(audio.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        // stop: the app stops the service; the system destroys it, which ends the recorder
        click(R.id.fab_stop);
        // The click only asks for the service to stop; under Robolectric the destroy is run by
        // hand on the next line.
        assertEquals(RecordingService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service releases its recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertFalse(keepsScreenOn());
        assertEquals(View.VISIBLE, view(R.id.fab_playback).getVisibility());

        // play: the dialog plays audio.m4a at once, with pause, seek bar and "mm:ss"
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Catches every MediaPlayer created from here on, so the test gets hold of the dialog's
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Device point: the decoder reads audio.m4a as 5 s of audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        view(R.id.fab_playback).performClick();
        await(() -> players.size() == 1);
        // Exactly one player was created for the dialog.
        ShadowMediaPlayer player = players.get(0);
        // Device point: the player reports it is prepared (posted after prepare(), when the app's
        // listener is set; Robolectric's player reports inside prepare()).
        player.invokePreparedListener();
        // The dialog starts playback itself once prepared, without a play click.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogFragment playback = (DialogFragment) fm.findFragmentByTag("dialog_playback");
        View dialog = playback.getDialog().getWindow().getDecorView();
        SeekBar seekBar = dialog.findViewById(R.id.seekbar);
        TextView time = dialog.findViewById(R.id.tv_progress);
        // The seek bar's maximum is the duration in milliseconds: 5000 for the 5 s registered
        // above.
        assertEquals(5000, seekBar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2100 ms of playback shows as whole seconds, 00:02.
        assertEquals("00:02", time.getText().toString());
        // fab_play toggles, so on a playing player it pauses.
        dialog.findViewById(R.id.fab_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // Reports a drag to 4000 ms with fromUser true, as a user's drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4000, true);
        // the seek completes after seekTo returns; the next tick shows it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 4000 ms shows as 00:04.
        assertEquals("00:04", time.getText().toString());
        dialog.findViewById(R.id.fab_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        playback.getDialog().cancel();
        await(() -> fm.findFragmentByTag("dialog_playback") == null);
        // Cancelling removes the dialog fragment and leaves the player in END, the state after
        // release().
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // purchased: the switch, shown once there is audio, is stored on the tour
        view(R.id.sw_purchased).performClick();
        // Reads the tour back through a new TourViewModel, so the flag must have been stored, not
        // only shown.
        assertTrue(new TourViewModel(activity.getApplication()).getTourById(tourId).isPurchased());

        // delete, after the confirmation
        click(R.id.fab_reset);
        // Confirms the delete dialog that fab_reset opened.
        TestSupport.click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(audio.exists());
        // With the audio gone, the pick button is offered again.
        assertEquals(View.VISIBLE, view(R.id.fab_pick).getVisibility());

        // pick an existing audio file: the system's picker answers with it, copied over audio.m4a
        view(R.id.fab_pick).performClick();
        // The picker is started for a result; the test takes the intent it was given.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        File chosen = new File(activity.getCacheDir(), "chosen.m4a");
        Files.write(chosen.toPath(), "narration".getBytes());
        // Answers as the picker would, with a file URI pointing at chosen.m4a.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        await(() -> true);
        // The bytes of audio.m4a must now equal those of the chosen file.
        assertEquals("narration", new String(Files.readAllBytes(audio.toPath())));
        assertEquals(View.VISIBLE, view(R.id.fab_playback).getVisibility());
    }

    /**
     * The playback dialog alone: paused, left and come back to, it plays again; a file it cannot
     * open, played or sought, is not played and does not keep the screen on.
     */
    @Test
    public void playbackPlaysAgainAfterLeavingAndRefusesAnUnreadableFile() throws Exception {
        // A bare FragmentActivity hosts the dialog, so nothing of the editor takes part.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity screen = host.get();
        File audio = new File(screen.getCacheDir(), "audio.m4a");
        File missing = new File(screen.getCacheDir(), "missing.m4a");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Device point: a file that is gone cannot be opened.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new IOException("gone"));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes calls in the wrong state act as a device player would, instead of
            // failing the test.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        PlaybackDialogFragment.newInstance(audio.getPath()).show(screen.getSupportFragmentManager(), "audio");
        await(() -> players.size() == 1);
        players.get(0).invokePreparedListener();
        playButton().performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        // Pausing and resuming the host creates a second player: the dialog makes a new player
        // after coming back rather than reusing the paused one.
        host.pause().resume();
        assertEquals(2, players.size());
        players.get(1).invokePreparedListener();
        // The new player starts on its own once prepared, so playback resumes without a click.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("audio")).dismiss();

        PlaybackDialogFragment.newInstance(missing.getPath()).show(screen.getSupportFragmentManager(), "missing");
        // Opening the missing path creates a third player whose data source throws; the dialog
        // then shows the action_fail toast.
        await(() -> players.size() == 3);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.action_fail)));
        SeekBar seekBar = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("missing")).getDialog().findViewById(R.id.seekbar);
        // Seeks on the dialog whose file failed to open.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1000, true);
        // The failed file never turned the keep-screen-on flag on.
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playButton().performClick();
        // The count goes from 3 to 5, so new players were created after the failed open rather
        // than the failed one being reused.
        assertEquals(5, players.size());
    }

    private static View playButton() {
        // The dialog shown last, which is the one the test just opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.fab_play);
    }

    /** Device point: the system cuts the request short and answers with empty arrays, a refusal. */
    @Test
    public void anInterruptedMicrophoneRequestGoesBackToTheEditor() throws Exception {
        openNarration();
        // Empty permission and result arrays are how the system answers a request it cut short.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // The fragment goes back to the editor, just as it does for a refusal.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TourFragment);
    }

    /** Device point: stop throws before any audio came in, and start throws while the microphone is busy. */
    @Implements(MediaRecorder.class)
    public static class MicRecorder extends ShadowMediaRecorder {
        /**
         * Static, so the test can set it before the service creates the recorder this shadow
         * wraps.
         */
        static boolean busy;

        @Implementation
        protected void start() {
            // With busy set, start throws before the recorder enters the recording state.
            if (busy) throw new IllegalStateException("start failed: microphone busy");
            super.start();
        }

        @Implementation
        protected void stop() {
            // stop always throws, so every stop path in the service meets a failure.
            throw new RuntimeException("stop failed: no audio captured");
        }
    }

    @Test
    @Config(shadows = MicRecorder.class)
    public void recorderIsReleasedWhenStartedAgainStoppedAtOnceOrFailingToStart() {
        MicRecorder.busy = false;
        // The first start command creates and starts a recorder.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create().startCommand(0, 1);
        MicRecorder first = Shadow.extract(field(service.get(), "recorder"));
        // A second start command with id 2, while the first recorder is running, must release that
        // recorder before making another.
        service.startCommand(0, 2);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());
        MicRecorder second = Shadow.extract(field(service.get(), "recorder"));
        // Destroying calls stop, which MicRecorder makes throw, and the recorder must still end up
        // released.
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
        MicRecorder.busy = true;
        RecordingService failed = Robolectric.buildService(RecordingService.class).create().startCommand(0, 1).get();
        // After the failed start, the service keeps no recorder at all.
        assertNull(field(failed, "recorder"));
    }

    @Test
    public void refusingTheMicrophoneExplainsAndGoesBackToTheEditor() throws Exception {
        openNarration();
        answerPermission(PackageManager.PERMISSION_DENIED);
        String why = activity.getString(R.string.audio_permission_denied);
        // Checks that a showing dialog holds the denial message, without depending on which dialog
        // was shown last.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && why.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
        // After the explanation, the editor is still the fragment in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TourFragment);
    }
}
