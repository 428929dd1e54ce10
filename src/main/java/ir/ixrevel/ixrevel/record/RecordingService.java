/*
 * Records microphone audio as mono AAC in an MPEG-4 file at RecordFragment.audioPath, as a started
 * service. Each start command begins a new recording and stops any recording still running first.
 * Destroying the service ends an open recording. startRecording and stopRecording share the
 * recorder and startTime, and stopping stores the elapsed milliseconds since the last successful
 * start. Binding returns null, so clients can only start and stop the service.
 */
package ir.ixrevel.ixrevel.record;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import ir.ixrevel.ixrevel.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.recording.RecordFragment;

public class RecordingService extends Service {
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Non-null only while a recorder is started. startRecording and onDestroy check it before
     * calling stopRecording, which expects a live recorder.
     */
    private MediaRecorder recorder = null;
    private long startTime = 0;
    private long elapsedTime = 0;
    private int unusedCounter = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;

    public void startRecording() {
        // A start while recording ends the running recorder first, so it frees the microphone.
        if (recorder != null) {
            stopRecording();
        }
        // MediaRecorder needs this setup order: source before output format, and format before
        // file and encoder, all before prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(RecordFragment.audioPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);

        try {
            recorder.prepare();
            recorder.start();
            // startTime is set only after start succeeds, so the elapsed time counts from actual
            // capture.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            AppUtils.logException(e);
            // A recorder that failed to start holds nothing to stop; it is released at once.
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        // stop throws when no audio was captured yet; the recorder is still released.
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            AppUtils.logException(e);
        }
        // Elapsed time is in milliseconds from the last start. For example, a start at 10000 and a
        // stop at 73500 gives 63500.
        elapsedTime = System.currentTimeMillis() - startTime;
        recorder.release();
        // Any scheduled task is cancelled and cleared, so it does not keep running once the
        // recorder is gone.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        recorder = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppUtils.logMessage("onBind RecordingService");
        return null;
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.logMessage("onStartCommand RecordingService");
        startRecording();
        // With START_STICKY the system recreates a killed service and calls onStartCommand again
        // with a null intent, which starts a fresh recording.
        return START_STICKY;
    }
}
