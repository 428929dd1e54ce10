/*
 * Opens one stored tour image, chosen by the "tourImageId" intent extra, in a full-screen OpenGL
 * panorama or video player. onCreate checks the record and its file and builds a
 * PanoramaController over the GLSurfaceView. It then sends the view's touch events to that
 * controller, and the lifecycle callbacks pause, resume and destroy the same controller. Pressing
 * back locks the screen to portrait, fades an overlay in and finishes the activity only when that
 * fade ends.
 */
package ir.ixrevel.ixrevel.tours;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import pano.ImageRequest;

import pano.ViewVisibility;

import ir.ixrevel.ixrevel.utils.AppUtils;

import java.io.File;

import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;

import app.video.PanoramaController;
import app.video.ThumbnailDecoder;
import app.video.VideoPlayer;

import pano.DisplayMode;

public class PanoramaViewTour extends AppCompatActivity {

	private PanoramaController tourViewer;
	/**
	 * Holds -1 when the intent carries no id.
	 */
	Integer tourImageId;
     GLSurfaceView glView;

/**
 * Record loaded in onCreate. Its path, type and height drive the checks and the camera setup.
 */
TourImage room;

ImageRequest imageRequest;
     private ImageView tourBackground;
View overlayView;

	@Override
	public void onBackPressed() {

		// Looked up here rather than in onCreate, so the overlay is found even when onCreate
		// returned early.
		overlayView =  findViewById(2131230909);

		// Portrait is requested and the screen-on flag is dropped before the activity closes, not
		// after the fade.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Alpha runs from 0 to 1, so the overlay goes from transparent to opaque over 500 ms.
		// setFillAfter keeps it opaque until finish() runs.
		Animation fadeOut = new AlphaAnimation(0, 1);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(500);
		fadeOut.setFillAfter(true);

		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				overlayView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				AppUtils.logMessage("finished: onAnimationEnd");
				finish();
			}
			@Override
			public void onAnimationRepeat(Animation animation) { }
		});

		// The viewer is paused before the fade, so playback stops at once rather than after 500
		// ms.
		if(tourViewer != null) {
			tourViewer.pause();
		}

		// The activity finishes when the overlay's fade ends, in onAnimationEnd.
		overlayView.startAnimation(fadeOut);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2131427490);

		  tourImageId = getIntent().getIntExtra("tourImageId", -1);
		 glView = (GLSurfaceView) findViewById(2131231412);
     	 tourBackground = (ImageView) findViewById(2131230796);

		TourImageViewModel tourImageViewModel = new TourImageViewModel(getApplication());
		room = tourImageViewModel.findById(tourImageId);


		// Each early return leaves the activity open with no viewer built, so tourViewer stays
		// null. onPause, onResume, onBackPressed and onDestroy all check for that.
		if(room == null){
			AppUtils.showToast(this, 2131886368);
			return;
		}

		// The file must exist and hold at least 10 bytes. A shorter file is treated the same as a
		// missing record.
		File image = new File(room.getLocalImagePath());
		if(!image.exists() || image.length() < 10L){
			AppUtils.showToast(this, 2131886368);
			return;
		}

		// A 200x100 thumbnail is decoded only to prove the file is readable. Nothing displays it,
		// so it is recycled at once.
		Bitmap testBitmap =  ThumbnailDecoder.decode(room.getLocalImagePath(),200,100);

		if(testBitmap == null){
			AppUtils.showToast(this, 2131886365);
			return;
		} else
			testBitmap.recycle();

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(200);
		fadeIn.setFillAfter(true);
		glView.startAnimation(fadeIn);

		imageRequest = ImageRequest.builder()
			.setPath(room.getLocalImagePath())
			.setFlags(264)
			.setLoop(false)
			.setMute(false)
			.build(null);

	  // The background stays visible only for non-image requests, until the video player reports
	  // onPrepared.
	  ViewVisibility.set(tourBackground, !imageRequest.isImage());

		int mode = 1;

		Bitmap bitmap = null;

		// The intent's bitmap is read only when that flag bit is set in the built request.
		// Otherwise null goes to the builder.
		if((imageRequest.getFlags() & 0x10) != 0){
			bitmap = getIntent().getParcelableExtra("bitmap");
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
															WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Type 2 selects controller mode 2, and every other type keeps mode 1.
		if(room.getType() == 2) mode = 2;
		// Keeps the screen on while viewing. onBackPressed and onDestroy clear the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//------------------- setup panorama view
		tourViewer = PanoramaController.create(
																		 this,
																		 mode, new PanoramaController.Listener() {
					@Override
					public void onReady() {}
					@Override
					public void onFailed() {}
				}).setImageRequest(imageRequest)
					.setSurfaceView(glView)
					.setBitmap(bitmap)
					.build();


		tourViewer.getModeManager().switchDisplayMode(DisplayMode.SINGLE_SCREEN);

		//use touch control
		tourViewer.getModeManager().switchInteractiveMode(DisplayMode.TOUCH) ;

		//to set image parameters
		if(room.getHeight() > 0){
			// The int height is multiplied by 1.8f first, so the whole expression is float math
			// with no integer division. For example, a record height of 1000 on an image 2000 px
			// tall gives 1.8 * 1000 / 2000 = 0.9. Records without a height get a fixed zoom of 1.3
			// instead.
			float horizontalFov = 1.8f * room.getHeight() /  getImageHeight(room.getLocalImagePath()) ;
			tourViewer.getRenderer().getCamera().setHorizontalFov(horizontalFov);
		}else
			tourViewer.getRenderer().getCamera().setZoom(1.3f);

			if (imageRequest.isAutoStart()) tourViewer.start();




		// The listener is set only after build(), so onTouch always finds tourViewer non-null.
		glView.setOnTouchListener((view, motionEvent) ->  onTouch(view, motionEvent));

		// For video, playback is built with loop off, so onComplete fires once and closes the
		// activity. onPrepared hides the background shown earlier.
		if(!imageRequest.isImage()){
			tourViewer.getVideoPlayer().setCallbacks(new VideoPlayer.PlaybackCallbacks() {
				@Override
				public void onFrame() {
				}
				@Override
				public void onComplete() {
					finish();
				}
				@Override
				public void onPrepared() {
					ViewVisibility.set(tourBackground, false);
				}
			});
		}

	}

	/**
	 * inJustDecodeBounds reads only the image header and allocates no pixels, and the height comes
	 * back in outHeight.
	 */
	public static int getImageHeight(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		File file = new File(path);
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return options.outHeight;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The viewer is destroyed only if onCreate got far enough to build it. The screen-on flag
		// is cleared either way.
		if(tourViewer != null)
			tourViewer.destroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	@Override
	protected void onPause() {
		super.onPause();
		if(tourViewer != null)
			tourViewer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(tourViewer != null)
			tourViewer.resume();
	}

	private boolean onTouch(View view, MotionEvent motionEvent) {
		return tourViewer.handleTouchEvent(motionEvent);
	}
}
