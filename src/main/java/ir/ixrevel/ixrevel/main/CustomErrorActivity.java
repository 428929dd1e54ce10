/*
 * Builds the report text, posts it through SendLogRequest and shows whether the post succeeded.
 * Crash text is the stack trace plus the activity log from the crash intent, joined by a newline.
 * The buttons share the stored errorMessage. Retry posts the same text again, and a long press on
 * the icon copies it to the clipboard. Close just finishes the screen, and send restarts the app
 * using the crash handler's config. Only one of close and send is visible, depending on how the
 * screen was opened.
 */
package ir.ixrevel.ixrevel.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import api.ApiRequest;
import api.SendLogRequest;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Handles two cases: crashes caught by CustomActivityOnCrash, and starts that carry a "myError" extra. Both
 * kinds of text are submitted as soon as the screen opens.
 */
public class CustomErrorActivity extends AppCompatActivity {
    TextView errorText;
    Button sendButton;
    Button retryButton;
    Button closeButton;
    /**
     * Holds the full report text, so retry and the clipboard copy use exactly the string that was
     * first submitted.
     */
    String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cust_report_error);
        errorText = findViewById(R.id.error_text);

        // Starts true and becomes false only when the intent has no "myError" extra, that is, when
        // the text comes from a crash.
        boolean isCustomError = true;
        errorMessage = getIntent().getStringExtra("myError");
        // Without "myError" the text is built from the crash stack trace and activity log. Only crashes get
        // the send button. Custom errors get the close button.
        if (errorMessage == null) {
            errorMessage = CustomActivityOnCrash.getStackTraceFromIntent(getIntent()) + "\n" + CustomActivityOnCrash.getActivityLogFromIntent(getIntent());
            isCustomError = false;
        }
        submitError(errorMessage);


        closeButton = findViewById(R.id.closeButton);
        sendButton = findViewById(R.id.sendButton);
        retryButton = findViewById(R.id.button3);

        if (isCustomError) {
            closeButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.icon).setOnLongClickListener(this::onIconLongClick);

        // getConfigFromIntent returns null when the activity was not opened by the crash handler.
        final CaocConfig report = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        // A crash screen without crash config closes at once, after its report was already
        // submitted above, and no click listeners are attached. A custom error keeps the screen
        // open without a config, because its close button does not use one.
        if (report == null && !isCustomError) {
            finish();
            return;
        }

        closeButton.setOnClickListener(this::onCloseClick);
        retryButton.setOnClickListener(this::onRetryClick);
        // The lambda captures the crash config, so restartApplication can restart the app with the
        // crash handler's settings.
        sendButton.setOnClickListener(v -> onSendClick(report, v));
    }

    private boolean onIconLongClick(View v) {
        AppUtils.copyToClipboard(this, errorMessage);
        return false;
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Retry posts the stored text again as a new request. A success hides this button, while a
     * failure leaves it visible for another try.
     */
    private void onRetryClick(View v) {
        submitError(errorMessage);
    }

    private void onSendClick(CaocConfig report, View v) {
        CustomActivityOnCrash.restartApplication(this, report);
    }


    /**
     * Each call creates a new request. Its callback only changes the status text, and on success
     * it also hides the retry button.
     */
    private void submitError(String error) {
        new SendLogRequest(this, error, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                errorText.setText(R.string.reportSubmitted);
                retryButton.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                errorText.setText(R.string.reportSubmitionFailed);
            }
        });
    }
}
