/*
 * Works with a camera reached over Wi-Fi: it shows the camera's live preview, takes a picture,
 * downloads it, writes it as a JPEG to the path given in the launching intent, and then finishes
 * with RESULT_OK. onCreate binds the process to Wi-Fi when it is available, wires the two buttons
 * and clicks the live view button after two seconds. LiveViewTask opens the preview stream with
 * retries and hands it to MJpegView. TakePictureTask stops the preview and asks CameraClient to
 * capture. Its CaptureListener starts LoadPhotoTask on the UI thread once an image id and
 * completion have both been reported. onDestroy cancels live view, stops playback and unbinds the
 * network.
 */
package ir.ixrevel.ixrevel.tours.ricoh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.ixrevel.ixrevel.R;

import ir.ixrevel.ixrevel.utils.AppUtils;

import camera.CaptureCallback;
import camera.DownloadProgressListener;
import camera.DownloadedImage;
import camera.MJpegStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RicohCaptureActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * The camera is reached at this fixed address on its Wi-Fi access point, unless the system
     * property ixrevel.ricoh (host[:port]) names another; LiveViewTask is handed the same address.
     */
    private final String cameraHost = System.getProperty("ixrevel.ricoh", "192.168.1.1");
    private TextView infoText;
    /**
     * Target file for the saved photo, taken from the launching intent's "path" extra.
     */
    private String outputPath;
    private ImageButton captureButton;
    private MJpegView mjpegView;
    /**
     * Non-null once live view was started; it is kept after the task ends, so startLiveView opens
     * a stream only once, and onResume uses it to know a stream should be reopened.
     */
    private RicohCaptureActivity.LiveViewTask liveViewTask = null;
    /**
     * Set only when Wi-Fi was available at registration; onDestroy unregisters and unbinds only
     * then.
     */
    private ConnectivityManager.NetworkCallback wifiCallback = null;

    /**
     * Registers with the ConnectivityManager for wi-fi connections.
     */
    private void registerWifiCallback() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With no usable Wi-Fi, no callback is registered and the process keeps its default
        // network.
        if (wifi != null && wifi.isAvailable()) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();
            wifiCallback = new ConnectivityManager.NetworkCallback() {
                @Override public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // bind default
                    ConnectivityManager.setProcessDefaultNetwork(network);
                    invalidateOptionsMenu();
                    AppUtils.logMessage("connect to Wi-Fi AP");
                }
                @Override public void onLost(Network network) {
                    super.onLost(network);
                    invalidateOptionsMenu();
                    AppUtils.logMessage("lost connection to Wi-Fi AP");
                }
            };
            cm.registerNetworkCallback(request, wifiCallback);
        }
    }

    private void takePicture(View v)
    {
        // The button stays disabled until a capture error re-enables it; a successful save
        // finishes the activity instead.
        captureButton.setEnabled(false);
        new RicohCaptureActivity.TakePictureTask().execute();
    }

    private void startLiveView(View v)
    {
        // Guards against a second task, e.g. when the delayed auto-click and a user tap both
        // arrive.
        if (liveViewTask == null) {
            liveViewTask = new RicohCaptureActivity.LiveViewTask();
            liveViewTask.execute(cameraHost);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427360);

        Intent intent = getIntent();
        outputPath = intent.getStringExtra("path");

        captureButton = findViewById(2131230861);
        captureButton.setOnClickListener(v -> takePicture(v));
        ImageButton liveViewButton = findViewById(2131231281);
        liveViewButton.setOnClickListener(v -> startLiveView(v));
        mjpegView = findViewById(2131231104);
        infoText = findViewById(R.id.info);
        registerWifiCallback();
        // Created on the main thread in onCreate, so the delayed click runs on the UI thread.
        Handler handler = new Handler();
        Runnable autoStart = new Runnable()
        {
            public void run()
            {
                if (!isDestroyed())
                    liveViewButton.performClick();
            }
        };
        // After 2000 ms the live view button is clicked in code, so live view starts without a
        // tap, unless the activity was destroyed by then.
        handler.postDelayed(autoStart, 2000);

    }

    @Override
    protected void onDestroy() {
        if (liveViewTask != null) {
            // cancel(true) interrupts the background thread, which ends LiveViewTask's retry wait;
            // a stream the task still returns is closed in onCancelled.
            liveViewTask.cancel(true);
            liveViewTask = null;
        }

        // DisconnectTask only logs a message; it sends nothing to the camera.
        new RicohCaptureActivity.DisconnectTask().execute();
        // Joins the render thread, which closes the live stream as it exits.
        mjpegView.stopPlayback();
        if (wifiCallback != null) {
            ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(wifiCallback);
            // The process is no longer bound to the camera's Wi-Fi, whose going would fail every
            // later request of the app.
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the render thread also closes its stream, so onResume opens a new one.
        mjpegView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts drawing with the stream the view still holds; if live view had been started,
        // the old task is cancelled and a new one opens a fresh stream that setSource swaps in.
        mjpegView.startPlayback();
        if (liveViewTask != null) {
            liveViewTask.cancel(true);
            liveViewTask = new RicohCaptureActivity.LiveViewTask();
            liveViewTask.execute(cameraHost);
        }
    }

    private class TakePictureTask extends AsyncTask<Void, Void, CameraClient.CaptureResult> {
        private class CaptureListener implements CaptureCallback {
            /**
             * Filled in by onImageAdded; onCaptureComplete starts the download only when
             * imageAdded was set.
             */
            private String fileId;
            private boolean imageAdded = false;
            @Override
            public void onFinished(boolean finished)
            {
                // Only logs; the download is started from onCaptureComplete.
                if (finished) {
                    AppUtils.logMessage("takePicture:FINISHED");
                }
            }
            @Override
            public void onCaptureComplete() {
                AppUtils.logMessage("CaptureComplete");
                // imageAdded is set only by onImageAdded, so the download starts only once a file id
                // is known. It runs on the UI thread because AsyncTask.execute must be called
                // there.
                if (imageAdded) {
                    RicohCaptureActivity.this.runOnUiThread(() -> startPhotoDownload());
                }
            }

            private void startPhotoDownload()
            {
                new RicohCaptureActivity.LoadPhotoTask(cameraHost, fileId).execute();
            }

            private void enableCaptureButton()
            {
                captureButton.setEnabled(true);
            }

            @Override
            public void onCaptureError(String failedFileId) {
                AppUtils.logMessage("CaptureError " + failedFileId);
                // Views are touched only on the UI thread, so re-enabling the button goes through
                // runOnUiThread.
                RicohCaptureActivity.this.runOnUiThread(() -> enableCaptureButton());
            }

            @Override
            public void onImageAdded(String fileId) {
                imageAdded = true;
                this.fileId = fileId;
                AppUtils.logMessage("ImageAdd:FileId " + this.fileId);
            }
        }

        protected CameraClient.CaptureResult captureInBackground(Void... params) {
            AppUtils.logMessage("takePicture start");
            // setSource(null) stops and joins the render thread, which closes the live stream
            // before the capture request goes out; the preview is not restarted here.
            mjpegView.setSource(null);
            CaptureListener listener = new CaptureListener();
            CameraClient client = new CameraClient(cameraHost);
            // Returns once the client has a result; the listener callbacks drive the button and
            // the download.
            CameraClient.CaptureResult result = client.takePicture(listener);
            AppUtils.logMessage("takePicture done");
            return result;
        }
        protected void onCaptureResult(CameraClient.CaptureResult result) {

            // Each outcome is only logged; nothing here re-enables the button or shows a message.
            if (result == CameraClient.CaptureResult.FAIL_CAMERA_DISCONNECTED) {
                AppUtils.logMessage("takePicture:FAIL_CAMERA_DISCONNECTED");
            }
            else if (result == CameraClient.CaptureResult.FAIL_STORE_FULL) {
                AppUtils.logMessage("takePicture:FAIL_STORE_FULL");
            }
            else if (result == CameraClient.CaptureResult.FAIL_DEVICE_BUSY) {
                AppUtils.logMessage("takePicture:FAIL_DEVICE_BUSY");
            }
            else if (result == CameraClient.CaptureResult.SUCCESS) {
                AppUtils.logMessage("takePicture:SUCCESS");
            }

        }
        @Override
        protected void onPreExecute() {
            showProgressMessage("\u062f\u0631 \u062d\u0627\u0644 \u0639\u06a9\u0633\u0628\u0631\u062f\u0627\u0631\u06cc \n \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f");
        }
        @Override
        protected CameraClient.CaptureResult doInBackground(Void... params) {
            return captureInBackground(params);
        }
        @Override
        protected void onPostExecute(CameraClient.CaptureResult result) {
            onCaptureResult(result);
        }
    }


    private class DisconnectTask extends AsyncTask<Void, String, Boolean> {

        /**
         * Publishes one fixed log line and returns true; the catch covers a throw from
         * publishProgress itself.
         */
        protected Boolean disconnectCamera(Void... params) {
            try {
                publishProgress("disconnected.");
            } catch (Throwable th) {
                publishProgress(Log.getStackTraceString(th));
                return false;
            }
            return true;
        }

        protected void logMessages(String... values) {
            for (String value: values) {
                AppUtils.logMessage(value);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return disconnectCamera(voids);
        }
        @Override
        protected void onProgressUpdate(String... values) {
            logMessages(values);
        }
    }

    private class LiveViewTask extends AsyncTask<String, String, MJpegStream> {
        protected MJpegStream openLiveView(String... params)
        {
            MJpegStream source = null;
            // Up to 20 attempts 500 ms apart, about 10 seconds in all; setting i to 20 ends the
            // loop after the first success, a cancel ends it at the next wait.
            for (int i =0 ; i< 20; i++){
                try {
                    publishProgress("start Live view");
                    // A new client and connection are made on each attempt, with params[0] as the
                    // camera host.
                    CameraClient client = new CameraClient(params[0]);
                    InputStream is = client.getLivePreview();
                    source = new MJpegStream(is);
                    i = 20;
                } catch (Exception e) {
                    Log.e("xxx", "error " + e.getMessage(), e);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        // An interrupt, as from cancel(true), ends the retries and returns null.
                        break;
                    }
                }
            }
            return source;
        }

        protected void onLiveViewReady(MJpegStream source)
        {
            // On failure only a log line is written; the view gets no stream, and live view is not
            // tried again.
            if (source != null) {
                mjpegView.setSource(source);
            }
            else {
                AppUtils.logMessage("failed to start live view");
            }
        }

        protected void logProgress(String... values)
        {
            for (String value: values) {
                AppUtils.logMessage(value);
            }
        }

        @Override
        protected MJpegStream doInBackground(String... strings) {
            return openLiveView(strings);
        }

        @Override
        protected void onPostExecute(MJpegStream mJpegStream) {
            onLiveViewReady(mJpegStream);
        }
        /**
         * A stream opened after the cancel is closed off the UI thread, as closing a network
         * stream may read from it.
         */
        @Override
        protected void onCancelled(MJpegStream mJpegStream) {
            if (mJpegStream != null) {
                AsyncTask.execute(() -> {
                    try {
                        mJpegStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        @Override
        protected void onProgressUpdate(String... values) {
            logProgress(values);
        }
    }

    private void showProgressMessage(String msg)
    {
        // Posted through runOnUiThread so it can be called from background methods as well as from
        // onPreExecute.
        runOnUiThread(() -> setStatusText(msg));
    }

    private void setStatusText(String msg)
    {
        infoText.setText(msg);
    }

    private class LoadPhotoTask extends AsyncTask<Void, Object, DownloadedImage> {
        private final String cameraHost;
        private final String fileId;
        /**
         * totalBytes stays 0 until onContentLength reports a size; percent is then
         * downloadedBytes*100/totalBytes in long arithmetic, e.g. 1,500,000 of 6,000,000 bytes
         * gives 25.
         */
        private long totalBytes, downloadedBytes = 0;
        /**
         * Looked up when the task is built, which happens on the UI thread in startPhotoDownload.
         */
        private final ProgressBar progressBar = findViewById(2131231105);
        public LoadPhotoTask(String cameraHost, String fileId) {
            this.cameraHost = cameraHost;
            this.fileId = fileId;
        }
        protected DownloadedImage downloadImage(Void... params) {
            AppUtils.logMessage("LoadPhotoTask start");
            try {
                publishProgress("start to download image" + fileId);
                CameraClient client = new CameraClient(cameraHost);
                DownloadedImage image = client.getImage(fileId, new DownloadProgressListener() {
                    @Override
                    public void onBytesRead(int bytes) {
                        downloadedBytes+= bytes;
                        if (totalBytes != 0) {
                            int percent = (int)(downloadedBytes * 100 / totalBytes);
                            // Percentages go out as Integer and log lines as String;
                            // onProgressUpdate tells them apart by type.
                            publishProgress(percent);
                        }
                    }
                    @Override
                    public void onContentLength(long total) {
                        totalBytes = total;
                    }
                });
                publishProgress("finish to download");
                AppUtils.logMessage("LoadPhotoTask done");
                return image;
            } catch (Throwable t) {
                publishProgress(Log.getStackTraceString(t));
                return null;
            }
        }

        protected void saveImage(DownloadedImage image) {
            AppUtils.logMessage("onPostExecute start");
            if (image != null) {
                byte[] imageData = image.getData();
                if (imageData == null) {
                    AppUtils.logMessage("failed to download image");
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                // The decoded bitmap is re-encoded as JPEG at quality 100. Bytes that don't decode or
                // a write failure are logged, and the activity stays open like a failed download.
                try (FileOutputStream out = new FileOutputStream(new File(outputPath))) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                        throw new IOException("the photo was not written");
                } catch (Exception e) {
                    Log.e("xxx", "error " + e.getMessage());
                    return;
                }
                progressBar.setVisibility(View.GONE);

                Intent resultIntent = new Intent();
                // The result intent carries no data; the caller finds the photo at the path it
                // passed in.
                RicohCaptureActivity.this.setResult(RESULT_OK, resultIntent);
                finish();
            }
            else {
                AppUtils.logMessage("failed to download image");
            }
            AppUtils.logMessage("onPostExecute done");
        }
        @Override
        protected void onPreExecute() {
            // The bar is shown when the download task starts and is hidden only after a successful
            // save.
            progressBar.setVisibility(View.VISIBLE);
            showProgressMessage("\u062f\u0631 \u062d\u0627\u0644 \u0644\u0648\u062f \u0639\u06a9\u0633 \n \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f");
        }
        @Override
        protected DownloadedImage doInBackground(Void... params) {
            return downloadImage(params);
        }
        @Override
        protected void onProgressUpdate(Object... values) {
            // Values that are neither Integer nor String are ignored.
            for (Object value: values) {
                if (value instanceof Integer) {
                    progressBar.setProgress((Integer)value);
                    continue;
                }
                if (value instanceof String) {
                    AppUtils.logMessage((String)value);
                    continue;
                }
            }
        }
        @Override
        protected void onPostExecute(DownloadedImage result) {
            saveImage(result);
        }
    }
}
