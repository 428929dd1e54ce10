/*
 * Shows the phone login form and starts a login code request when the button is pressed. The phone
 * box is prefilled with the saved phone when one exists and contains no "#". handleLogin clears
 * the previous session and brings the number to ten characters starting with 9. It then saves the
 * number with the +98 prefix through DeviceIdentifier and sends SendCodeRequest. The LoginCallback
 * that receives the reply restores the button and progress bar. The terms text opens the terms
 * page through AppUtils.openUrl.
 */
package ir.ixrevel.ixrevel.splash;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;

import api.SendCodeRequest;

import device.DeviceIdentifier;

import analytics.Analytics;
import analytics.AnalyticsEvent;

public class LoginFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        Analytics.log(getActivity(), AnalyticsEvent.Login);
        AppUtils.getProjectDir(getActivity());

        final TextFieldBoxes usernameBox = view.findViewById(R.id.login_username);
        ProgressBar loginProgressBar = view.findViewById(R.id.login_progress);
        // getSavedPhone is called up to three times. The box is filled only when the value is
        // non-null and has no "#".
        if (DeviceIdentifier.getSavedPhone(getActivity()) != null &&
                !DeviceIdentifier.getSavedPhone(getActivity()).contains("#")) {
            usernameBox.setText(DeviceIdentifier.getSavedPhone(getActivity()));
        }
        final Button loginButton = view.findViewById(R.id.login_button);
        TextView termsText = view.findViewById(R.id.termsText);
        termsText.setOnClickListener(this::onTermsClick);

        loginButton.setOnClickListener(v -> {
            handleLogin(usernameBox, loginButton, loginProgressBar, v);
        });

        return view;
    }

    private void onTermsClick(View view) {
        AppUtils.openUrl(requireContext(), "https://panorama-homes.example/terms");
    }

    private void handleLogin(TextFieldBoxes usernameBox, Button loginButton, ProgressBar loginProgressBar, View v) {
        Log.e("xxx", "LoginHelper1");

        // validate(TextFieldBoxes.REQUIRED) must pass before anything else happens.
        if (!usernameBox.validate(TextFieldBoxes.REQUIRED)) {
            AppUtils.logMessage("input is not valid");
            return;
        }
        // The session is cleared once the box passes the required check, before the format check
        // below, so a badly formatted number still clears it.
        MainActivity.clearSession(getActivity());
        String inputPhone = usernameBox.getText();
        // One leading zero is dropped, then the value must be ten characters starting with 9. For
        // example, "09121234567" becomes "9121234567" and passes, while "0912123" becomes "912123"
        // and fails on length.
        if (inputPhone.startsWith("0")) {
            inputPhone = inputPhone.substring(1);
        }
        if (!inputPhone.startsWith("9") || inputPhone.length() != 10) {
            AppUtils.showToast(getActivity(), R.string.invalidPhoneFormat);
            return;
        }

        // The button stays disabled and the progress bar visible until LoginCallback restores
        // them, so no second request starts while one is pending.
        loginButton.setEnabled(false);
        loginProgressBar.setVisibility(View.VISIBLE);
        // The phone is saved before SendCodeRequest is built, so it is already in storage when the
        // request is created.
        DeviceIdentifier.savePhone(getActivity(), "+98", inputPhone);
        new SendCodeRequest(getActivity(), new LoginCallback(this, loginButton, loginProgressBar));
    }


}
