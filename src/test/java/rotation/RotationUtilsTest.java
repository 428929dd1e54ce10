/*
 * Tests `RotationUtils`, which follows a rotation-vector sensor while the user turns to film.
 * `send` builds the quaternion for a given pitch and heading and delivers it with a timestamp from
 * the simulated clock `millis`, and `turn` sends a series of such readings. `start` registers the
 * sensor, collects hints and end reasons into lists, and gives the utility a temporary file for
 * its samples. Each test turns in a way expected to end with one reason, matched as the tests
 * expect: -1 done, 1 turned back, 2 tilted, 5 too fast; a hint of 1 warns of a fast turn.
 */
package rotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** Why filming a turn ends: done, turned back, tilted, too fast; and the hint on the way. */
@RunWith(RobolectricTestRunner.class)
public class RotationUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
    private final List<Integer> finished = new ArrayList<>();
    private final List<Integer> hints = new ArrayList<>();
    /**
     * The simulated clock, advanced per step; it sets each event's timestamp, so speeds follow
     * from it and not from the real time.
     */
    private long millis;

    @Test
    public void aFullTurnRightEndsDoneAndIsWrittenDown() throws Exception {
        File data = start();
        // 10° every 250 ms is 40°/s; headings 0 to 370 inclusive make 38 readings, passing a full
        // turn.
        turn(0, 370, 10, 250); // 40°/s
        assertEquals(List.of(-1), finished);
        List<String> samples = Files.readAllLines(data.toPath());
        // The last sample written is a time, a heading from 360 to 369.99, and two angles of zero.
        assertTrue(samples.get(samples.size() - 1).matches("\\d+,36\\d\\.\\d\\d,-?0\\.00,-?0\\.00"));
    }

    @Test
    public void turningBackLeftEnds() throws Exception {
        start();
        turn(0, 40, 10, 250);
        // The clock carries on from the first turn; heading falls from 30 to 0, back toward the
        // start.
        turn(30, 0, -10, 250);
        assertEquals(List.of(1), finished);
    }

    @Test
    public void tiltingForwardEnds() throws Exception {
        start();
        turn(0, 20, 10, 250);
        // Pitch 90 is upright, so 130 leans the top 40° away.
        send(130, 20); // the top leans 40° away
        assertEquals(List.of(2), finished);
    }

    @Test
    public void turningFastWarnsThenTooFastEnds() throws Exception {
        start();
        // 10° every 170 ms is about 58.8°/s, fast enough for the hint but not for an end.
        turn(0, 60, 10, 170); // ~60°/s
        assertEquals(List.of(1), hints);
        // 10° every 50 ms is 200°/s, too fast to continue.
        turn(70, 200, 10, 50); // 200°/s
        assertEquals(List.of(5), finished);
    }

    private File start() throws Exception {
        // Added before the utility is built, so it finds a rotation-vector sensor to listen to.
        shadowOf(sensors).addSensor(sensor);
        RotationUtils rotation = new RotationUtils(activity, p -> Unit.INSTANCE, v -> Unit.INSTANCE,
                h -> add(hints, h), r -> add(finished, r));
        File data = File.createTempFile("turn", ".txt");
        rotation.setDataPath(data.getPath());
        return data;
    }

    private static Unit add(List<Integer> list, int value) {
        list.add(value);
        return Unit.INSTANCE;
    }

    /** Upright in portrait, turned right from `from` to `to` degrees, a step every `stepMillis`. */
    private void turn(int from, int to, int step, int stepMillis) {
        // Counts up or down by the sign of `step`, and includes `to`.
        for (int heading = from; step > 0 ? heading <= to : heading >= to; heading += step) {
            send(90, heading);
            millis += stepMillis;
        }
    }

    /** The phone rotated `pitch` degrees about its x axis (90: upright), then `heading` degrees to the right. */
    private void send(double pitch, double heading) {
        // Half-angle sine and cosine for the pitch about x; the heading is negated because turning
        // right is clockwise about z.
        double sx = Math.sin(Math.toRadians(pitch) / 2), cx = Math.cos(Math.toRadians(pitch) / 2);
        double sz = Math.sin(Math.toRadians(-heading) / 2), cz = Math.cos(Math.toRadians(-heading) / 2);
        // The product of the z rotation and the x rotation, in the sensor's x, y, z, w order; it
        // applies the pitch first and then the heading.
        float[] q = {(float) (cz * sx), (float) (sz * sx), (float) (cx * sz), (float) (cz * cx)};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(q).setTimestamp((millis + 1) * 1_000_000L).build());
    }
}
