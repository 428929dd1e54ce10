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

/**
 * Records mono AAC audio in an MPEG-4 container to RecordFragment.audioPath while the service is
 * started.
 */
public class RecordingService extends Service {
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private MediaRecorder recorder = null;
    private long startTime = 0;
    private long elapsedTime = 0;
    private int unusedCounter = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;

    public void startRecording() {
        // MediaRecorder needs this order: source, then format, then file and encoder, all before
        // prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(RecordFragment.audioPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);

        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Requires a non-null recorder. onDestroy checks for this before calling.
     */
    public void stopRecording() {
        recorder.stop();
        elapsedTime = System.currentTimeMillis() - startTime;
        recorder.release();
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
        // START_STICKY lets the system restart a killed service, and that calls startRecording
        // again.
        return START_STICKY;
    }
}
