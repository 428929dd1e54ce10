/*
 * Dialog that lists, in a two-column grid, the images of one tour, and hands the picked TourImage
 * to the listener before dismissing. Unlike ImagePickerDialog, the rooms are read once when the
 * dialog is built, so the list does not follow later changes.
 */
package ir.ixrevel.ixrevel.tours.make;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;

public class RoomPickerDialog extends AlertDialog {

  public interface RoomSelectionListener{
    void onRoomPicked(TourImage room);
  }

 public RoomPickerDialog(Context context, Fragment fragment, int tourId, RoomSelectionListener listener) {
    super(context);
    // The context must be an Activity, or this cast throws.
    Activity activityContext = (Activity)context;
    View view = activityContext.getLayoutInflater().inflate(2131427522, null);
    setView(view);

    if(getWindow() != null){
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.WRAP_CONTENT);
    }

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    RecyclerView imageList = (RecyclerView) view.findViewById(2131231277);
    imageList.setHasFixedSize(true);
    ((SimpleItemAnimator) imageList.getItemAnimator()).setSupportsChangeAnimations(false);
    GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
    imageList.setLayoutManager(mLayoutManager);
    TourImageViewModel tourImageViewModel = new TourImageViewModel(activityContext.getApplication());
    // A single query made while the dialog is built. Its result feeds the adapter directly.
    List<TourImage> rooms = tourImageViewModel.findByTourId(tourId);
    RoomListAdapter roomListAdapter = new RoomListAdapter(context, rooms, room -> onRoomChosen(listener, room));
    imageList.setAdapter(roomListAdapter);
  }

  /**
   * The listener is optional. The dialog closes after a pick either way.
   */
  private void onRoomChosen(RoomSelectionListener listener, TourImage room){
    if(listener != null) listener.onRoomPicked(room);
    dismiss();
  }



}
