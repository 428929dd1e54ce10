/*
 * Registers for rotation-vector events when constructed and turns each event into a rotation
 * matrix, reading posture and compass heading from it. Posture changes are reported at once,
 * before and during filming. After setDataPath, each event also adds the heading change to a
 * running turn, writes a sample line, reports progress and checks the end conditions in order:
 * full turn, turned back, tilted past the limit, then speed. The first nonzero reason sets
 * finished, after which events are ignored. stop is the only place the sensor is unregistered and
 * the file closed.
 */
package rotation

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.io.File
import java.io.PrintWriter
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Follows the phone with its rotation-vector sensor while a panorama video is filmed. The phone is
 * held upright (portrait) and turned to the right once around.
 *
 * - onVertical: 0 upright; 2 tilted forward or back, 3 tilted sideways, 4 upside down.
 * - once filming (setDataPath): onProgress 0..100 of the full turn; onSpeed 1 when turning too
 *   fast, 0 again when slow enough; onFinish -1 done, 1 turned left, 2/3/4 no longer upright,
 *   5 far too fast. Each sample is written to the data file as
 *   "milliseconds,heading,tilt,roll" (degrees; the heading grows turning right), which the stitcher reads.
 */
class RotationUtils(
    activity: Activity,
    private val onProgress: (Int) -> Unit,
    private val onVertical: (Int) -> Unit,
    private val onSpeed: (Int) -> Unit,
    private val onFinish: (Int) -> Unit,
) : SensorEventListener {

    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * A reused 3x3 rotation matrix in row-major order, filled anew on each event.
     */
    private val matrix = FloatArray(9)
    /**
     * -1 means no posture yet, so the first event always reports one.
     */
    private var posture = -1
    private var writer: PrintWriter? = null
    private var startTime = 0L
    /**
     * NaN means no heading since filming began, so the first sample adds no turn.
     */
    private var lastHeading = Float.NaN
    /**
     * Signed degrees turned since filming began, with right turns positive. maxTurned is its
     * largest value so far.
     */
    private var turned = 0f
    private var maxTurned = 0f
    /**
     * The time and turn at the last speed check, and the last hint reported, used by speedReason.
     */
    private var speedTime = 0L
    private var speedTurned = 0f
    private var speedHint = 0
    private var finished = false

    init {
        // Without this sensor nothing is registered, and no callback is ever called.
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    /** Filming starts: the turn is measured from here and the samples go to this file. */
    fun setDataPath(path: String) {
        // Opening the file creates it or empties an existing one.
        writer = PrintWriter(File(path))
        // Reset so that turn and timing count from the first sample written to this file.
        startTime = 0L
        lastHeading = Float.NaN
        turned = 0f
        maxTurned = 0f
    }

    fun stop() {
        sensorManager.unregisterListener(this)
        writer?.close()
        writer = null
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        if (finished) return
        SensorManager.getRotationMatrixFromVector(matrix, event.values)
        // the world's up axis in the phone's axes: upright portrait is (0, 1, 0)
        val sideways = matrix[6]
        val up = matrix[7]
        val forward = matrix[8]
        // Uses the 15° warning threshold; the check that ends filming uses TILT_LIMIT further on.
        val newPosture = postureOf(sideways, up, forward, TILT_WARN)
        if (newPosture != posture) {
            posture = newPosture
            onVertical(newPosture)
        }
        // With no writer, before setDataPath or after stop, only posture is followed.
        val out = writer ?: return
        // the compass heading of the back camera (the phone's -z axis)
        val heading = Math.toDegrees(atan2(-matrix[2], -matrix[5]).toDouble()).toFloat()
        // Sensor timestamps are nanoseconds, so this gives milliseconds, and the first sample
        // written is at time 0.
        val millis = event.timestamp / 1_000_000
        if (startTime == 0L) startTime = millis
        if (!lastHeading.isNaN()) {
            var delta = heading - lastHeading
            // Wraps the change across ±180°: going from 170 to -170 gives a raw -340, which
            // becomes +20, a small right turn.
            if (delta > 180) delta -= 360
            if (delta < -180) delta += 360
            turned += delta
        }
        lastHeading = heading
        maxTurned = maxOf(maxTurned, turned)
        out.println(String.format(Locale.US, "%d,%.2f,%.2f,%.2f", millis - startTime, turned,
            Math.toDegrees(forward.toDouble()), Math.toDegrees(sideways.toDouble())))
        // A turn of 90° gives 25. A turn left of the starting point is negative and shows as 0.
        onProgress((turned * 100 / 360).toInt().coerceIn(0, 100))
        // The order matters: a full turn ends with -1 even when the same sample is also tilted or
        // too fast.
        val reason = when {
            turned >= 360 -> -1
            // For example, a maximum of 100 with the turn now at 75 is 25° back, more than 20, so
            // filming ends with 1.
            maxTurned - turned > BACK_LIMIT -> 1
            else -> postureOf(sideways, up, forward, TILT_LIMIT).takeIf { it != 0 } ?: speedReason(millis)
        }
        if (reason != 0) {
            finished = true
            // The file is flushed with every sample up to this one; closing it is left to stop.
            writer?.flush()
            onFinish(reason)
        }
    }

    /** 5 when far too fast; on the way, the speed hint. */
    private fun speedReason(millis: Long): Int {
        // Speed is checked at most once per 500 ms; between checks this returns 0 at once.
        if (millis - speedTime < SPEED_WINDOW_MS) return 0
        // The first check has no earlier point, so it counts speed 0 and only stores a baseline.
        // After that, 30° in 500 ms gives 60°/s, which is above 45 and warns.
        val speed = if (speedTime == 0L) 0f else abs(turned - speedTurned) * 1000 / (millis - speedTime)
        speedTime = millis
        speedTurned = turned
        // Above 90°/s filming ends directly, and the hint is left as it was.
        if (speed > SPEED_LIMIT) return 5
        val hint = if (speed > SPEED_WARN) 1 else 0
        if (hint != speedHint) {
            speedHint = hint
            onSpeed(hint)
        }
        return 0
    }

    private fun postureOf(sideways: Float, up: Float, forward: Float, limit: Float): Int = when {
        // Upside down is checked first, so it wins over any tilt.
        up < 0 -> 4
        abs(forward) > limit -> 2
        abs(sideways) > limit -> 3
        else -> 0
    }

    companion object {
        /** sine of the tilt that warns (15°) and that ends filming (30°) */
        private const val TILT_WARN = 0.26f
        private const val TILT_LIMIT = 0.5f
        /** degrees turned back to the left that end filming */
        private const val BACK_LIMIT = 20f
        /** degrees per second: warned above, filming ends above */
        private const val SPEED_WARN = 45f
        private const val SPEED_LIMIT = 90f
        private const val SPEED_WINDOW_MS = 500L
    }
}
