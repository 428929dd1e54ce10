/*
 * Shows the panorama image at the path given in the "path" extra, in a VrPanoramaView with its
 * fullscreen, info and stereo buttons turned off. onCreate starts a background thread that decodes
 * the whole file and hands the bitmap to the view as a mono image. The lifecycle callbacks pause,
 * resume and shut down that view's rendering.
 */
package ir.ixrevel.ixrevel.tours;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import ir.ixrevel.ixrevel.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PanoramaViewTour2 extends AppCompatActivity {

    VrPanoramaView panoramaView;

    private void loadPanorama(String path){
        File image   = new File(path);
        // try-with-resources closes the stream. Any exception, including a missing file, is only
        // logged and leaves the view empty.
        try (InputStream inputStream = new FileInputStream(image)) {

          VrPanoramaView.Options options = new VrPanoramaView.Options();
          options.inputType = VrPanoramaView.Options.TYPE_MONO;
          Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          panoramaView.loadImageFromBitmap(bitmap, options);

        }catch (Exception e){
          AppUtils.logException(e);
        }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131427491);

    String path = getIntent().getStringExtra("path");
    panoramaView = (VrPanoramaView) findViewById(2131231228);
    panoramaView.setFullscreenButtonEnabled(false);
    panoramaView.setInfoButtonEnabled(false);
    panoramaView.setStereoModeButtonEnabled(false);

    // Load errors reported by the view appear as a toast with the view's message appended to a
    // fixed prefix.
    panoramaView.setEventListener(new VrPanoramaEventListener() {
      @Override
      public void onLoadError(String errorMessage) {
        AppUtils.showToast(PanoramaViewTour2.this, "خطا در نمایش عکس:"+errorMessage );
      }
    });

    // Decoding runs off the main thread, so reading a large file does not block the UI.
    new Thread(()->loadPanorama(path) ).start();

  }

  @Override
  protected void onDestroy() {
    // The view is shut down before the activity's own teardown.
    panoramaView.shutdown();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    panoramaView.pauseRendering();
    AppUtils.logMessage("onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    panoramaView.resumeRendering();
  }


}
