/*
 * Receives the token request reply for SendCodeActivity. On success it stores the hash of the
 * device id and the entered code through TokenManager and seeds the default localities. It then
 * opens MainActivity in a new task that replaces the current one and finishes the code screen.
 * Errors only show a dialog, leaving the user on the code screen to try again.
 */
package ir.ixrevel.ixrevel.splash;

import android.content.Intent;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.utils.AppUtils;

import api.ApiRequest;
import api.TokenManager;

import device.DeviceIdentifier;

class SendCodeCallback implements ApiRequest.ResultCallback {
    final SendCodeActivity owner;

    SendCodeCallback(SendCodeActivity sendCodeActivity) {
        this.owner = sendCodeActivity;
    }

    @Override
    public void onError(int code, String message) {
        try {
            // Without a server message a generic login error is shown. Otherwise the message is
            // appended to the validation-failed text.
            if (message == null) {
                AppUtils.showDialog(owner, owner.getString(R.string.loginErrorBody));
            } else {
                AppUtils.showDialog(owner, owner.getString(R.string.validationFailed) + message);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onSuccess(String response) {
        TokenManager.computeAndStoreHa1(owner,
                DeviceIdentifier.getDeviceId(owner),
                owner.codeBoxes.getText());
        owner.seedDefaultData();
        Intent mainIntent = new Intent(owner, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back from
        // MainActivity does not lead back to the login screens.
        owner.startActivity(mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        owner.finish();
    }
}
