/*
 * Holds the views of the tour editor layout as fields, so callers reach them without repeated
 * findViewById calls. inflate creates the layout without a parent, and the private constructor
 * looks up every view once. getRoot returns the inflated root for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.skydoves.powerspinner.PowerSpinnerView;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.expandablelayout.ExpandableLayout;

/** View binding of layout tour.xml (the tour editor), written the way the generated ones are. */
public final class TourBinding implements ViewBinding {
    private final View rootView;
    public final TextView guideText;
    public final Button btnRoom1;
    public final Button btnRoom2;
    public final Button btnRoom3;
    public final PowerSpinnerView spinner;
    public final RecyclerView imageList;
    public final ExpandableLayout expandableLayout;
    public final View btnRecord;
    public final View btnAddMultiple;
    public final TextView tourTitle;
    public final View btnComplete;

    /**
     * Each lookup gives null if tour.xml lacks the id. Fields typed as Button, TextView or another
     * specific class are cast on assignment, so a view of another type fails here with a
     * ClassCastException.
     */
    private TourBinding(View rootView) {
        this.rootView = rootView;
        guideText = rootView.findViewById(R.id.guideText);
        btnRoom1 = rootView.findViewById(R.id.btnRoom1);
        btnRoom2 = rootView.findViewById(R.id.btnRoom2);
        btnRoom3 = rootView.findViewById(R.id.btnRoom3);
        spinner = rootView.findViewById(R.id.spinner);
        imageList = rootView.findViewById(R.id.imageList);
        expandableLayout = rootView.findViewById(R.id.expandableLayout);
        btnRecord = rootView.findViewById(R.id.btnRecord);
        btnAddMultiple = rootView.findViewById(R.id.btnAddMultiple);
        tourTitle = rootView.findViewById(R.id.tourTitle);
        btnComplete = rootView.findViewById(R.id.btnComplete);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TourBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root tag of tour.xml are not applied; the
        // root gets its layout parameters from the container the caller adds it to.
        return new TourBinding(inflater.inflate(R.layout.tour, null, false));
    }
}
