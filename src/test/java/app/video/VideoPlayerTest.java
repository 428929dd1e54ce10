/*
 * Drives VideoPlayer against Robolectric's ShadowMediaPlayer and, after each call, checks the
 * state that PlayerHost reports. The callbacks append to one list, so the test can check both
 * which events fired and their order. The main looper is advanced by hand, so preparation and the
 * end of playback happen only at the idle calls.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.PlayerHost;
import playback.PlayerState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {
    @Test
    public void startsOncePreparedAndFollowsTheStateRules() {
        // Registers this path with a 1000 ms duration and a preparation delay of 0. So
        // prepareAsync finishes on the next idle, and playback ends within the 2 s idled later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/tour.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        PlayerHost host = new PlayerHost(RuntimeEnvironment.getApplication());
        VideoPlayer player = new VideoPlayer();
        player.setHost(host);
        List<String> events = new ArrayList<>();
        player.setCallbacks(new VideoPlayer.PlaybackCallbacks() {
            @Override public void onFrame() { events.add("frame"); }
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onPrepared() { events.add("prepared"); }
        });
        player.setDataSourcePath("/sdcard/tour.mp4");

        // A start before prepareAsync leaves the host IDLE. Yet after preparing, the host is
        // PLAYING with no second start, so the early start request is kept until prepared.
        player.startPlayback();
        assertEquals("not prepared yet", PlayerState.IDLE, host.getState());
        player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerState.PLAYING, host.getState());
        player.pausePlayback();
        assertEquals(PlayerState.PAUSED, host.getState());
        player.startPlayback();
        // Two seconds of looper time passes the 1000 ms duration, so completion fires. The
        // expected list below has no "frame" entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PlayerState.COMPLETE, host.getState());
        assertEquals(List.of("prepared", "complete"), events);

        // Neither start, stop nor a later prepareAsync moves the host out of COMPLETE.
        player.startPlayback();
        player.stopPlayback();
        assertEquals("a completed video needs preparing again", PlayerState.COMPLETE, host.getState());
        player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerState.COMPLETE, host.getState());
    }
}
