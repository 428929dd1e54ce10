/*
 * Inflates a layout by its raw integer id and looks up views by raw ids, just as code elsewhere
 * writes them, then checks the widget types found. If the resource numbering changes, the failure
 * shows here rather than at run time in the app. The layout is inflated under AppTheme, so theme
 * attributes inside it resolve.
 */
package ir.ixrevel.ixrevel;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numbers the code writes for resources reach the resources it means. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void layoutByNumberHoldsViewsByNumber() {
        // ImagePickerDialog: inflate(2131427532), findViewById(2131231023) and (2131231277)
        View view = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme)).inflate(2131427532, null);
        // A stale id yields null or a different widget; instanceof is false for null, so either
        // case fails.
        assertTrue(view.findViewById(2131231023) instanceof Button);
        assertTrue(view.findViewById(2131231277) instanceof RecyclerView);
    }
}
