/*
 * Tile for one tour image. bind wires its data and handlers. A tap opens PanoramaViewTour by
 * record id and a long press opens PanoramaViewTour2 by file path, both only when the type is not
 * 3 and the file passes a size check. Delete asks for confirmation, then removes the file and the
 * database record. The thumbnail and progress bar depend on the image's progress value.
 */
package ir.ixrevel.ixrevel.tours.make;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import ir.ixrevel.ixrevel.R;

import ir.ixrevel.ixrevel.tours.PanoramaViewTour;
import ir.ixrevel.ixrevel.tours.PanoramaViewTour2;
import ir.ixrevel.ixrevel.utils.AppUtils;

import dialogs.CustomDialog;
import dialogs.DialogBuilder;

import java.io.File;

import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;

import com.bumptech.glide.request.RequestOptions;

/**
 * One tile in a room group: a thumbnail, a delete button and a bar showing the image's progress.
 */
public class RoomImageView extends FrameLayout {

	TourImage room;
	Context context;
	TextView titleView;
  ImageView imageView;
  ImageView deleteButton;
  ProgressBar progressBar;

	public RoomImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews();
	}

	private void initViews(){
		context = getContext();
		// Inflating with this as root attaches the layout to this view.
		FrameLayout  view = (FrameLayout)inflate(getContext(), 2131427518, this);
		titleView = (TextView) view.findViewById(R.id.title);
    imageView = (ImageView) view.findViewById(2131231050);
    deleteButton = (ImageView) view.findViewById(2131230932);
    progressBar = (ProgressBar) view.findViewById(2131231404);
  }

  /**
   * When canOpen is false a tap does nothing, with no toast. The file check needs a non-empty
   * path, an existing file and at least 5 bytes, while PanoramaViewTour needs 10. So a 7-byte file
   * passes here and gets a toast there.
   */
  private void openTour(boolean canOpen, TourImage image, View view){
    if(canOpen){
	      if (!TextUtils.isEmpty(image.getLocalImagePath()) &&
              new File(image.getLocalImagePath()).exists() &&
              new File(image.getLocalImagePath()).length() >= 5L) {
          Intent tourIntent = new Intent(context, PanoramaViewTour.class);
          tourIntent.putExtra("tourImageId", image.getId());
          context.startActivity(tourIntent);
	      } else
          AppUtils.showToast(context, 2131886371);
    }
  }

  /**
   * Long press opens PanoramaViewTour2 by path instead. It returns true so the press is consumed,
   * even when canOpen is false.
   */
  private boolean openTourLongClick(boolean canOpen, TourImage image, View view){
    if(canOpen){
	      if (!TextUtils.isEmpty(image.getLocalImagePath()) &&
              new File(image.getLocalImagePath()).exists() &&
              new File(image.getLocalImagePath()).length() >= 5L) {
          Intent tourIntent = new Intent(context, PanoramaViewTour2.class);
          tourIntent.putExtra("path", image.getLocalImagePath());
          context.startActivity(tourIntent);
	      } else
          AppUtils.showToast(context, 2131886371);
    }
    return true;
  }

  /**
   * The file is deleted first, then the record through a view model built on the application
   * context, and then the dialog closes.
   */
  private void deleteRoom(TourImage image, CustomDialog customDialog){
      File file = new File(image.getLocalImagePath());
      file.delete();
      TourImageViewModel tourImageViewModel = new TourImageViewModel((Application)context.getApplicationContext());
      tourImageViewModel.delete(image);
      customDialog.dismiss();
  }

  private void confirmDelete(TourImage image, View view){
    // The positive button runs deleteRoom. The negative button gets no handler of its own.
    new DialogBuilder(context, getContext().getString(2131886260), getContext().getString(2131886099), false)
      .setPositiveButton(2131886725, customDialog -> deleteRoom(image, customDialog))
      .setNegativeButton(2131886202, null)
      .build().show();
  }

    /**
     * Runs on every bind, so a recycled tile gets its visibility and all three listeners reset. An
     * image of type 3 cannot be opened but can still be deleted.
     */
    public void bind(TourImage image, RequestOptions glideOptions, RoomGroupAdapter.GroupClickListener listener){
      this.room = image;
			setVisibility(VISIBLE);
      boolean canOpen = image.getType() != 3;
      imageView.setOnClickListener(v -> openTour(canOpen, image, v));
      imageView.setOnLongClickListener(v -> openTourLongClick(canOpen, image, v));
      deleteButton.setOnClickListener(v -> confirmDelete(image, v));
      // A progress of 1 to 99 shows determinate progress and -1 shows
      // indeterminate progress, both with a placeholder image. Any other value loads the file
      // itself.
      int progress = image.progress;
      if(progress > 0 && progress < 100) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(image.progress);
        Glide.with(context)
        .load(2131165618)
        .apply(glideOptions)
        .into(imageView);
      }else if(progress == -1 ){
        progressBar.setVisibility(VISIBLE);
        progressBar.setIndeterminate(true);
        Glide.with(context)
        .load(2131165618)
        .apply(glideOptions)
        .into(imageView);
      } else{
        // With both caches skipped, the file is read on every bind, so a file rewritten at the
        // same path shows its new contents.
        progressBar.setVisibility(GONE);
        Glide.with(context)
                .load(new File(image.getLocalImagePath()))
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .apply(glideOptions)
                .into(imageView);
      }

      invalidate();
		}

	/**
	 * GONE removes the tile from the row's layout instead of leaving a blank gap.
	 */
	public void hide(){
    setVisibility(GONE);
  }


}
