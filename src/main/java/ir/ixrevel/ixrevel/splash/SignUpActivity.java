/*
 * Sign-up screen shown in night mode, full screen, over the same mono panorama from bg360.jpg.
 * Pressing sign up checks that the phone box is filled and disables the button while a request is
 * pending. It then sends RegisterRequest with the device id, the trimmed phone and an empty
 * string. SignUpCallback handles the reply and needs signUpButton. Panorama rendering follows the
 * activity lifecycle and is shut down in onDestroy.
 */
package ir.ixrevel.ixrevel.splash;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;

import api.RegisterRequest;

import java.io.InputStream;

import device.DeviceIdentifier;

import analytics.Analytics;
import analytics.AnalyticsEvent;

public class SignUpActivity extends AppCompatActivity {
    VrPanoramaView panoramaView;
    /**
     * Package-visible because SignUpCallback re-enables it after the request ends.
     */
    Button signUpButton;

    @Override
    protected void onCreate(Bundle bundle) {
        // Night mode is set before super.onCreate, so the activity starts in the night theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        super.onCreate(bundle);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        setContentView(R.layout.fragment_sign_up);
        Analytics.log(this, AnalyticsEvent.SignUp);

        panoramaView = findViewById(R.id.panoramaView);
        panoramaView.setFullscreenButtonEnabled(false);
        panoramaView.setInfoButtonEnabled(false);
        panoramaView.setStereoModeButtonEnabled(false);
        // Decoding runs on a background thread, so it does not block the UI thread.
        new Thread(this::loadPanorama).start();

        final TextFieldBoxes phoneBox = findViewById(R.id.signup_phone);
        final ProgressBar signUpProgressBar = findViewById(R.id.login_progress);

        signUpButton = findViewById(R.id.signup_button);

        // The phone box and progress bar are captured by the lambda rather than kept as fields.
        signUpButton.setOnClickListener(v -> onSignUpClick(phoneBox, signUpProgressBar, v));
        // getExternalFilesDir creates this app-specific directory if it is missing. The returned
        // path is not kept.
        getExternalFilesDir("PanoHomes");
    }

    /**
     * Any failure opening, decoding or loading the asset is only logged.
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
     * Only the required check is made here, with no prefix or length rule. The phone is trimmed of
     * surrounding spaces, so " 9121234567 " is sent as "9121234567".
     */
    private void onSignUpClick(TextFieldBoxes phoneBox, ProgressBar signUpProgressBar, View v) {
        if (!phoneBox.validate(TextFieldBoxes.REQUIRED))
            return;
        signUpButton.setEnabled(false);
        signUpProgressBar.setVisibility(View.VISIBLE);
        new RegisterRequest(this, DeviceIdentifier.getDeviceId(this), phoneBox.getText().trim(), "",
                new SignUpCallback(this, signUpProgressBar));
    }

    @Override
    protected void onDestroy() {
        // The panorama view is shut down before the activity is torn down.
        panoramaView.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rendering pauses while in the background and resumes in onResume.
        panoramaView.pauseRendering();
        AppUtils.logMessage("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        panoramaView.resumeRendering();
    }
}
