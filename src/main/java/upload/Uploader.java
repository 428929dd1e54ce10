/*
 * Sends one file to the upload URL as a multipart form and reports progress through
 * ProgressRequestBody. The multipart body is built first and then wrapped, so that each write is
 * counted and passed to the listener. The wrapped body goes into a POST request with a bearer
 * token and is sent on a fresh OkHttpClient.
 */
package upload;

import android.util.Pair;

import ir.ixrevel.ixrevel.utils.AppUtils;

import api.ApiRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

abstract public class Uploader {

    /**
     * Posts the file as multipart part "file" with type image/jpeg and returns the response text
     * and HTTP code. Blocks the calling thread throughout; a network error or timeout is thrown.
     */
    public static Pair<String, Integer> upload(File file, String fileName, String accessToken, ProgressRequestBody.ProgressListener listener) throws IOException {

        AppUtils.logMessage("start upload 1");

        // The part's file name is AppUtils.formatUuid(fileName), not the File's own name, and its
        // content type is image/jpeg whatever the file holds.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", AppUtils.formatUuid(fileName),
                        RequestBody.create(MediaType.parse("image/jpeg"), file)).build();

        // The listener is called during writeTo, on the thread that runs execute() below.
        ProgressRequestBody body = new ProgressRequestBody(requestBody, listener);

        AppUtils.logMessage("start upload 2");

        Request request = new Request.Builder()
                .url(ApiRequest.getUploadUrl())
                .addHeader("Authorization", "Bearer " + accessToken)
                .post(body)
                .build();

        AppUtils.logMessage("start upload 3");
        // A new client is built for each upload, with separate 30-second limits for connecting,
        // for each write and for each read; these limits apply per operation, not to the whole
        // upload.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Response response = null;
        try {
            response = client.newCall(request).execute();

        } catch (Exception e) {
            AppUtils.logException(e);
            // the caller gets the failure itself, not a missing response
            throw e;
        }

        // string() reads the whole response into memory and closes the body. An error status does
        // not throw; it is returned with the text.
        String responseBody = response.body().string();
        int code = response.code();

        AppUtils.logMessage("response.body = " + responseBody + ", code = " + code);

        return Pair.create(responseBody, code);
    }
}
