/*
 * Tests the profile screen against the test server. It covers agency, name and credit counts with
 * saved edits, and changing and deleting the avatar as the drawer header shows it. It also covers
 * redeeming gift codes and failed avatar uploads. The private uploadAvatar is invoked by
 * reflection where a device would reach it after the picker.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.request.Request;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.main.MainScreenTest;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditFragmentTest extends MainScreenTest {

    @Test
    public void showsProfileAndQuotasAndSavesEditedNameAndEmail() throws Exception {
        MainActivity main = startSignedIn();
        // Agency and credits are set on the server before the screen opens, so its first load can
        // show them.
        server.setAgency(PHONE, "Sun Homes", "+982155550000", server.getRoot() + "/files/logo.jpg");
        server.addCredits(PHONE, "Tour", 5);
        open(main, R.id.nav_profile, ProfileEditFragment.class);
        TestSupport.await(() -> "Sun Homes".contentEquals(text(main, R.id.agency_name)));
        assertEquals("+982155550000", text(main, R.id.agency_mobile));
        assertEquals(View.VISIBLE, main.findViewById(R.id.agency_logo).getVisibility());
        assertEquals("Test User", text(main, R.id.fullName));
        // The count gets its own wait rather than relying on the agency wait above.
        TestSupport.await(() -> "5".contentEquals(text(main, R.id.tour_count)));

        // Tapping the email opens the edit dialog; edit() types into its field and presses save.
        main.findViewById(R.id.email).performClick();
        edit("agent@sun.example");
        TestSupport.await(() -> "agent@sun.example".equals(text(main, R.id.email)));
        assertEquals("Profile updated.", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.fullName).performClick();
        assertEquals("the dialog starts from the current name", "Test User", input().getText().toString());
        edit("Sara Agent");
        TestSupport.await(() -> "Sara Agent".equals(text(main, R.id.fullName)));
        assertEquals("Profile updated.", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.options_button).performClick();
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The options button starts an activity whose data is a URI under /panel/ of the server
        // root.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith(server.getRoot() + "/panel/"));
    }

    @Test
    public void changedAvatarIsUploadedShownInTheHeaderAndDeleted() throws Exception {
        MainActivity main = startSignedIn();
        ProfileEditFragment profile = open(main, R.id.nav_profile, ProfileEditFragment.class);
        main.findViewById(R.id.agentImage).performClick();
        // pickPhoto plays the picker and gallery, then uploads in place of what a device does
        // after the pick.
        pickPhoto(main, profile);
        TestSupport.await(() -> "Profile picture updated.".equals(ShadowToast.getTextOfLatestToast()));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ImageView header = header(main).findViewById(R.id.userImage);
        drawer.openDrawer(GravityCompat.START, false);
        // The header image counts as loaded once Glide's request for that view has completed.
        TestSupport.await(() -> glide(header) != null && glide(header).isComplete());
        // A null created-from path shows this bitmap was not decoded from a file path, unlike the
        // one after deletion below.
        assertTrue(bitmap(header) != null && shadowOf(bitmap(header)).getCreatedFromPath() == null);
        drawer.closeDrawer(GravityCompat.START, false);

        main.findViewById(R.id.agentImage).performLongClick();
        // The long press asks for confirmation before deleting.
        TestSupport.click(AlertDialog.BUTTON_POSITIVE);
        TestSupport.await(() -> "Profile picture deleted.".equals(ShadowToast.getTextOfLatestToast()));
        File saved = AppUtils.helper.getAvatarFile(main);
        drawer.openDrawer(GravityCompat.START, false);
        // After deletion, the header bitmap must be decoded from the avatar file's path.
        TestSupport.await(() -> bitmap(header) != null && saved.getPath().equals(shadowOf(bitmap(header)).getCreatedFromPath()));
    }

    @Test
    public void giftCodeAddsItsCreditsAndAnUnknownOneIsRefused() throws Exception {
        // The three counts are expected below in tour_count, tour_3d_count and house_count, in
        // this order: 2, 1, 3.
        server.addGiftCode("SPRING123", 2, 1, 3);
        MainActivity main = startSignedInOn(R.id.nav_profile, ProfileEditFragment.class);
        TextFieldBoxes code = main.findViewById(R.id.redeem_code);
        code.setText("WINTER");
        main.findViewById(R.id.apply_code_button).performClick();
        TestSupport.await(() -> "Gift code not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(main, R.id.tour_count));

        // These are Extended Arabic-Indic digits one, two, three, so matching SPRING123 requires
        // them read as ASCII digits.
        code.setText("SPRING\u06f1\u06f2\u06f3");
        main.findViewById(R.id.apply_code_button).performClick();
        TestSupport.await(() -> "2".equals(text(main, R.id.tour_count)));
        assertEquals("1", text(main, R.id.tour_3d_count));
        assertEquals("3", text(main, R.id.house_count));
    }

    /** A failed avatar upload closes its progress dialog and says so: no upload ticket, then an unreadable file. */
    @Test
    public void failedAvatarUploadClosesTheProgressAndSaysSo() throws Exception {
        MainActivity main = startSignedIn();
        ProfileEditFragment profile = open(main, R.id.nav_profile, ProfileEditFragment.class);
        File avatar = AppUtils.helper.getAvatarFile(main);
        // A 40x40 JPEG in the avatar file gives the upload something to send.
        TestSupport.jpeg(avatar, 40, 40);

        // An API root with no server behind it means no upload ticket can be got, so the progress
        // must close on the error.
        System.setProperty("ixrevel.api", "http://127.0.0.1:1");
        Dialog progress = uploadAvatar(profile);
        TestSupport.await(() -> !progress.isShowing());
        assertTrue(ShadowToast.showedToast("Uploading the file failed."));

        // With the real server root back, the ticket succeeds, so this time the failure can only
        // come from the file.
        System.setProperty("ixrevel.api", server.getRoot());
        Dialog sending = uploadAvatar(profile);
        // The file is deleted after uploadAvatar returns; the test relies on the upload reading it
        // only later.
        assertTrue(avatar.delete());
        TestSupport.await(() -> !sending.isShowing());
        assertEquals("The file could not be uploaded.", TestSupport.message(TestSupport.dialog()));
    }

    /**
     * The picker's own screen runs; the system's gallery (the device) answers with a 600x400 photo,
     * which the picker crops square and the profile keeps as its avatar file.
     */
    private void pickPhoto(MainActivity main, ProfileEditFragment profile) throws Exception {
        // The avatar tap started the picker for a result; its intent is replayed into a real
        // ImagePickerActivity.
        ShadowActivity.IntentForResult toPicker = shadowOf(main).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        File photo = TestSupport.jpeg(File.createTempFile("photo", ".jpg"), 600, 400);
        // The picker in turn asks the gallery for a result, answered here with a file URI to the
        // 600x400 photo.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Robolectric's graphics have no image decoder over a file descriptor (SDK 35), so the
        // preview, CircleImageView.setImageURI, fails here; on a device it shows the picture and
        // onImagePicked goes on to uploadAvatar(), which runs here in its place.
        assertThrows(NullPointerException.class, () -> shadowOf(main).receiveResult(toPicker.intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent()));
        // The saved avatar file must no longer be held open once the picker has written it.
        assertFalse(TestSupport.heldOpen(AppUtils.helper.getAvatarFile(main)));
        BufferedImage avatar = ImageIO.read(AppUtils.helper.getAvatarFile(main));
        // Cropping 600x400 to a square keeps the shorter side, giving 400x400.
        assertEquals(400, avatar.getWidth());
        assertEquals(400, avatar.getHeight());
        uploadAvatar(profile);
    }

    /** What the profile does with a picked picture; returns its progress dialog. */
    private static Dialog uploadAvatar(ProfileEditFragment profile) throws Exception {
        // uploadAvatar is private, so reflection with setAccessible reaches it.
        Method upload = ProfileEditFragment.class.getDeclaredMethod("uploadAvatar");
        upload.setAccessible(true);
        upload.invoke(profile);
        // The latest dialog is taken to be the one uploadAvatar just showed.
        return ShadowDialog.getLatestDialog();
    }

    private static Request glide(ImageView view) {
        // Reads the request Glide keeps in the view's tag under its custom target tag id.
        return (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    /** Types the value into the edit dialog and saves it. */
    private static void edit(String value) {
        input().setText(value);
        TestSupport.click(AlertDialog.BUTTON_POSITIVE);
    }

    /** The edit dialog's field. */
    private static EditText input() {
        // AlertDialog puts a view given to setView inside its custom FrameLayout; the edit field
        // is that layout's first child.
        return (EditText) ((FrameLayout) TestSupport.dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
