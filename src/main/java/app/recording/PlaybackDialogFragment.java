/*
 * Plays one audio file in a dialog with a play/pause button, a seek bar and an elapsed-time label,
 * taking the path from the arguments set by newInstance. togglePlayback reads the playing flag and
 * each caller then inverts it, so the flag must be flipped right after every toggle; stopPlayback
 * resets it to false on its own. One MediaPlayer lives in player while audio is loaded, and
 * progressUpdater polls it once a second through handler until the player is released. onResume
 * toggles playback and onPause stops and releases the player, so each return to the dialog builds
 * a new player.
 */
package app.recording;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.LightingColorFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import ir.ixrevel.ixrevel.R;

import ir.ixrevel.ixrevel.utils.AppUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PlaybackDialogFragment extends DialogFragment {

    private String audioPath;
    /**
     * Runs progressUpdater on the thread that created the fragment; removing its callbacks is how
     * pause, stop and seeks halt the once-a-second updates.
     */
    private Handler handler = new Handler();
    /**
     * A null value means nothing is loaded, and togglePlayback uses that to choose between a fresh
     * start and a resume.
     */
    private MediaPlayer player = null;
    private SeekBar seekBar = null;
    private FloatingActionButton playButton = null;
    private TextView timeText = null;

    /**
     * True while the button acts as pause. Callers invert it after togglePlayback, so the value
     * passed in is always the state before the click.
     */
    private boolean playing = false;

    public static PlaybackDialogFragment newInstance(String audioPath) {

        PlaybackDialogFragment frag = new PlaybackDialogFragment();
        Bundle args = new Bundle();
        // onCreateDialog reads the path back under the same "path" key; fragment arguments survive
        // recreation, unlike a constructor parameter.
        args.putString("path", audioPath);
        frag.setArguments(args);
        return frag;

    }

    private void togglePlayback(boolean playing) {

        // Not playing with no player builds one, not playing with an existing player (for example
        // one made by startAt) resumes it, and playing pauses.
        if (!playing) {

            if (player == null) startPlayback();
            else resumePlayback();

        } else pausePlayback();

    }

    private void pausePlayback() {

        // Same image as stopPlayback. Cancelling the updater freezes the seek bar and label at the
        // paused position.
        playButton.setImageResource(2131165554);
        handler.removeCallbacks(progressUpdater);
        player.pause();

    }

    /**
     * Creates a player at pos without starting it. A file that cannot be opened leaves no player
     * and does not keep the screen on.
     */
    private void startAt(int pos) {

        // Prepares like startPlayback but seeks to pos and schedules nothing, leaving that to the
        // seek-bar caller. Dragging to 30000 before the first play prepares here, and the next
        // button press finds a player and resumes from 30 seconds.
        player = new MediaPlayer();
        try {
            player.setDataSource(audioPath);
            player.prepare();
            // The bar's range is the track length in milliseconds, so progress values serve
            // directly as seek positions.
            seekBar.setMax(player.getDuration());
            player.seekTo(pos);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlayback();
                }
            });
        } catch (IOException e) {
            AppUtils.logMessage("prepare() failed");
            player.release();
            player = null;
            return;
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void resumePlayback() {

        playButton.setImageResource(2131165597);
        // Clearing first keeps an earlier pending update from running alongside the new schedule.
        handler.removeCallbacks(progressUpdater);
        player.start();
        scheduleProgress();

    }

    private void startPlayback() {

        playButton.setImageResource(2131165597);
        // A fresh player each time; prepare() blocks until the file is ready, so getDuration is
        // valid for the seek bar maximum right after it.
        player = new MediaPlayer();
        try {
            player.setDataSource(audioPath);
            player.prepare();
            seekBar.setMax(player.getDuration());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                }
            });
        } catch (IOException e) {
            AppUtils.logMessage("prepare() failed");
            // Releasing and clearing the player lets a later toggle retry from scratch, and the
            // button image returns to the stopped one.
            player.release();
            player = null;
            playButton.setImageResource(2131165554);
            AppUtils.showToast(getActivity(), R.string.action_fail);
            // The caller flips this after the toggle, which leaves it false: nothing plays.
            playing = true;
            return;
        }
        // Completion goes to stopPlayback, which releases the player and resets the flag, so the
        // next press starts over from the beginning.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlayback();
            }
        });
        scheduleProgress();
        // This keep-screen-on flag is cleared only in stopPlayback.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void stopPlayback() {

        playButton.setImageResource(2131165554);
        handler.removeCallbacks(progressUpdater);
        // stop, reset and release free the native player; a released player cannot be reused, so
        // the field is nulled and later calls see no player.
        player.stop();
        player.reset();
        player.release();
        player = null;
        seekBar.setProgress(seekBar.getMax());
        // Completion, pause and destroy do not pass through the click handler, so the flag is set
        // here: nothing plays, and the next toggle starts a new player.
        playing = false;
        seekBar.setProgress(seekBar.getMax());
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The null check matters because stopPlayback dereferences player; after onPause has
        // already stopped it, this does nothing.
        if (player != null)
            stopPlayback();

    }

    @Override
    public void onPause() {

        super.onPause();
        // Stopping rather than pausing releases the player whenever the dialog leaves the screen,
        // and sets playing to false.
        if (player != null)
            stopPlayback();

    }

    @Override
    public void onResume() {

        super.onResume();

        // Same toggle-then-invert order as the click handler; after onPause the flag is false and
        // no player exists, so this prepares a new one.
        togglePlayback(playing);
        playing = !playing;

    }

    @Override
    public void onStart() {

        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // onStart runs after onCreateDialog, so getDialog returns the AlertDialog built there and
        // the cast holds.
        final AlertDialog d = (AlertDialog) getDialog();
        Button confirm = d.getButton(AlertDialog.BUTTON_POSITIVE);
        // The dialog's three standard buttons are all disabled; only the views in the inflated
        // layout take input.
        confirm.setEnabled(false);
        Button cancel = d.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel.setEnabled(false);
        Button neutral = d.getButton(AlertDialog.BUTTON_NEUTRAL);
        neutral.setEnabled(false);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dlg = super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(2131427408, null);

        // Read here so audioPath and the views are set before any listener below can run.
        audioPath = getArguments().getString("path");
        timeText = view.findViewById(R.id.tv_progress);
        seekBar = view.findViewById(R.id.seekbar);
        int color = getResources().getColor(2131034179);
        LightingColorFilter filter = new LightingColorFilter(color, color);
        // Set progress and thumb color
        seekBar.getProgressDrawable().setColorFilter(filter);
        seekBar.getThumb().setColorFilter(filter);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // fromUser is true only for user drags, so setProgress from progressUpdater never
                // seeks the player back.
                if (player != null && fromUser) {

                    player.seekTo(progress);
                    handler.removeCallbacks(progressUpdater);
                    // Whole minutes plus leftover seconds: 125000 ms gives 2 minutes and 125 - 120
                    // = 5 seconds, shown as "02:05".
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition());
                    String formattedDate = String.format("%02d:%02d", minutes,
                            TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(minutes));
                    timeText.setText(formattedDate);
                    scheduleProgress();

                } else if (player == null && fromUser) {

                    // Seeking before playback has started creates a player at the chosen position
                    startAt(progress);
                    // If startAt could not open the file, player stays null, progressUpdater skips
                    // its body, and this schedule ends after one run.
                    scheduleProgress();

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if (player != null) {
                    // Halting updates during a drag keeps the updater's setProgress from moving
                    // the thumb under the user's finger.
                    handler.removeCallbacks(progressUpdater);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (player != null) {
                    handler.removeCallbacks(progressUpdater);
                    // Seeks once more to where the finger was lifted, then restarts the updates
                    // from there.
                    player.seekTo(seekBar.getProgress());
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition());
                    String formattedDate = String.format("%02d:%02d", minutes,
                            TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(minutes));
                    timeText.setText(formattedDate);
                    scheduleProgress();

                }

            }

        });
        playButton = view.findViewById(R.id.fab_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Order matters: togglePlayback must see the state from before this click.
                togglePlayback(playing);
                playing = !playing;

            }

        });
        builder.setView(view);
        dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return builder.create();

    }

    // Updates the seek bar and the elapsed time once a second while a player exists
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            if (player != null) {

                int position = player.getCurrentPosition();
                seekBar.setProgress(position);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(position);
                String formattedDate = String.format("%02d:%02d", minutes,
                        TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(minutes));
                timeText.setText(formattedDate);
                // The runnable reposts itself; once stopPlayback nulls player, the next run skips
                // the body and the chain ends.
                scheduleProgress();

            }

        }
    };

    private void scheduleProgress() {
        // A fixed one-second delay, so the bar and label can trail the player by up to a second.
        handler.postDelayed(progressUpdater, 1000);
    }

}
