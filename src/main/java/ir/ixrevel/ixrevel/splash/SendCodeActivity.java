/*
 * Screen where the user enters the activation code. It forces night mode and a full-screen window,
 * and draws a mono 360° panorama from the bg360.jpg asset as the background. A countdown starts at
 * 180 and is shown once per second. Pressing send checks that the code box is filled, then asks
 * TokenManager for a token using the device id and a hash of the device id and code.
 * SendCodeCallback receives the reply and, on success, calls seedDefaultData and opens
 * MainActivity. Panorama rendering pauses and resumes with the activity, and onDestroy shuts it
 * down and drops pending countdown ticks.
 */
package ir.ixrevel.ixrevel.splash;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.ActivityResultHelper;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;

import api.TokenManager;

import java.io.InputStream;
import java.util.Locale;

import locality.Locality;
import locality.LocalityViewModel;

import device.DeviceIdentifier;

import analytics.Analytics;
import analytics.AnalyticsEvent;

public class SendCodeActivity extends AppCompatActivity {
    VrPanoramaView panoramaView;
    TextFieldBoxes codeBoxes;
    Button sendButton;
    /**
     * Created in onCreate before the first tick is posted. The tick loop and onDestroy both use
     * it.
     */
    private Handler handler;
    /**
     * Seconds left. The first tick runs 500 ms after onCreate and shows 179, and each later tick
     * lowers it by one. Reposting stops at 0, which is reached about 179.5 s after creation.
     */
    private int countdown = 180;
    protected final ActivityResultHelper sessionHelper = ActivityResultHelper.registerActivityForResult(this);

    /**
     * Inserts twelve fixed names under Locality.mainCategory, only when that category is empty. If
     * any entry already exists nothing is added, so repeated successful logins create no
     * duplicates. It is called from SendCodeCallback.onSuccess.
     */
    final void seedDefaultData() {
        LocalityViewModel mLocalityViewModel = new LocalityViewModel(getApplication());
        if (mLocalityViewModel.getByCategory(Locality.mainCategory).size() > 0) {
            return;
        }

        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u0622\u0634\u067e\u0632\u062e\u0627\u0646\u0647"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u0627\u062a\u0627\u0642 \u062e\u0648\u0627\u0628"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u0628\u0627\u0644\u06a9\u0646"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u062d\u0645\u0627\u0645"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u0633\u0631\u0648\u06cc\u0633 \u0628\u0647\u062f\u0627\u0634\u062a\u06cc"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u067e\u0627\u0631\u06a9\u06cc\u0646\u06af"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u0627\u0646\u0628\u0627\u0631\u06cc"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u062a\u0631\u0627\u0633"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u0632\u06cc\u0631\u0632\u0645\u06cc\u0646"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u0648\u0631\u0648\u062f\u06cc"));
        mLocalityViewModel.insert(new Locality(Locality.mainCategory, "\u0631\u0627\u0647\u0631\u0648"));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Night mode is set before super.onCreate, so the activity is created in the night theme
        // without being recreated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        super.onCreate(bundle);
        Analytics.log(this, AnalyticsEvent.ActivationCode);
        // Window features must be requested before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        setContentView(R.layout.fragment_send_code);
        panoramaView = findViewById(R.id.panoramaView);
        panoramaView.setFullscreenButtonEnabled(false);
        panoramaView.setInfoButtonEnabled(false);
        panoramaView.setStereoModeButtonEnabled(false);
        // The asset is decoded on a background thread, so the bitmap decode does not block the UI
        // thread.
        new Thread(this::loadPanorama).start();

        codeBoxes = findViewById(R.id.activationCode);
        sendButton = findViewById(R.id.send_code_blue);
        TextView countdownView = findViewById(R.id.countdown);

        sendButton.setOnClickListener(this::onSendCodeClick);

        // Each run lowers countdown, posts a text update and reposts itself one second later while
        // countdown is still above zero.
        Runnable updateTime = new Runnable() {
            @Override
            public void run() {
                try {
                    countdown--;
                    handler.post(() -> updateCountdownText(countdownView));

                    if (countdown > 0)
                        handler.postDelayed(this, 1000);
                } catch (Exception ex) {
                }
            }

            private void updateCountdownText(TextView countdownView) {
                countdownView.setText(String.format(Locale.US, "%d", countdown));
            }
        };

        // A Handler made without a Looper binds to the calling thread's looper, here the main
        // thread, so ticks and text updates run on the UI thread.
        handler = new Handler();
        codeBoxes.attachButton(sendButton);
        handler.postDelayed(updateTime, 500);
    }

    /**
     * Any failure opening, decoding or loading the asset is only logged, and the screen carries on
     * without the image.
     */
    private void loadPanorama() {
        try {
            InputStream inputStream = getAssets().open("bg360.jpg");
            VrPanoramaView.Options options = new VrPanoramaView.Options();
            options.inputType = VrPanoramaView.Options.TYPE_MONO;
            panoramaView.loadImageFromBitmap(BitmapFactory.decodeStream(inputStream), options);
            inputStream.close();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Nothing is sent unless the code box passes the required check. The code is not passed to
     * requestToken as it is; computeHa1 first derives a value from the device id and the code.
     */
    private void onSendCodeClick(View v) {
        if (!codeBoxes.validate(TextFieldBoxes.REQUIRED))
            return;
        TokenManager tokenManager = new TokenManager();
        tokenManager.requestToken(this, DeviceIdentifier.getDeviceId(this),
                TokenManager.computeHa1(DeviceIdentifier.getDeviceId(this), codeBoxes.getText()),
                true, new SendCodeCallback(this));
    }

    @Override
    protected void onDestroy() {
        // The panorama view is shut down and the countdown's pending ticks are dropped before the
        // activity is torn down.
        panoramaView.shutdown();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rendering stops while the activity is in the background and restarts in onResume.
        panoramaView.pauseRendering();
        AppUtils.logMessage("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        panoramaView.resumeRendering();
    }
}
