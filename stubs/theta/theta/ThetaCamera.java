/*
 * Serves an HTTP camera on loopback that answers OSC-style JSON commands on the execute and status
 * paths, keeping sessions, capture deadlines and stored pictures in concurrent maps shared by the
 * handler threads. startSession must come first, since takePicture and the live preview are
 * refused without a known sessionId. takePicture returns a command id whose status turns done
 * after a fixed 300 ms, and only then is the picture drawn and stored under its fileUri for
 * getImage. Every image is a drawn 2:1 JPEG with a red post placed by the frame or picture number.
 */
package theta;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the RICOH THETA camera (a device), on a free loopback port. It answers the commands the
 * app's CameraClient posts (JSON, /osc/commands/execute and /osc/commands/status): camera.startSession,
 * camera._getLivePreview (MJPEG frames, each with its Content-Length, until the client goes), camera.takePicture
 * (in progress for a moment, then done with a fileUri; a second one meanwhile is refused as busy) and
 * camera.getImage (the JPEG with its Content-Length). Pictures and frames are 2:1 JPEGs it draws.
 * Point the app at it with System.setProperty("ixrevel.ricoh", camera.address()).
 */
public final class ThetaCamera {
    private static final long CAPTURE_MS = 300;
    private static final int PICTURE_WIDTH = 2048;
    private static final int FRAME_WIDTH = 640;

    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "theta-camera");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** Captures by command id: when each is done. */
    private final Map<String, Long> readyAt = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    private ThetaCamera(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(threads);
        server.createContext("/osc/commands/execute", exchange -> answer(exchange, true));
        server.createContext("/osc/commands/status", exchange -> answer(exchange, false));
        server.start();
    }

    /** Starts the camera on a free loopback port. */
    public static ThetaCamera start() throws IOException {
        return new ThetaCamera(0);
    }

    /** host:port, the value for the app's camera address setting. */
    public String address() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** The pictures taken so far, by fileUri. */
    public Map<String, byte[]> pictures() {
        return pictures;
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    /** java stubs/theta/theta/ThetaCamera.java [PORT] */
    public static void main(String[] args) throws IOException {
        ThetaCamera camera = new ThetaCamera(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("THETA camera stand-in at " + camera.address());
    }

    private void answer(HttpExchange exchange, boolean execute) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod())) {
                error(exchange, 405, "", "unknownCommand", "POST only");
            } else if (!execute) {
                status(exchange, field(body, "id"));
            } else {
                String name = field(body, "name");
                if ("camera.startSession".equals(name)) {
                    String session = "SID_" + counter.incrementAndGet();
                    sessions.add(session);
                    // The session is reported with a 180-second timeout but never expires in this
                    // stub, whereas an OSC camera ends a session left idle past its timeout.
                    json(exchange, 200, "{\"name\":\"" + name + "\",\"state\":\"done\",\"results\":{\"sessionId\":\""
                            + session + "\",\"timeout\":180}}");
                } else if ("camera.getImage".equals(name)) {
                    byte[] picture = pictures.get(String.valueOf(field(body, "fileUri")));
                    if (picture == null) {
                        error(exchange, 400, name, "invalidParameterValue", "no such file");
                    } else {
                        send(exchange, 200, "image/jpeg", picture);
                    }
                } else if (!"camera._getLivePreview".equals(name) && !"camera.takePicture".equals(name)) {
                    error(exchange, 400, String.valueOf(name), "unknownCommand", "unknown command");
                } else if (!sessions.contains(String.valueOf(field(body, "sessionId")))) {
                    error(exchange, 400, name, "invalidSessionId", "no such session");
                } else if ("camera.takePicture".equals(name)) {
                    takePicture(exchange);
                } else {
                    livePreview(exchange);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized void takePicture(HttpExchange exchange) throws IOException {
        long now = System.currentTimeMillis();
        if (readyAt.values().stream().anyMatch(t -> t > now)) {
            error(exchange, 400, "camera.takePicture", "disabledCommand", "a capture is in progress");
            return;
        }
        String id = String.valueOf(counter.incrementAndGet());
        readyAt.put(id, now + CAPTURE_MS);
        json(exchange, 200, "{\"name\":\"camera.takePicture\",\"state\":\"inProgress\",\"id\":\"" + id
                + "\",\"progress\":{\"completion\":0}}");
    }

    /** A capture's state; once its time is up the picture is made and stored under its fileUri. */
    private synchronized void status(HttpExchange exchange, String id) throws IOException {
        Long ready = id == null ? null : readyAt.get(id);
        if (ready == null) {
            error(exchange, 400, "camera.takePicture", "invalidParameterValue", "no such command");
        } else if (ready > System.currentTimeMillis()) {
            json(exchange, 200, "{\"name\":\"camera.takePicture\",\"state\":\"inProgress\",\"id\":\"" + id + "\"}");
        } else {
            String fileUri = "100THETA/PIC_" + id + ".JPG";
            pictures.computeIfAbsent(fileUri, k -> jpeg(PICTURE_WIDTH, Integer.parseInt(id)));
            json(exchange, 200, "{\"name\":\"camera.takePicture\",\"state\":\"done\",\"id\":\"" + id
                    + "\",\"results\":{\"fileUri\":\"" + fileUri + "\"}}");
        }
    }

    /** Frames every 100 ms until the client closes the stream or the camera stops. */
    private void livePreview(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int n = 0; !Thread.currentThread().isInterrupted(); n++) {
                byte[] frame = jpeg(FRAME_WIDTH, n);
                out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.write(frame);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away, or the camera stops
        }
    }

    /** A 2:1 scene: sky over floor, with a red post whose place moves with n (the frame or picture number). */
    private static byte[] jpeg(int width, int n) {
        int height = width / 2;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x87CEEB));
        g.fillRect(0, 0, width, height / 2);
        g.setColor(new Color(0x8B6B4A));
        g.fillRect(0, height / 2, width, height - height / 2);
        g.setColor(Color.RED);
        g.fillRect((n * width / 16) % width, height / 4, width / 32, height / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A string field's value wherever it is in the JSON, its escapes (such as \/) undone. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static void error(HttpExchange exchange, int status, String name, String code, String message)
            throws IOException {
        json(exchange, status, "{\"name\":\"" + name + "\",\"state\":\"error\",\"error\":{\"code\":\"" + code
                + "\",\"message\":\"" + message + "\"}}");
    }

    private static void json(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
