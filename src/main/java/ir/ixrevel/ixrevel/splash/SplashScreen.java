/*
 * Entry screen shown in night mode and full screen over a mono panorama from bg360.jpg. It shows
 * the app version as "v " followed by the version name. Launching it with a "navigate" extra equal
 * to "login" sets the static navigateToLogin to true. A stored flag, cleared on first sight, makes
 * it log the first-run analytics event once. Panorama load errors reported by the view appear as a
 * long toast, and rendering follows the activity lifecycle.
 */
package ir.ixrevel.ixrevel.splash;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import java.io.InputStream;

import storage.FlagStore;

import analytics.Analytics;
import analytics.AnalyticsEvent;

public class SplashScreen extends AppCompatActivity {
    /**
     * Static, so its value outlives this activity. This class only sets it to true and never
     * resets it.
     */
    public static boolean navigateToLogin = false;
    LinearLayout rootLayout;
    VrPanoramaView panoramaView;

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

    @Override
    protected void onCreate(Bundle bundle) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        super.onCreate(bundle);
        // supportRequestWindowFeature is the AppCompat form of the request and must come before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Any other "navigate" value leaves navigateToLogin unchanged, and the field may still be
        // true from an earlier launch in the same process.
        if (getIntent().hasExtra("navigate")) {
            if (getIntent().getStringExtra("navigate").equals("login")) {
                navigateToLogin = true;
            }
        }
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        setContentView(R.layout.activity_splash);
        // The flag is cleared right after it is found set, so the first-run event is logged only
        // once.
        if (FlagStore.checkFlag(this, 6L)) {
            FlagStore.setFlag(this, 6L, false);
            Analytics.log(this, AnalyticsEvent.FirstRun);
        }
        rootLayout = findViewById(R.id.rootLayout);

        panoramaView = findViewById(R.id.panoramaView);
        panoramaView.setFullscreenButtonEnabled(false);
        panoramaView.setInfoButtonEnabled(false);
        panoramaView.setStereoModeButtonEnabled(false);
        // Only load errors are handled. The view reports them after loadImageFromBitmap, and they
        // appear as a long toast with the view's message.
        panoramaView.setEventListener(new VrPanoramaEventListener() {
            @Override
            public void onLoadError(String errorMessage) {
                Toast.makeText(
                        SplashScreen.this, "Error loading pano: " + errorMessage, Toast.LENGTH_LONG)
                        .show();
            }
        });

        // The image is decoded on a background thread, off the UI thread.
        new Thread(this::loadPanorama).start();

        TextView version = findViewById(R.id.version);
        version.setText(String.format("v %s", AppUtils.getAppVersionName(this)));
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
