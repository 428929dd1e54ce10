package ir.ixrevel.ixrevel.tours.ricoh;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import camera.CaptureCallback;
import camera.DownloadProgressListener;
import camera.DownloadedImage;

/**
 * Stand-in for the RICOH THETA client (outside code that can't be had). It speaks the camera's HTTP
 * API, JSON commands posted to /osc/commands/execute and /osc/commands/status at the given host[:port]:
 * camera.startSession, camera._getLivePreview (an MJPEG stream), camera.takePicture polled through its
 * status, and camera.getImage.
 */
public class CameraClient {
    public enum CaptureResult { SUCCESS, FAIL_CAMERA_DISCONNECTED, FAIL_STORE_FULL, FAIL_DEVICE_BUSY }

    /** How often the status of a capture is asked for. */
    private static final long STATUS_INTERVAL_MS = 50;

    private final String endpoint;

    public CameraClient(String host) {
        endpoint = "http://" + host + "/osc/commands/";
    }

    /** Starts a session and opens the live preview; the stream stays open until it is closed. */
    public InputStream getLivePreview() throws IOException {
        JSONObject parameters = new JSONObject();
        put(parameters, "sessionId", startSession());
        HttpURLConnection connection = post("execute", command("camera._getLivePreview", parameters));
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("live preview refused: " + read(connection));
        }
        return connection.getInputStream();
    }

    /**
     * Takes a picture and waits for it: each status check reports onFinished, a finished capture
     * onImageAdded(fileUri) then onCaptureComplete, a failure onCaptureError.
     */
    public CaptureResult takePicture(CaptureCallback callback) {
        try {
            JSONObject parameters = new JSONObject();
            put(parameters, "sessionId", startSession());
            JSONObject state = execute(command("camera.takePicture", parameters));
            while ("inProgress".equals(state.optString("state"))) {
                Thread.sleep(STATUS_INTERVAL_MS);
                JSONObject status = new JSONObject();
                put(status, "id", state.getString("id"));
                state = json(post("status", status));
                callback.onFinished("done".equals(state.optString("state")));
            }
            if (!"done".equals(state.optString("state"))) {
                callback.onCaptureError(errorOf(state));
                return CaptureResult.FAIL_DEVICE_BUSY;
            }
            callback.onImageAdded(state.getJSONObject("results").getString("fileUri"));
            callback.onCaptureComplete();
            return CaptureResult.SUCCESS;
        } catch (IOException | JSONException | InterruptedException e) {
            callback.onCaptureError(String.valueOf(e.getMessage()));
            return CaptureResult.FAIL_CAMERA_DISCONNECTED;
        }
    }

    /** Downloads the full picture with the given file id, reporting its length and each block read. */
    public DownloadedImage getImage(String fileId, DownloadProgressListener listener) throws IOException {
        JSONObject parameters = new JSONObject();
        put(parameters, "fileUri", fileId);
        put(parameters, "_type", "full");
        HttpURLConnection connection = post("execute", command("camera.getImage", parameters));
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("image " + fileId + " refused: " + read(connection));
        }
        listener.onContentLength(connection.getContentLengthLong());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
                listener.onBytesRead(n);
            }
        }
        return new DownloadedImage(data.toByteArray());
    }

    private String startSession() throws IOException {
        JSONObject state = execute(command("camera.startSession", new JSONObject()));
        JSONObject results = state.optJSONObject("results");
        if (results == null || !results.has("sessionId")) throw new IOException("no session: " + errorOf(state));
        return results.optString("sessionId");
    }

    private JSONObject execute(JSONObject command) throws IOException {
        return json(post("execute", command));
    }

    private static JSONObject command(String name, JSONObject parameters) {
        JSONObject command = new JSONObject();
        put(command, "name", name);
        put(command, "parameters", parameters);
        return command;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String errorOf(JSONObject state) {
        JSONObject error = state.optJSONObject("error");
        return error == null ? state.toString() : error.optString("code") + ": " + error.optString("message");
    }

    private HttpURLConnection post(String path, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /** The JSON answer, also for an error status (the camera then explains itself in "error"). */
    private static JSONObject json(HttpURLConnection connection) throws IOException {
        try {
            return new JSONObject(read(connection));
        } catch (JSONException e) {
            throw new IOException("not a camera answer", e);
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) return "";
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) text.write(buffer, 0, n);
        }
        return text.toString("UTF-8");
    }
}
