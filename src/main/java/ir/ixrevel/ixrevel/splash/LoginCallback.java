/*
 * Receives the reply to the login code request that LoginFragment sends, and routes the user from
 * it. Success and status 429 open SendCodeActivity, status 422 opens SignUpActivity, and any other
 * error shows a dialog with the server message. Every path re-enables the login button and hides
 * the progress bar, undoing what handleLogin set before sending.
 */
package ir.ixrevel.ixrevel.splash;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

import api.ApiRequest;

class LoginCallback implements ApiRequest.ResultCallback {
    final LoginFragment owner;
    final Button loginButton;
    final ProgressBar loginProgressBar;

    LoginCallback(LoginFragment loginFragment, Button loginButton, ProgressBar loginProgressBar) {
        this.owner = loginFragment;
        this.loginButton = loginButton;
        this.loginProgressBar = loginProgressBar;
    }

    @Override
    public void onError(int code, String message) {
        if (code == 422) {
            owner.startActivity(new Intent(owner.getActivity(), SignUpActivity.class));
        } else if (code == 429) {
            owner.startActivity(new Intent(owner.getActivity(), SendCodeActivity.class));
            AppUtils.showToast(owner.getActivity(), R.string.tooManyRequest);
        } else {
            AppUtils.showDialog(owner.getActivity(), owner.getString(R.string.sendLoginCodeErrorBody) + "\n" + message);
        }
        loginButton.setEnabled(true);
        loginProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(String response) {
        AppUtils.logMessage(response);
        owner.startActivity(new Intent(owner.getActivity(), SendCodeActivity.class));
        loginButton.setEnabled(true);
        loginProgressBar.setVisibility(View.INVISIBLE);
        // Only success finishes the host activity. After an error it stays under any screen
        // started here, so Back returns to the login form.
        owner.getActivity().finish();
    }
}
