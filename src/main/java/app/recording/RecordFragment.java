/*
 * Manages one tour's audio file at the path given in the arguments: recording it through
 * RecordingService, copying in a picked audio file, playing it in PlaybackDialogFragment and
 * deleting it. Which buttons show is set by applyState from a RecordingState, starting from
 * whether the file exists; starting and stopping a recording hide every control for one second
 * before showing the next layout. audioPath is static, so the path from the latest onCreateView is
 * the one playback, delete and pick use in every instance. A switch writes the tour's purchased
 * flag through TourViewModel.
 */
package app.recording;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.tour.Tour;
import app.tour.TourViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import ir.ixrevel.ixrevel.R;

import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.record.RecordingService;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.FileUtils;

import dialogs.CustomDialog;
import dialogs.DialogBuilder;

import java.io.File;

import pl.droidsonroids.gif.GifTextView;

public class RecordFragment extends Fragment {
    public static String audioPath;
    /**
     * Tags the RECORD_AUDIO request so onRequestPermissionsResult can pick out its own result.
     */
    private final int permissionRequestCode = 111;
    private FloatingActionButton recordButton;
    private FloatingActionButton playbackButton;
    private FloatingActionButton permissionButton;
    private FloatingActionButton stopButton;
    private FloatingActionButton deleteButton;
    private FloatingActionButton pickButton;
    SwitchCompat favoriteSwitch;
    GifTextView recordingIndicator;
    public int tourId;
    RecordingState state;
    /**
     * Built once and reused, so startService and stopService address the same RecordingService.
     */
    Intent serviceIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427378, container, false);
        TextView title = view.findViewById(R.id.title);
        recordButton = view.findViewById(R.id.fab_record);
        playbackButton = view.findViewById(R.id.fab_playback);
        stopButton = view.findViewById(R.id.fab_stop);
        pickButton = view.findViewById(R.id.fab_pick);
        favoriteSwitch = view.findViewById(R.id.sw_purchased);
        deleteButton = view.findViewById(R.id.fab_reset);
        recordingIndicator = view.findViewById(R.id.indicator);
        permissionButton = view.findViewById(R.id.fab_permission);
        serviceIntent = new Intent(getActivity(), RecordingService.class);
        // A missing "audioPath" argument gives null, and new File(null) throws
        // NullPointerException, so newInstance must be given a path.
        audioPath = getArguments().getString("audioPath", null);
        tourId = getArguments().getInt("tourId");
        File audioFile = new File(audioPath);
        // The starting layout depends only on whether the file is already on disk.
        if (audioFile.exists()) applyState(RecordingState.audioExist);
        else applyState(RecordingState.audioNotExist);
        stopButton.setOnClickListener(this::onStopClick);
        recordButton.setOnClickListener(this::onRecordClick);
        permissionButton.setOnClickListener(this::onSettingsClick);
        deleteButton.setOnClickListener(this::confirmDelete);
        pickButton.setOnClickListener(this::pickAudio);
        TourViewModel viewModel = new TourViewModel(getActivity().getApplication());
        Tour tour = viewModel.getTourById(tourId);
        // The switch is set before its listener is attached, so this setChecked does not write
        // back to the tour.
        favoriteSwitch.setChecked(tour.isPurchased());
        favoriteSwitch.setOnCheckedChangeListener((compoundButton, b) -> onFavoriteToggled(tour, viewModel, compoundButton, b));
        playbackButton.setOnClickListener(this::openPlayback);
        // Below API 23 the permission is granted at install, so only newer versions ask at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkRecordPermission();
        return view;
    }

    private static void onFavoriteToggled(Tour tour, TourViewModel viewModel, CompoundButton compoundButton, boolean b) {
        // Copies the switch state into the tour's purchased flag and hands the whole tour to
        // updateTourCount.
        tour.setPurchased(b);
        viewModel.updateTourCount(tour);
    }

    public static RecordFragment newInstance(int tourId, String audioPath) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        // onCreateView reads both values back under the same keys.
        args.putString("audioPath", audioPath);
        args.putInt("tourId", tourId);
        fragment.setArguments(args);
        return fragment;
    }

    private void startRecordingService() {
        // Keeps the screen on and shows the animated indicator while the service runs;
        // stopRecordingService undoes these three steps.
        getActivity().startService(serviceIntent);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recordingIndicator.setVisibility(View.VISIBLE);
    }

    private void stopRecordingService() {
        recordingIndicator.setVisibility(View.INVISIBLE);
        // Also called from onDestroy when nothing was recorded; stopService on a service that is
        // not running simply returns false.
        getActivity().stopService(serviceIntent);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * recording and playing share one layout. nothing calls hide() on every button and hides the
     * switch, and it is shown during the one-second transitions.
     */
    private void applyState(RecordingState state) {
        switch (state) {
            case audioNotExist:
                // No file yet: pick, record and the permission button are offered.
                pickButton.show();
                recordButton.show();
                permissionButton.show();
                stopButton.hide();
                playbackButton.hide();
                deleteButton.hide();
                favoriteSwitch.setVisibility(View.INVISIBLE);
                break;
            case recording:
            case playing:
                // Only stop stays visible, and it leads to onStopClick, which ends the recording
                // service.
                pickButton.hide();
                recordButton.hide();
                permissionButton.hide();
                stopButton.show();
                playbackButton.hide();
                deleteButton.hide();
                favoriteSwitch.setVisibility(View.INVISIBLE);
                break;
            case audioExist:
                // With a file present, playback, delete, the switch and the permission button are
                // offered.
                pickButton.hide();
                recordButton.hide();
                permissionButton.show();
                stopButton.hide();
                playbackButton.show();
                deleteButton.show();
                favoriteSwitch.setVisibility(View.VISIBLE);
                break;
            default:
                // Any state without its own case, in this enum only nothing, ends here.
                pickButton.hide();
                recordButton.hide();
                permissionButton.hide();
                stopButton.hide();
                playbackButton.hide();
                deleteButton.hide();
                favoriteSwitch.setVisibility(View.INVISIBLE);
        }
    }

    // Requests the record permission when missing; returns whether it was already granted
    private boolean checkRecordPermission() {
        boolean permissionMissing = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
        if (permissionMissing) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
        }
        return !permissionMissing;
    }

    private void onStopClick(View v) {
        // Hides every control, stops the service, and after one second switches to the audioExist
        // layout so the new recording can be played or deleted.
        applyState(RecordingState.nothing);
        stopRecordingService();
        try {
            // The Handler is created on the main thread during the click, so the delayed layout
            // change also runs there.
            new Handler().postDelayed(this::markAudioExists, 1000);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void openPlayback(View v) {
        PlaybackDialogFragment playbackDialogFragment = PlaybackDialogFragment.newInstance(audioPath);
        // The dialog takes the static audioPath and is shown under the tag "dialog_playback" in a
        // new transaction.
        playbackDialogFragment.show(getFragmentManager().beginTransaction(), "dialog_playback");
    }

    private void markAudioExists() {
        applyState(RecordingState.audioExist);
    }

    private void markRecording() {
        applyState(RecordingState.recording);
    }

    /**
     * The recording layout appears one second after the service is started. Until then every
     * button gets hide().
     */
    private void onRecordClick(View v) {
        state = RecordingState.recording;
        // Every control is hidden while the service starts; markRecording then shows the stop
        // button.
        applyState(RecordingState.nothing);
        startRecordingService();
        try {
            new Handler().postDelayed(this::markRecording, 1000);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, recording or not, so the service and keep-screen-on flag never
        // outlive the screen.
        stopRecordingService();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppUtils.logMessage("onRequestPermissionsResult ");
        if (requestCode == permissionRequestCode) {
            // Only one permission is requested, so index 0 is its result. A refusal, or a request
            // cut short (empty results), shows a dialog and leaves the screen.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppUtils.showDialog(getActivity(), getString(2131886180));
                AppUtils.popFragment(getActivity(), getFragmentManager());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onSettingsClick(View v) {
        // Pops this fragment off the back stack through AppUtils, the same exit used when the
        // permission is refused.
        AppUtils.popFragment(getActivity(), getFragmentManager());
    }

    private void deleteAudio(CustomDialog dialog) {
        // Deletes the file, closes the confirmation, and returns to the audioNotExist layout so
        // recording or picking can start again.
        File audioFile = new File(audioPath);
        audioFile.delete();
        dialog.dismiss();
        applyState(RecordingState.audioNotExist);
    }

    private void confirmDelete(View v) {
        // Only the positive button acts, through deleteAudio; the negative button has no listener
        // and just closes.
        new DialogBuilder(getContext(), getContext().getString(2131886575), getContext().getString(2131886104), false)
                .setPositiveButton(2131886725, this::deleteAudio)
                .setNegativeButton(2131886202, null)
                .build()
                .show();
    }

    private void pickAudio(View v) {
        Intent intent;
        // On Samsung devices a vendor file-manager pick action is used, with the audio type passed
        // in its CONTENT_TYPE extra.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
            intent.putExtra("CONTENT_TYPE", "audio/*");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        } else {
            String[] mimetypes = {"audio/mpeg", "audio/mp4"};
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        ((MainActivity) getActivity()).launchWithResult(intent, this::onFilePicked);
    }

    private void onFilePicked(ActivityResult result) {
        // Any result other than RESULT_OK, or one without data or a URI, leaves the file and
        // layout unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Uri pickedUri = result.getData() != null ? result.getData().getData() : null;
            if (pickedUri == null) return;
            // The picked content is copied into audioPath before the switch to audioExist, so
            // playback and delete then work on the copy.
            FileUtils.copyUriToFile(requireContext(), pickedUri, audioPath);
            applyState(RecordingState.audioExist);
        }
    }

    /**
     * nothing has no case in applyState and so hides every control; playing shares the recording
     * layout.
     */
    enum RecordingState {
        audioNotExist,
        recording,
        audioExist,
        playing,
        nothing
    }
}
