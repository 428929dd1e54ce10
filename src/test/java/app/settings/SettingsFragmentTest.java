/*
 * Opens the settings screen as a signed-in user, checks the defaults, and clicks every choice. It
 * then reads each value back through the classes the rest of the app uses: LongStore key 5,
 * QualitySettings, GuideUtils, AdvanceMode and SyncSettings. Finally it leaves the screen and
 * opens it again, to prove the controls are restored from what was stored. Sign-in and navigation
 * come from MainScreenTest's startSignedInOn and open.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.QualitySettings;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.main.MainScreenTest;
import mode.AdvanceMode;
import settings.GuideUtils;
import storage.LongStore;
import sync.SyncSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends MainScreenTest {
    @Test
    public void choicesAreStoredWhereTheAppReadsThem() throws Exception {
        MainActivity main = startSignedInOn(R.id.nav_settings, SettingsFragment.class);
        // The camera source is the default choice, and HD, guides, advanced mode and sync start at
        // these values.
        assertTrue(((RadioButton) main.findViewById(R.id.sourceCamera)).isChecked());
        assertFalse(QualitySettings.isHd(main));
        assertTrue(GuideUtils.check(main));
        assertFalse(AdvanceMode.isAdvance(main));
        assertTrue(SyncSettings.isEnabled(main));

        main.findViewById(R.id.sourceRicoh).performClick();
        // The source choice is kept as a long under key 5: Ricoh stores 3, Gallery stores 2 and
        // Camera stores 1.
        assertEquals(Long.valueOf(3), LongStore.getLong(main, 5L));
        main.findViewById(R.id.sourceGallery).performClick();
        assertEquals(Long.valueOf(2), LongStore.getLong(main, 5L));
        // Each of these is a toggle clicked exactly once, so every check that follows is the
        // opposite of its default. settingExport is the one that turns SyncSettings off.
        for (int id : new int[]{R.id.settingHd, R.id.settingGuides, R.id.settingAdvanced, R.id.settingExport}) {
            main.findViewById(id).performClick();
        }
        assertTrue(QualitySettings.isHd(main));
        assertFalse(GuideUtils.check(main));
        assertTrue(AdvanceMode.isAdvance(main));
        assertFalse(SyncSettings.isEnabled(main));

        // Leaving and reopening makes the screen read its state again, so the checked controls
        // must come from storage rather than from the old views.
        main.onBackPressed();
        open(main, R.id.nav_settings, SettingsFragment.class);
        assertTrue(((RadioButton) main.findViewById(R.id.sourceGallery)).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.settingHd)).isChecked());
        assertFalse(((CompoundButton) main.findViewById(R.id.settingGuides)).isChecked());
        // Switching back to Camera after the reopen proves the restored screen still writes to the
        // same key.
        main.findViewById(R.id.sourceCamera).performClick();
        assertEquals(Long.valueOf(1), LongStore.getLong(main, 5L));
    }
}
