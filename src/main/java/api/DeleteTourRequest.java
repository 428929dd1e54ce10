/*
 * Deletes a tour with a DELETE to tours/<tourId> that has no request body, with tour-specific
 * texts for 404 and 423.
 */
package api;

import android.content.Context;

import ir.ixrevel.ixrevel.R;

public class DeleteTourRequest extends ApiRequest {

    public DeleteTourRequest(Context context, final String tourId, ResultCallback callback) {
        attachContext(context);
        this.httpMethod = deleteMethod;
        this.endpoint = "tours/" + tourId;
        messages.put(404, context.getString(R.string.error_404_3));
        messages.put(423, context.getString(R.string.error_423_1));
        this.start(callback);
    }

}
