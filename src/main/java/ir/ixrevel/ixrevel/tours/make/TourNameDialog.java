/*
 * Asks for a tour's name in a dialog that can't be cancelled, after either creating a new tour row
 * or loading an existing one. For a new tour the constructor inserts a Tour with a generated
 * directory, state 0 and the 3D flag, then fills in a default name built from the row id;
 * otherwise it loads the tour and fills in its title. Both button handlers capture that same Tour
 * instance. onSave checks the name, stores the title through the TourViewModel, dismisses, logs an
 * analytics event and passes the tour id to the listener, while onCancel dismisses without calling
 * it.
 */
package ir.ixrevel.ixrevel.tours.make;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ir.ixrevel.ixrevel.R;

import app.tour.Tour;
import app.tour.TourViewModel;

import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import java.util.Locale;

/**
 *  Prompt for the tour's name in a pop-up window
 **/

public class TourNameDialog extends AlertDialog {
    public static interface OnNameSavedListener
    {
        void onNameSaved(int tourId);
    }

    private final TextFieldBoxes nameField;
    Button saveButton;
    Button cancelButton;
    TourViewModel repository;
    /**
     * True only when the constructor inserted a new row; onCancel checks it so cancelling never
     * writes an existing tour.
     */
    boolean isNewTour = false;
    /**
     * A tourId of -1 inserts a new tour row; any other value loads that existing tour.
     */
    public TourNameDialog(Activity activity, boolean download3D, int tourId, OnNameSavedListener listener )
    {
        super(activity);
        // With cancel disabled, back and outside taps don't close the dialog, so it ends only
        // through the save and cancel buttons.
        setCancelable(false);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(2131427533, null);
        setView(dialogLayout);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // remove title bar from Dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        repository = new TourViewModel(activity.getApplication());
        nameField = dialogLayout.findViewById(R.id.title);
        TextView dialogTitle = dialogLayout.findViewById(2131230945);
        Tour tour;
        if(tourId ==-1) {
            dialogTitle.setText(2131886519);
            tour = new Tour();
            tour.setDirectory(AppUtils.nextTourName(activity));
            tour.setState(0);
            tour.assignDeviceKey(activity);
            tour.setTour3D(download3D);
            // The row is inserted before the user confirms any name, so the tour exists even if
            // the dialog is then cancelled.
            long rowId = repository.insertTour(tour);
            tour.ensureLocalPath();
            // The row id is stored as the tour's id, and onSave later passes it to the listener as
            // the tour id.
            tour.setId((int)rowId);
            String titlePrefix ="";
            if (download3D)
            {
                titlePrefix =  "\u0633\u0647 \u0628\u0639\u062f\u06cc ";
            }
            // Locale.US keeps %d in ASCII digits whatever the device locale is; the default name
            // is the fixed text, then the prefix, then the row id, so row 7 ends in 7.
            nameField.setText(String.format(Locale.US, "\u062a\u0648\u0631 %s%d",titlePrefix ,rowId));
            isNewTour = true;
        }
        else {
            dialogTitle.setText(2131886290);
            tour = repository.getTourById(tourId);
            // An empty stored title leaves the field as the layout set it.
            if (!TextUtils.isEmpty(tour.getTitle()))
                nameField.setText(tour.getTitle());
        }

        saveButton = dialogLayout.findViewById(2131231305);
        cancelButton = dialogLayout.findViewById(2131230859);
        cancelButton.setOnClickListener((View v) -> { onCancel(tour, v); });
        saveButton.setOnClickListener((View v) -> { onSave(activity, tour, listener, v); });
    }

    private void onCancel(Tour tour, View v)
    {
        // Only a new tour still in state 0 is written back on cancel; for an existing tour cancel
        // just dismisses.
        if(isNewTour && tour.getState() == 0)
        {
            repository.updateTour(tour);
        }
        this.dismiss();
    }

    private void onSave(Activity activity, Tour tour, OnNameSavedListener listener, View v)
    {
        // When validate(TextFieldBoxes.REQUIRED) fails, the dialog stays open and nothing is saved.
        if (!nameField.validate(TextFieldBoxes.REQUIRED))
            return;

        // Names longer than 128 characters show a toast and leave the dialog open, as a failed
        // required check does.
        if (nameField.getText().length()>128) {
            AppUtils.showToast(activity, 2131886444);
            return;
        }
        tour.setTitle(nameField.getText());
        repository.updateTourCount(tour);
        AppUtils.hideKeyboard(activity, saveButton);
        this.dismiss();
        Analytics.log(activity, AnalyticsEvent.TourName);
        // The listener is optional; the title has already been stored either way.
        if (listener != null) {
            listener.onNameSaved(tour.getId());
        }
    }
}
