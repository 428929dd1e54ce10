/*
 * Dialog that lists, in a two-column grid, the device's tours that are available locally, and
 * reports which one the user picked. Tours come from a LiveData, and each emission rebuilds the
 * adapter from scratch. The dialog dismisses itself after a pick, a cancel, or an emission with no
 * local tours, and tells the listener which of these happened.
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
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import app.tour.Tour;
import app.tour.TourViewModel;

public class ImagePickerDialog extends AlertDialog {

  /**
   * Positions given to onSelected index the filtered list of local tours.
   */
  public interface SelectionListener{
    void onSelected(int position);
    void onCancelled();
  }

 public ImagePickerDialog(Context context, Fragment fragment, SelectionListener listener) {
    super(context);
    // The context must be an Activity, or this cast throws.
    Activity activityContext = (Activity)context;
    View view = activityContext.getLayoutInflater().inflate(2131427532, null);
    Button buttonCancel = (Button) view.findViewById(2131231023);
    setView(view);

    if(getWindow() != null){
      // A transparent window background lets the layout draw its own, and the dialog fills the
      // width while fitting its content's height.
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.WRAP_CONTENT);
    }

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    RecyclerView imageList = (RecyclerView) view.findViewById(2131231277);
    // Change animations are off, so swapping in a new adapter does not cross-fade the items.
    imageList.setHasFixedSize(true);
    ((SimpleItemAnimator) imageList.getItemAnimator()).setSupportsChangeAnimations(false);
    GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
    imageList.setLayoutManager(mLayoutManager);

    TourViewModel tourViewModel = new TourViewModel(activityContext.getApplication());
    // Observing against the fragment's view lifecycle stops updates once that view is destroyed,
    // and the dialog's dismissal stops them sooner.
    LiveData<List<Tour>> tours = tourViewModel.observeToursForDevice(context, 1);
    tours.observe(fragment.getViewLifecycleOwner(), list -> populate(listener, context, imageList, list));
    setOnDismissListener(dialog -> tours.removeObservers(fragment.getViewLifecycleOwner()));
    buttonCancel.setOnClickListener(v -> onCancelClicked(listener, v));
  }

  private void onItemChosen(SelectionListener listener, int position){
    if(listener != null) listener.onSelected(position);
    dismiss();
  }

  /**
   * Runs on every LiveData emission. A null list is ignored, and otherwise the filtered list
   * replaces the current adapter.
   */
  private void populate(SelectionListener listener, Context context, RecyclerView imageList, List<Tour> tours){
    if(tours == null) return;
    List<Tour> availableTours = new ArrayList<>();
    for(Tour tour: tours){
      if(tour.isLocallyAvailable()) availableTours.add(tour);
    }
    // When none of the tours is local, the listener hears a cancel and the dialog closes.
    if(availableTours.size() == 0){
      if(listener != null) listener.onCancelled();
      dismiss();
      return;
    }

    // The position passed on is an index into availableTours, not into the observed list. For
    // example, if only the 2nd and 4th tours are local, picking the 4th reports 1.
    TourListAdapter tourListAdapter = new TourListAdapter(context, availableTours, position -> onItemChosen(listener, position));
    imageList.setAdapter(tourListAdapter);
  }

  private void onCancelClicked(SelectionListener listener, View view){
    if(listener != null) listener.onCancelled();
    dismiss();
  }

}
