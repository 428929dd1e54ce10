/*
 * Plays media through a MediaPlayer whose frames land in a SurfaceTexture built on a GL texture
 * id. Playback state lives in the host's PlayerState, and every transport call checks it before
 * acting. A typical order is setHost and setFrameSink, then a setDataSource method, attachTexture
 * and prepareAsync. onPrepared then starts playback, and each new frame is reported to the frame
 * sink and the optional callbacks.
 */
package app.video;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import media.PlayerHost;
import playback.PlayerState;

import java.io.IOException;

public class VideoPlayer implements SurfaceTexture.OnFrameAvailableListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    private VideoSurface.SizeListener sizeListener;
    private PlayerHost host;
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private VideoRenderer.FrameSink frameSink;
    private PlaybackCallbacks callbacks;

    public void setSizeListener(VideoSurface.SizeListener listener) {
        this.sizeListener = listener;
    }

    public void setCallbacks(PlaybackCallbacks cb) {
        this.callbacks = cb;
    }

    public void setFrameSink(VideoRenderer.FrameSink sink) {
        this.frameSink = sink;
    }

    public void setHost(PlayerHost host) {
        this.host = host;
    }

    public VideoPlayer() {
        // The player sends its prepared, completion, error, size, info and buffering events back
        // to this object.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        this.mediaPlayer.setOnInfoListener(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Needs attachTexture to have run first. It latches the newest frame into the texture and
     * fills mtx with its 16-value transform, on the thread that owns the GL context.
     */
    public void updateFrameMatrix(float[] mtx) {
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(mtx);
    }

    public void setDataSourcePath(String path) {
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void pausePlayback() {
        // Pausing only happens from PLAYING; every other state is left unchanged.
        if (host.getState() == PlayerState.PLAYING) {
            mediaPlayer.pause();
            host.setState(PlayerState.PAUSED);
        }
    }

    public void prepareAsync() {
        // Preparing is allowed only from IDLE or STOPPED, and completion arrives later in
        // onPrepared.
        if (host.getState() == PlayerState.IDLE || host.getState() == PlayerState.STOPPED) {
            mediaPlayer.prepareAsync();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is detached from the surface before the texture behind it is released.
            // Stopping comes next so that an active state ends as STOPPED before release.
            mediaPlayer.setSurface(null);
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            stopPlayback();
            mediaPlayer.release();
        }
    }

    public void setDataSourceFd(AssetFileDescriptor afd) {
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Both settings apply even when setDataSource failed.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
    }

    public void setDataSourceUri(Uri uri) {
        try {
            // Reads the context from the host, so setHost must come before this call.
            mediaPlayer.setDataSource(this.host.getContext(), uri);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    public void attachTexture(int textureId) {
        // Wraps the existing GL texture, and new frames are signalled through onFrameAvailable.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        Surface surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        surface.release();
    }

    public void startPlayback() {
        PlayerState state = host.getState();
        // STOPPED and COMPLETE are not accepted here. For example, after stopPlayback the player
        // must go through prepareAsync again before it can start.
        if (state == PlayerState.PREPARED || state == PlayerState.PAUSED || state == PlayerState.PAUSED_BY_USER) {
            mediaPlayer.start();
            host.setState(PlayerState.PLAYING);
        }
    }

    public void stopPlayback() {
        PlayerState state = host.getState();
        // IDLE, STOPPED and COMPLETE do nothing here, so calling this twice stops only once.
        if (state == PlayerState.PLAYING || state == PlayerState.PREPARED || state == PlayerState.PAUSED || state == PlayerState.PAUSED_BY_USER) {
            mediaPlayer.stop();
            host.setState(PlayerState.STOPPED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // COMPLETE is set before the callback, so the callback sees the final state.
        host.setState(PlayerState.COMPLETE);
        if (callbacks != null) {
            callbacks.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, and MediaPlayer then goes on to call
        // onCompletion.
        return false;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // frameSink is used without a null check, so setFrameSink must be called before the first
        // frame arrives.
        frameSink.onFrameAvailable();
        if (callbacks != null) {
            callbacks.onFrame();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // PREPARED is set before startPlayback, because that state is what allows it to start. As
        // a result, each successful prepare begins playing automatically.
        host.setState(PlayerState.PREPARED);
        if (callbacks != null) {
            callbacks.onPrepared();
        }
        startPlayback();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (sizeListener != null) {
            // The width and height are passed on exactly as the player reports them, and only if a
            // listener is set.
            sizeListener.onSizeChanged(width, height);
        }
    }

    /**
     * Optional listener notified of each frame, of completion and of preparation, always after the
     * matching state change.
     */
    public interface PlaybackCallbacks {
        void onFrame();
        void onComplete();
        void onPrepared();
    }
}
