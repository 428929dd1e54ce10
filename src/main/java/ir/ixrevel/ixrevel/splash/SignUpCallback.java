/*
 * Receives the RegisterRequest reply for SignUpActivity. Success opens SendCodeActivity and
 * finishes the sign-up screen. Status 409 opens SplashScreen and also finishes it. Any other error
 * shows a dialog with the server message and re-enables the button and hides the progress bar, so
 * the form can be sent again.
 */
package ir.ixrevel.ixrevel.splash;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import api.ApiRequest;

class SignUpCallback implements ApiRequest.ResultCallback {
    final SignUpActivity owner;
    final ProgressBar signUpProgressBar;

    SignUpCallback(SignUpActivity signUpActivity, ProgressBar signUpProgressBar) {
        this.owner = signUpActivity;
        this.signUpProgressBar = signUpProgressBar;
    }

    @Override
    public void onError(int code, String message) {
        // A 409 reply shows no dialog; the user goes straight back to the splash screen.
        if (code == 409) {
            owner.startActivity(new Intent(owner, SplashScreen.class));
            owner.finish();
        } else {
            AppUtils.showDialog(owner, owner.getString(R.string.registerErrorBody) + message);
            owner.signUpButton.setEnabled(true);
            signUpProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSuccess(String response) {
        // The sign-up screen is finished after starting code entry, so Back from there does not
        // return to it.
        owner.startActivity(new Intent(owner, SendCodeActivity.class));
        owner.signUpButton.setEnabled(true);
        signUpProgressBar.setVisibility(View.INVISIBLE);
        owner.finish();
    }
}
